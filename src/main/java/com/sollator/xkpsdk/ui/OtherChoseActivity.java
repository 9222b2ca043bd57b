/*
 * Shows a screen that tells whether a device is bound and offers ways to find one. onCreate
 * inflates the layout, looks up the views, fills them from a device record saved in the private
 * "adminInfo" preferences, and then attaches click handlers. Both scan tiles open CaptureActivity
 * with capture_type 4. The search tile opens SearchBratheDeviceActivity and the device image opens
 * OtherActivity, and both pass type "4".
 */
package com.sollator.xkpsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

/**
 * 其他二级页面
 */

public class OtherChoseActivity extends BaseActivity {
    /**
     * These view references are set only by initViews and stay null until it runs.
     */
    public LinearLayout unbindLayout;
    public LinearLayout bindedLayout;
    public LinearLayout rootLayout;
    public LinearLayout scanLayout;
    public LinearLayout searchLayout;
    public LinearLayout bathScanLayout;
    public ImageView deviceStateImg;

    public TextView projectNameText;
    public TextView projectAddressText;
    public TextView chooseScanNameText;
    public TextView searchText;
    public TextView scanLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_chose);
        // refreshBindState and setClickListeners use the views found here, so calling either one
        // first would throw a NullPointerException.
        initViews();
        refreshBindState();
        setClickListeners();
    }

    public final void setClickListeners() {
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherChoseActivity.this, CaptureActivity.class);
                // capture_type is passed as the int 4, while the other intents pass the String "4"
                // under the key type, so each receiver must read the matching type.
                intent.putExtra("capture_type", 4);
                startActivity(intent);
            }
        });

        bathScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherChoseActivity.this, CaptureActivity.class);
                intent.putExtra("capture_type", 4);
                startActivity(intent);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherChoseActivity.this, SearchBratheDeviceActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
            }
        });
        deviceStateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OtherChoseActivity.this, OtherActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                // finish removes this screen from the back stack, so pressing back in
                // OtherActivity does not return here.
                finish();
            }
        });
    }

    public final void refreshBindState() {
        // A null result means no device is saved, which selects the unbound branch below.
        DeviceInfo info = Common.getSaveWaterDeviceInfo(getSharedPreferences("adminInfo", Activity.MODE_PRIVATE));
        if (info != null) {
            bindedLayout.setVisibility(View.VISIBLE);
            unbindLayout.setVisibility(View.GONE);
            projectNameText.setText(info.FJName);
            projectAddressText.setText(info.DevDescript);
        } else {
            bindedLayout.setVisibility(View.GONE);
            unbindLayout.setVisibility(View.VISIBLE);
            // The background is replaced only in the unbound case; when a device is bound, the
            // layout's own background stays.
            rootLayout.setBackgroundResource(R.mipmap.chenjing_bg);
        }
    }

    /**
     * This must run after setContentView, because findViewById searches the inflated
     * activity_drink_chose layout and returns null before it exists.
     */
    public final void initViews() {
        initTitleBar("\u5176\u4ed6");
        bindedLayout = (LinearLayout) findViewById(R.id.layout_binded);
        unbindLayout = (LinearLayout) findViewById(R.id.layout_unbind);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);

        bathScanLayout = (LinearLayout) findViewById(R.id.bath_chose_scan2);
        scanLayout = (LinearLayout) findViewById(R.id.washing_chose_scan);
        searchLayout = (LinearLayout) findViewById(R.id.washing_chose_search);
        deviceStateImg = (ImageView) findViewById(R.id.device_state_img);

        projectAddressText = (TextView) findViewById(R.id.project_address);
        projectNameText = (TextView) findViewById(R.id.project_name);
        chooseScanNameText = (TextView) findViewById(R.id.chose_scan_name);
        searchText = (TextView) findViewById(R.id.bath_chose_search);
        scanLabel = (TextView) findViewById(R.id.bath_unbind_scan);
        // These texts are set in code and replace whatever the layout defines for these labels.
        chooseScanNameText.setText("\u626b\u7801");
        searchText.setText("\u641c\u7d22");
        scanLabel.setText("\u626b\u7801");
    }

}
