/*
 * The administrator home, with the DEV_NUMBER extra added to the menu title when it is given.
 */
package com.sollator.xkpsdk.ui.xzx;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.ui.MainAdminActivity;

/** An administrator's home of the Xzx variant (LoginUtils.loginXzxAdmin), for the device number it was given. */
public class XzxMainAdminActivity extends MainAdminActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after super.onCreate so that menu_title can be found among the parent's views.
        super.onCreate(savedInstanceState);
        String devNumber = getIntent().getStringExtra("DEV_NUMBER");
        // With no number, the parent's title stays as it is.
        if (!TextUtils.isEmpty(devNumber)) {
            ((TextView) findViewById(R.id.menu_title)).setText(getString(R.string.sdk_admin_title) + " " + devNumber);
        }
    }
}
