/*
 * Drives the drinking-water device selection screen: it shows either the bound-device panel or the
 * unbound panel, depending on whether preferences hold a bound drink device. It relabels a shared
 * layout with drink text and icons, then routes taps to a QR scanner or a device search screen.
 * Tapping the device image either opens Bath2Activity right away or first asks the server for
 * fresh device details, depending on MyApp.networkState. A successful "deviceInfo" reply is saved
 * to preferences, opens Bath2Activity with that record and closes this screen. selectedMode links
 * the tap to showLoading.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.WashingOrderBean;
import com.sollator.xkpsdk.response.PublicArrayData;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DrinkChoseActivity extends RsBaseNetActivity
{

    public LinearLayout unbindLayout;
    public LinearLayout bindedLayout;
    public LinearLayout queryLayout2;
    public LinearLayout orderItemLayout2;
    public LinearLayout orderItemLayout;
    public LinearLayout queryLayout;
    public LinearLayout scanLayout2;
    public ImageView deviceStateImg;
    public LinearLayout searchLayout;
    public LinearLayout scanLayout;
    public TextView projectName;
    public TextView projectAddress;
    public LinearLayout rootLayout;
    public TextView yuyueAddress;
    public TextView orderTime;
    public TextView yuyueAddress2;
    public TextView orderTime2;
    public LinearLayout searchLayout2;
    public FrameLayout queryRootLayout;
    public TextView unbindSearchText;
    public TextView unbindScanText;
    public TextView deviceTypeName;
    public TextView searchText;
    public TextView scanName;
    public FrameLayout bindQueryLayout;
    public ImageView bindSearchIcon;
    public ImageView bindScanIcon;
    public ImageView unbindSearchIcon;
    public ImageView unbindScanIcon;


    // Set to 1 once the user has tapped the device image
    public int selectedMode = 0;
    /**
     * Null when preferences hold no bound drink device, which is what selects the unbound panel in
     * initData.
     */
    public DeviceInfo deviceInfo;
    /**
     * The "adminInfo" preferences, opened in initData; handleResult writes the fetched device back
     * into this same instance.
     */
    public SharedPreferences mySharedPreferences;
    /**
     * In this class it is only cleared, by handleFailure.
     */
    public WashingOrderBean washingOrder;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The labels and icons in this layout are overwritten by initData, so what the XML shows
        // is replaced at startup.
        setContentView(R.layout.activity_bath_chose);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        // Order matters: initData and setListeners use the view fields that bindViews fills, so
        // calling them first would hit null fields.
        bindViews();
        initData();
        setListeners();
    }

    public final void bindViews()
    {
        initTitleBar("饮水");

        unbindLayout = (LinearLayout) findViewById(R.id.layout_unbind);
        bindedLayout = (LinearLayout) findViewById(R.id.layout_binded);
        queryLayout2 = (LinearLayout) findViewById(R.id.bath_chose_query2);
        orderItemLayout2 = (LinearLayout) findViewById(R.id.washing_order_item2);
        orderItemLayout = (LinearLayout) findViewById(R.id.washing_order_item);
        queryLayout = (LinearLayout) findViewById(R.id.bath_chose_query);
        scanLayout2 = (LinearLayout) findViewById(R.id.bath_chose_scan2);
        deviceStateImg = (ImageView) findViewById(R.id.device_state_img);
        searchLayout = (LinearLayout) findViewById(R.id.washing_chose_search);
        scanLayout = (LinearLayout) findViewById(R.id.washing_chose_scan);
        projectName = (TextView) findViewById(R.id.project_name);
        projectAddress = (TextView) findViewById(R.id.project_address);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);

        yuyueAddress = (TextView) findViewById(R.id.washing_yuyue_address);
        orderTime = (TextView) findViewById(R.id.order_time);

        yuyueAddress2 = (TextView) findViewById(R.id.washing_yuyue_address2);
        orderTime2 = (TextView) findViewById(R.id.order_time2);
        searchLayout2 = (LinearLayout) findViewById(R.id.bath_chose_search_layout);
        queryRootLayout = (FrameLayout) findViewById(R.id.bath_chose_query_layout);
        unbindSearchText = (TextView) findViewById(R.id.bath_unbind_search);
        unbindScanText = (TextView) findViewById(R.id.bath_unbind_scan);
        deviceTypeName = (TextView) findViewById(R.id.bath_chose_device_type_name);
        searchText = (TextView) findViewById(R.id.bath_chose_search);
        scanName = (TextView) findViewById(R.id.chose_scan_name);

        bindQueryLayout = (FrameLayout) findViewById(R.id.bath_bind_query_layout);
        bindSearchIcon = (ImageView) findViewById(R.id.bath_bind_search_icon);
        bindScanIcon = (ImageView) findViewById(R.id.bath_bind_scan_icon);
        unbindSearchIcon = (ImageView) findViewById(R.id.bath_unbind_search_icon);
        unbindScanIcon = (ImageView) findViewById(R.id.bath_unbind_scan_icon);
    }

    public final void initData()
    {
        mySharedPreferences = getSharedPreferences("adminInfo", MODE_PRIVATE);

        deviceInfo = Common.getBindDrinkDeviceInfo(mySharedPreferences);

        // userInfo2 is inherited, and queryDevice reads its PrjID, TelPhone and loginCode, so it
        // must be loaded before any tap can reach queryDevice.
        userInfo2 = Common.getUserInfo(mySharedPreferences);

        // A bound device shows its project name and description; only the unbound branch swaps the
        // root background.
        if (deviceInfo != null)
        {
            unbindLayout.setVisibility(View.GONE);
            bindedLayout.setVisibility(View.VISIBLE);

            projectName.setText(deviceInfo.PrjName);
            projectAddress.setText(deviceInfo.DevDescript);
        }
        else
        {
            unbindLayout.setVisibility(View.VISIBLE);
            bindedLayout.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.mipmap.chenjing_bg);
        }

        // Both query panels start hidden; handleFailure is the path that makes the query layouts
        // visible.
        queryRootLayout.setVisibility(View.GONE);
        bindQueryLayout.setVisibility(View.GONE);

        unbindSearchText.setText("搜索饮水");
        unbindScanText.setText("扫码饮水");

        deviceTypeName.setText("我的饮水机");
        searchText.setText("搜索饮水");
        scanName.setText("扫码饮水");

        deviceStateImg.setImageDrawable(getResources().getDrawable(R.drawable.start_water_normal));
        bindSearchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.chose_search_drink));
        bindScanIcon.setImageDrawable(getResources().getDrawable(R.mipmap.chose_scan_drink));
        unbindSearchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.chose_search_drink));
        unbindScanIcon.setImageDrawable(getResources().getDrawable(R.mipmap.chose_scan_drink));
    }

    public final void setListeners()
    {
        deviceStateImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Set before any request is sent, so the showLoading override lets the base
                // spinner appear for the queries this tap starts.
                selectedMode = 1;
                // -1 skips the server and opens Bath2Activity with the cached deviceInfo; 0 and 1
                // both query by MAC first; any other value makes the tap do nothing.
                switch (MyApp.networkState)
                {
                    case -1:
                        Intent intent = new Intent(DrinkChoseActivity.this, Bath2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DeviceInfo", deviceInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing here removes this screen from the back stack, so Back from
                        // Bath2Activity does not return to it.
                        finish();
                        break;
                    case 0:
                        queryDevice(deviceInfo.devMac);
                        break;
                    case 1:
                        queryDevice(deviceInfo.devMac);
                        break;
                }
            }
        });

        scanLayout2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent1 = new Intent(DrinkChoseActivity.this, CaptureActivity.class);
                // All four scan and search entry points pass the same capture_type value 5,
                // whether they open CaptureActivity or SearchBratheDeviceActivity.
                intent1.putExtra("capture_type", 5);
                startActivity(intent1);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent2 = new Intent(DrinkChoseActivity.this, SearchBratheDeviceActivity.class);
                intent2.putExtra("capture_type", 5);
                startActivity(intent2);
            }
        });

        scanLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent3 = new Intent(DrinkChoseActivity.this, CaptureActivity.class);
                intent3.putExtra("capture_type", 5);
                startActivity(intent3);
            }
        });

        searchLayout2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent4 = new Intent(DrinkChoseActivity.this, SearchBratheDeviceActivity.class);
                intent4.putExtra("capture_type", 5);
                startActivity(intent4);
            }
        });
    }

    /**
     * Sends a "deviceInfo" request through the inherited presenter; the reply comes back through
     * handleResult with that same URL key, or through handleFailure.
     */
    public final void queryDevice(String deviceMac)
    {
        Map<String, String> params = new HashMap<>();
        params.put("deviceID_List", "0");
        // Appending "" turns PrjID into the string that the parameter map needs.
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("deviceMac_List", deviceMac);
        // Phone and login code are joined with a comma, so TelPhone "A" and loginCode "B" give
        // "A,B".
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("deviceInfo", params);
    }

    @Override
    public void handleFailure()
    {
        // On a failed request both order items are hidden, both query layouts are shown and any
        // held order is dropped.
        orderItemLayout2.setVisibility(View.GONE);
        orderItemLayout.setVisibility(View.GONE);
        queryLayout.setVisibility(View.VISIBLE);
        queryLayout2.setVisibility(View.VISIBLE);
        washingOrder = null;
    }

    @Override
    public void handleResult(String JsonText, String URL)
    {

        // Only replies keyed "deviceInfo" are handled; any other key is ignored.
        if (URL.equals("deviceInfo"))
        {
            PublicArrayData publicData = new Gson().fromJson(JsonText, PublicArrayData.class);
            // Only error_code "0" proceeds; any other code leaves the screen unchanged with no
            // message from this method.
            if (publicData.error_code.equals("0"))
            {
                // A successful reply marks the network state as 1, so later taps also go through
                // queryDevice.
                MyApp.networkState = 1;
                Type type = new TypeToken<ArrayList<DeviceInfo>>()
                {
                }.getType();
                // The data field is parsed as a list of DeviceInfo, but only the first element is
                // used.
                ArrayList<DeviceInfo> result = new Gson().fromJson(publicData.data, type);
                // A null or empty list leaves the user on this screen with nothing saved.
                if (result != null && result.size() > 0)
                {

                    DeviceInfo info = result.get(0);

                    SharedPreferences.Editor et = mySharedPreferences.edit();
                    // The same JSON is stored under two keys, each suffixed with the user's phone,
                    // which keeps the entries separate per user.
                    et.putString("user_brathe" + Common.getUserPhone(mySharedPreferences), new Gson().toJson(info));
                    et.putString("last_use_device" + Common.getUserPhone(mySharedPreferences), new Gson().toJson(info));
                    // commit writes synchronously, so the saved device is in place before
                    // Bath2Activity starts.
                    et.commit();

                    // The freshly fetched info is passed here, not the cached deviceInfo used on
                    // the -1 path.
                    Intent intent = new Intent(DrinkChoseActivity.this, Bath2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DeviceInfo", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    // Only shown after the user has tapped the device image
    @Override
    public void showLoading()
    {
        if (selectedMode == 1)
        {
            super.showLoading();
        }
    }
}
