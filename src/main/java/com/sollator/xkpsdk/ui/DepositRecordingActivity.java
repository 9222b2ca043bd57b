/*
 * Shows the deposit record screen, which only sets its layout and a title bar with a fixed title.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;

import com.sollator.xkpsdk.R;

public class DepositRecordingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_recording);

        initViews();
    }

    public final void initViews() {
        initTitleBar("押金记录");
    }
}
