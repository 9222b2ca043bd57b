/*
 * Offers three ways forward from project binding: scanning a code, opening a device list, or
 * skipping. Any of these choices closes this screen. The screen sends no requests, so its result
 * and failure handlers are empty.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

/**
 * 绑定项目
 */

public class BindPrjIDActivity extends RsBaseNetActivity implements View.OnClickListener {
    public LinearLayout topBackLayout;
    public Button bindByScanButton;
    public Button bindBySearchButton;
    public Button bindSkipButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_prj_id);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("绑定项目");
        initViews();

        // Hides the title bar's back control. This must follow initViews, which is where
        // topBackLayout is assigned; before that the field is still null.
        topBackLayout.setVisibility(View.GONE);
    }

    @Override
    public void handleResult(String resultStr, String flag) {

    }

    @Override
    public void handleFailure() {

    }


    /**
     * 初始化控件
     */
    public final void initViews() {
        topBackLayout = (LinearLayout) findViewById(R.id.top_btn_back);
        bindByScanButton = (Button) findViewById(R.id.bind_by_scan);
        bindBySearchButton = (Button) findViewById(R.id.bind_by_search);
        bindSkipButton = (Button) findViewById(R.id.bind_skip);

        bindByScanButton.setOnClickListener(this);
        bindBySearchButton.setOnClickListener(this);
        bindSkipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_by_scan) {
            Intent intent = new Intent(BindPrjIDActivity.this, CaptureActivity.class);
            // Starts CaptureActivity with capture_type 255, the same value
            // BluetoothDeviceRegisterActivity passes for scan-to-try.
            intent.putExtra("capture_type", 255);
            startActivity(intent);
        } else if (v.getId() == R.id.bind_by_search) {
            Intent intent = new Intent(BindPrjIDActivity.this, SearchBratheDeviceActivity.class);
            // setClass replaces the component given to the constructor, so WaterDeviceListActivity
            // is the screen that opens.
            intent.setClass(BindPrjIDActivity.this, WaterDeviceListActivity.class);
            intent.putExtra("capture_type", 255);
            startActivity(intent);

        }
        // Runs for every click, including skip, which does nothing else. Any screen just started
        // therefore replaces this one rather than sitting on top of it.
        finish();
    }
}
