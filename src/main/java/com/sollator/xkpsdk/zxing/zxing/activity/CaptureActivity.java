package com.sollator.xkpsdk.zxing.zxing.activity;

import sdk.core.base.util.UrlHelper;

import android.content.Intent;
import android.os.Bundle;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.ui.BaseActivity;
import com.sollator.xkpsdk.ui.DeviceScanRegisterActivity;

/**
 * 扫一扫: the camera's code reader; each code it reads is handed to handleDecode. capture_type
 * says what the code is for: 254, a device an administrator registers (its address carries
 * type=MAC|SN|MAC+SN and dev=the code).
 */
public class CaptureActivity extends BaseActivity {
    public int captureType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initTitleBar("扫一扫");
        captureType = getIntent().getIntExtra("capture_type", 255);
    }

    public void handleDecode(String text) {
        if (captureType == 254) {
            UrlHelper.Entity entity = UrlHelper.parse(text);
            if (entity.params.get("dev") == null) {
                showMessage("不是设备的二维码");
                return;
            }
            startActivity(new Intent(this, DeviceScanRegisterActivity.class).putExtra("urlEntity", entity));
            finish();
        }
    }
}
