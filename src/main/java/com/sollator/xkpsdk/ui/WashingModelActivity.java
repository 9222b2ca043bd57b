/*
 * Reuses the dryer mode page and changes only where the confirm button leads.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.ui.xzx.XzxWashingActivity;

/**
 * The washing machine's modes (extra mDeviceInfo), as the dryer's mode page lists them; the picked
 * one goes back to the washing screen as model_chose.
 */
public class WashingModelActivity extends DryerModelActivity {

    @Override
    public void onClick(View v) {
        // Confirm with a mode picked opens XzxWashingActivity with that mode and closes this page.
        // Confirm with no mode picked falls through to the parent's handling.
        if (v.getId() == R.id.ele_model_btn && selectedModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("model_chose", selectedModel);
            startActivity(new Intent(this, XzxWashingActivity.class).putExtras(bundle));
            finish();
            return;
        }
        // Every other click keeps the parent's behaviour.
        super.onClick(v);
    }
}
