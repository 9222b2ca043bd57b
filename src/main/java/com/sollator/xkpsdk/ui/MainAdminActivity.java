/*
 * Builds the admin home from one menu list. It reuses MainUserActivity.showMenu, which maps a
 * tapped row's position to the screen at the same index of ADMIN_SCREENS.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;

/** An administrator's home, opened by LoginUtils after an admin (GroupID 1) signs in: the admin menu. */
public class MainAdminActivity extends BaseActivity {
    /** The screens of the menu R.array.sdk_admin_menu, in its order. */
    static final Class<?>[] ADMIN_SCREENS = {BluetoothDeviceRegisterActivity.class, AdminDeviceSettingNumberActivity.class,
            FinancialManagementActivity.class, BindPrjIDActivity.class, GuideHtmlActivity.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_admin);
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        initTitleBar(getString(R.string.sdk_admin_title));
        // ADMIN_SCREENS and R.array.sdk_admin_menu must match in length and order. Otherwise a row
        // opens the wrong screen, or a row past the array's end throws.
        MainUserActivity.showMenu(this, (ListView) findViewById(R.id.main_menu), R.array.sdk_admin_menu, ADMIN_SCREENS);
    }
}
