/*
 * Lets the user register a Bluetooth device by searching or by scanning a code, or scan a code to
 * try a device. Each of the three rows opens another screen through one shared click handler. No
 * requests are sent, and the result and error handlers are empty.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

/**
 * 蓝牙设备注册/扫码试用
 */

public class BluetoothDeviceRegisterActivity extends RxBaseNetActivity implements View.OnClickListener {
    public RelativeLayout searchRegisterLayout;
    public RelativeLayout scanRegisterLayout;
    public RelativeLayout scanTryLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_register);
        ButterKnife.bind(this);
        onLoadData();
        initViews();
    }

    @Override
    public void handleResult(String resultStr, String flag) {

    }

    @Override
    public void handleError(int error) {

    }


    public final void initViews() {
        initTitleBar("标准蓝牙设备登记");
        searchRegisterLayout = (RelativeLayout) findViewById(R.id.bluetooth_serach_register_layout);
        scanRegisterLayout = (RelativeLayout) findViewById(R.id.bluetooth_scan_register_layout);
        scanTryLayout = (RelativeLayout) findViewById(R.id.bluetooth_scan_try_layout);

        searchRegisterLayout.setOnClickListener(this);
        scanRegisterLayout.setOnClickListener(this);
        scanTryLayout.setOnClickListener(this);


    }

    public final void onLoadData() {

    }

    @Override
    public void onClick(View v) {
        // One intent is filled in for the clicked row, using the application context, and is then
        // started.
        Intent intent = new Intent();
        if (v.getId() == R.id.bluetooth_serach_register_layout) {    // 搜索注册
            intent.setClass(appContext, SearchAdminDeviceActivity.class);
        } else if (v.getId() == R.id.bluetooth_scan_register_layout) {
            intent.setClass(appContext, CaptureActivity.class);
            // Scan-register passes capture_type 254 to CaptureActivity, while scan-to-try below
            // passes 255.
            intent.putExtra("capture_type", 254);   // 扫码注册
        } else if (v.getId() == R.id.bluetooth_scan_try_layout) {               // 扫码试用
            intent.setClass(appContext, CaptureActivity.class);
            intent.putExtra("capture_type", 255);
        }
        startActivity(intent);
    }
}
