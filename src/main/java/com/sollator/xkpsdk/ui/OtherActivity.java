/*
 * Shows the device that Common.getSaveWaterDeviceInfo reads from the adminInfo preferences;
 * nothing is fetched from the server.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.os.Bundle;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;

/** The bound device of the other kind (extra type): its name and place. */
public class OtherActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("其他");
        // When no device is saved, the not-bound text shows; otherwise the name and the
        // description go on two lines of one view.
        DeviceInfo info = Common.getSaveWaterDeviceInfo(getSharedPreferences("adminInfo", MODE_PRIVATE));
        ((TextView) findViewById(R.id.other_device_txt)).setText(info == null ? "未绑定设备" : info.DevName + "\n" + info.DevDescript);
    }
}
