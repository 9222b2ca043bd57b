/*
 * Shows the air-conditioner selection screen and switches between an unbound layout and a bound
 * layout, depending on whether a bound air device is stored in the "adminInfo" preferences.
 * onCreate looks up the views, then refreshBindState reads the stored device and user, then
 * bindListeners wires the taps. Tapping the device image sets state to 1 and either opens
 * AirUsingActivity at once or asks the server for the device by its MAC. handleResult then saves
 * the first returned device under two phone-keyed preference entries and opens AirUsingActivity
 * with it. Both search entries open SearchBratheDeviceActivity with capture_type 9.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.WashingOrderBean;
import com.sollator.xkpsdk.response.PublicArrayData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AirChoseActivity extends RsBaseNetActivity {

    /**
     * Null when no air device is bound; refreshBindState reloads it, and startAirBindFlow passes
     * it on or reads its devMac.
     */
    public DeviceInfo boundDevice;
    public LinearLayout layoutUnbind;
    public LinearLayout layoutBound;
    public LinearLayout bath_chose_query2;
    public LinearLayout washing_order_item2;
    public LinearLayout washing_order_item;
    public LinearLayout bath_chose_query;
    public LinearLayout bath_chose_scan2;
    public ImageView device_state_img;
    public WashingOrderBean washingOrder;

    public LinearLayout washing_chose_search;
    public LinearLayout washing_chose_scan;
    public TextView project_name,project_address;
    public LinearLayout layoutRoot;
    public TextView washing_yuyue_address,order_time,washing_yuyue_address2,order_time2;
    public LinearLayout bath_chose_search_layout;
    public TextView bath_chose_search,bath_chose_device_type_name;
    public ImageView bath_unbind_search_icon;
    public ImageView bath_bind_search_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_chose);

        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color),0);

        initViews();

        refreshBindState();

        bindListeners();
    }
    /**
     * Stays 0 until the device image is tapped, and handleBack lets the back action through only
     * once it is 1.
     */
    public int state = 0;

    /**
     * Looks up each view once and sets air-specific texts and icons on a layout whose ids carry
     * bath and washing names. It must run after setContentView, because findViewById returns null
     * before a layout is set.
     */
    public final void initViews() {
        initTitleBar("空调");
        this.layoutUnbind = (LinearLayout)findViewById(R.id.layout_unbind);
        this.layoutBound = (LinearLayout)findViewById(R.id.layout_binded);

        bath_chose_query2 = (LinearLayout)findViewById(R.id.bath_chose_query2);
        washing_order_item2 = (LinearLayout)findViewById(R.id.washing_order_item2);
        washing_order_item = (LinearLayout)findViewById(R.id.washing_order_item);
        bath_chose_query = (LinearLayout)findViewById(R.id.bath_chose_query);
        bath_chose_scan2 = (LinearLayout)findViewById(R.id.bath_chose_scan2);
        device_state_img = (ImageView) findViewById(R.id.device_state_img);
        washing_chose_search = (LinearLayout)findViewById(R.id.washing_chose_search);
        washing_chose_scan = (LinearLayout)findViewById(R.id.washing_chose_scan);
        project_name = (TextView)findViewById(R.id.project_name);
        project_address = (TextView)findViewById(R.id.project_address);
        layoutRoot = (LinearLayout)findViewById(R.id.layout_root);
        washing_yuyue_address =(TextView)findViewById(R.id.washing_yuyue_address);
        order_time =(TextView)findViewById(R.id.order_time);
        washing_yuyue_address2 =(TextView)findViewById(R.id.washing_yuyue_address2);
        order_time2 =(TextView)findViewById(R.id.order_time2);
        project_address =(TextView)findViewById(R.id.project_address);

        bath_chose_search_layout =(LinearLayout)findViewById(R.id.bath_chose_search_layout);
        bath_chose_search = (TextView)findViewById(R.id.bath_chose_search);
        bath_chose_device_type_name = (TextView)findViewById(R.id.bath_chose_device_type_name);
        bath_unbind_search_icon = (ImageView)findViewById(R.id.bath_unbind_search_icon);
        bath_bind_search_icon = (ImageView)findViewById(R.id.bath_bind_search_icon);

        bath_chose_search.setText("搜索空调");
        bath_chose_device_type_name.setText("我的空调");
        device_state_img.setImageDrawable(getResources().getDrawable(R.mipmap.air_unconnected));
        bath_unbind_search_icon.setImageDrawable(getResources().getDrawable(R.mipmap.air_search));
        bath_bind_search_icon.setImageDrawable(getResources().getDrawable(R.mipmap.air_search));
    }

    /**
     * Reads preferences fresh on each call and sets preferences and userInfo2, which
     * requestDeviceInfo and handleResult use later, so it must run before any request is made.
     */
    public final void refreshBindState(){
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        boundDevice = Common.getBindAirDeviceInfo(preferences);
        userInfo2 = Common.getUserInfo(preferences);

        if (boundDevice != null) {
            layoutUnbind.setVisibility(View.GONE);
            layoutBound.setVisibility(View.VISIBLE);

            project_name.setText(boundDevice.PrjName);
            project_address.setText(boundDevice.DevDescript);
        } else {
            layoutUnbind.setVisibility(View.VISIBLE);
            layoutBound.setVisibility(View.GONE);

            // The background is changed only in the unbound case.
            layoutRoot.setBackgroundResource(R.mipmap.chenjing_bg);
        }

        // The query and scan entries are hidden in both cases; handleFailure is what brings the
        // two query layouts back.
        bath_chose_query.setVisibility(View.GONE);
        bath_chose_query2.setVisibility(View.GONE);
        bath_chose_scan2.setVisibility(View.GONE);
        washing_chose_scan.setVisibility(View.GONE);
    }

    public final void bindListeners() {
        // This tap is the only place state becomes 1, which unlocks handleBack.
        device_state_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                state = 1;

                startAirBindFlow();
            }
        });

        washing_chose_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AirChoseActivity.this, SearchBratheDeviceActivity.class);
                // Both search entries send the same capture_type value, so they open the search
                // screen in the same mode.
                intent.putExtra("capture_type",9);
                startActivity(intent);
            }
        });

        bath_chose_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AirChoseActivity.this, SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type",9);
                startActivity(intent);
            }
        });
    }


    /**
     * Cases 0 and 1 only send a request; the change of screen happens later, in handleResult, when
     * the reply arrives.
     */
    private void startAirBindFlow() {
        // MyApp.networkState picks the path: -1 opens the using screen directly with the stored device, while
        // 0 and 1 first fetch device details by MAC. Any other value does nothing on tap.
        switch (MyApp.networkState) {
            case -1:
                Intent intent = new Intent(AirChoseActivity.this, AirUsingActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("DeviceInfo", boundDevice);
                intent.putExtras(b);
                startActivity(intent);
                // finish removes this screen, so backing out of AirUsingActivity does not return
                // here.
                finish();
                break;
            case 0:
                //查询该设备信息，再通过该信息连接硬件设备
                requestDeviceInfo(boundDevice.devMac);
                break;
            case 1:
                //查询该设备信息，再通过该信息连接硬件设备
                requestDeviceInfo(boundDevice.devMac);
                break;
        }
    }

    @Override
    public void handleResult(String result, String request) {
        // Only the "deviceInfo" reply is handled, and replies under other request names have no
        // effect.
        if (request.equals("deviceInfo")) {
            Gson g = new Gson();
            PublicArrayData data = g.fromJson(result, PublicArrayData.class);
            if (data.error_code.equals("0")) {
                // After this, later taps still take the fetch path, because only -1 skips it.
                MyApp.networkState = 1;
                Type type = new TypeToken<ArrayList<DeviceInfo>>() {
                }.getType();
                ArrayList<DeviceInfo> datas = g.fromJson(data.data, type);
                // An empty or missing list leaves the user on this screen with nothing shown. Only
                // the first device in the list is used.
                if (datas != null && datas.size() > 0) {
                    DeviceInfo del = datas.get(0);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Both keys end with the user's phone, so each phone number keeps its own
                    // entries, and the same JSON is written under both keys.
                    editor.putString("user_brathe" + Common.getUserPhone(preferences), new Gson().toJson(del));
                    editor.putString("last_use_device" + Common.getUserPhone(preferences), new Gson().toJson(del));
                    // commit writes synchronously, so both entries are saved before
                    // AirUsingActivity starts.
                    editor.commit();

                    Intent intent = new Intent(AirChoseActivity.this, AirUsingActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("DeviceInfo", del);
                    intent.putExtras(b);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Sends the "deviceInfo" request, whose reply reaches handleResult under the same name, or
     * handleFailure if it fails. It needs userInfo2 from refreshBindState. loginCode joins the
     * phone and the code with a comma; for example, phone P and code C give "P,C".
     */
    public final void requestDeviceInfo(String devMac) {
        Map<String, String> params = new HashMap();//用于添加协议参数
        params.put("deviceID_List", "0");
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("deviceMac_List", devMac);
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("deviceInfo", params);
    }

    @Override
    public void handleFailure() {
        washing_order_item2.setVisibility(View.GONE);
        washing_order_item.setVisibility(View.GONE);
        bath_chose_query.setVisibility(View.VISIBLE);
        bath_chose_query2.setVisibility(View.VISIBLE);
        washingOrder = null;
    }

    @Override
    public void handleBack() {
        if (state == 1)
            super.handleBack();
    }
}
