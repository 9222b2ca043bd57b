/*
 * Runs the bath entry screen. It reads the bound bath device and the user from the adminInfo
 * preferences, switches between the bound and unbound layouts, and loads the user's current order
 * through the base class presenter. Results come back through handleResult, keyed by request name.
 * A deviceInfo result caches the device and opens Bath2Activity. Any other result is read as an
 * order and starts a once-per-second countdown on countdownHandler, which reloads the order when
 * it reaches zero. Tapping the device icon either opens Bath2Activity at once or refetches device
 * info, depending on MyApp.networkState. A request error triggers a connectivity probe, and an
 * EventBus string reloads the order.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BathChoseActivity extends RsBaseNetActivity {
    // 获取设备信息动作
    private static final int PENDING_STATE = 1;
    public LinearLayout unbindLayout; // 未绑定布局
    public LinearLayout bindLayout; // 绑定布局
    public LinearLayout query2Layout; // 预约2布局
    public LinearLayout washingOrderItem2Layout; // 预约item2布局
    public LinearLayout washingOrderItemLayout; // 预约item布局
    public LinearLayout bathChoseQueryLayout; // 预约布局
    public LinearLayout scan2Layout; // 扫码布局
    public ImageView deviceStateImg; // 设备状态图标

    public LinearLayout washingSearchLayout; // 搜索布局
    public LinearLayout washingScanLayout; // 扫码布局
    public TextView projectName;  // 项目名称
    public TextView projectAddress; // 项目地址
    public LinearLayout rootLayout;
    public TextView washingYuyueAddress;
    public TextView orderTime;
    public TextView washingYuyueAddress2;
    public TextView orderTime2;
    public LinearLayout bathSearchLayout;
    // 用户的绑定的智能浴室信息
    public DeviceInfo device; //设备实体
    /**
     * Seconds left on the current order. It is seeded from getHhastime and decremented once per
     * tick of countdownHandler.
     */
    public int remainingTime;
    public int pendingAction = 0;
    /**
     * The last parsed order, or null after handleFailure. While it is non-null, taps on the two
     * order item layouts do nothing.
     */
    public WashingOrderBean washingOrder;

    /**
     * 事件总线
     * @param content
     */
    @Subscribe
    public void eventMsg(String content) {
        // Only the exact string washing_order_ok reloads the order. Other String events posted on
        // the bus are ignored.
        if (content.equals("washing_order_ok")) {
            loadDevOrder();
        }
    }

    /**
     * 检测网络连接
     * @param deviceStr
     */
    public final void checkNetworkAndOpen(final String deviceStr) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(MyApp.sslSocketFactory)
                .build();
        // enqueue runs the request asynchronously, and both callbacks arrive off the main thread.
        // That is why the Toast and the activity launch are wrapped in runOnUiThread.
        client.newCall(new Request.Builder().url("https://www.baidu.com/").get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BathChoseActivity.this, "加载失败,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // onResponse fires for any HTTP reply, whatever its status code. So any reply
                // marks the network state as -1. After that, a tap on the device icon opens
                // Bath2Activity directly instead of refetching.
                MyApp.networkState = -1;
                // Bath2Activity is opened only when the passed string contains deviceInfo.
                // Otherwise the probe just updates networkState.
                if (deviceStr.contains("deviceInfo")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(BathChoseActivity.this, Bath2Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("DeviceInfo", device);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            BathChoseActivity.this.finish();
                        }
                    });
                }
            }
        });
    }


    /**
     * 获取设备信息
     *
     * @param mac
     */
    public final void fetchDeviceInfo(String mac) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceID_List", "0");
        map.put("PrjID", userInfo2.PrjID + "");
        map.put("deviceMac_List", mac);
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("deviceInfo", map);
    }


    /**
     * 请求失败时重置预约显示
     */
    @Override
    public void handleFailure() {
        // Hides both order items and shows both query entries. Clearing washingOrder afterwards
        // lets the item layouts navigate to WashingQueryActivity again.
        washingOrderItem2Layout.setVisibility(View.GONE);
        washingOrderItemLayout.setVisibility(View.GONE);
        bathChoseQueryLayout.setVisibility(View.VISIBLE);
        query2Layout.setVisibility(View.VISIBLE);
        washingOrder = null;
    }




    // 刷新绑定状态
    public final void refreshBindState() {
        // Reloads preferences and userInfo2 each time, so a device bound elsewhere shows up here.
        // loadDevOrder below depends on userInfo2 being set here first.
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        // device = 绑定的设备信息
        device = Common.getBindBratheDeviceInfo(preferences);
        userInfo2 = Common.getUserInfo(preferences);
        if (device != null) {
            unbindLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            projectName.setText(device.PrjName);
            projectAddress.setText(device.DevDescript);
        } else {
            unbindLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.mipmap.chenjing_bg);
        }
        // Runs whether or not a device is bound, because the order lookup uses only AccID, PrjID
        // and the login code from userInfo2.
        loadDevOrder();
    }

    // 初始化控件
    public final void initViews() {
        showTitle("洗澡");
        unbindLayout = (LinearLayout) findViewById(R.id.layout_unbind);
        bindLayout = (LinearLayout) findViewById(R.id.layout_binded);
        query2Layout = (LinearLayout) findViewById(R.id.bath_chose_query2);
        washingOrderItem2Layout = (LinearLayout) findViewById(R.id.washing_order_item2);
        washingOrderItemLayout = (LinearLayout) findViewById(R.id.washing_order_item);
        bathChoseQueryLayout = (LinearLayout) findViewById(R.id.bath_chose_query);
        scan2Layout = (LinearLayout) findViewById(R.id.bath_chose_scan2);
        deviceStateImg = (ImageView) findViewById(R.id.device_state_img);
        washingSearchLayout = (LinearLayout) findViewById(R.id.washing_chose_search);
        washingScanLayout = (LinearLayout) findViewById(R.id.washing_chose_scan);
        projectName = (TextView) findViewById(R.id.project_name);
        projectAddress = (TextView) findViewById(R.id.project_address);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        washingYuyueAddress = (TextView) findViewById(R.id.washing_yuyue_address);
        orderTime = (TextView) findViewById(R.id.order_time);
        washingYuyueAddress2 = (TextView) findViewById(R.id.washing_yuyue_address2);
        orderTime2 = (TextView) findViewById(R.id.order_time2);
        bathSearchLayout = (LinearLayout) findViewById(R.id.bath_chose_search_layout);
    }

    //加载设备预约
    public final void loadDevOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("AccID", userInfo2.AccID + "");
        map.put("PrjID", userInfo2.PrjID + "");
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("getDevOrder", map);
    }

    public final void bindListeners() {
        deviceStateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request so that showLoading lets the spinner through for this
                // user-triggered fetch.
                pendingAction = PENDING_STATE;
                // A value of -1 means the last connectivity probe succeeded, so the stored device
                // is handed to Bath2Activity without a request. A value of 0 or 1 refetches the
                // device by MAC. Any other value does nothing.
                switch (MyApp.networkState) {
                    case -1:
                        Intent intent = new Intent(BathChoseActivity.this, Bath2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DeviceInfo", device);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        BathChoseActivity.this.finish();
                        break;
                    case 0:
                        fetchDeviceInfo(device.devMac);
                        break;
                    case 1:
                        fetchDeviceInfo(device.devMac);
                        break;
                }
            }
        });


        scan2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BathChoseActivity.this, CaptureActivity.class);
                // capture_type 4 is passed to the scanner. The same value goes to
                // SearchBratheDeviceActivity in the search handlers below.
                intent.putExtra("capture_type", 4);
                startActivity(intent);
            }
        });

        // 搜索设备
        washingSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BathChoseActivity.this, SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type", 4);
                startActivity(intent);
            }
        });

        // 扫一扫
        washingScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BathChoseActivity.this, CaptureActivity.class);
                intent.putExtra("capture_type", 4);
                startActivity(intent);
            }
        });

        // 预约项：已有预约时不跳转
        washingOrderItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (washingOrder != null) {
                    return;
                }
                startActivity(new Intent(BathChoseActivity.this, WashingQueryActivity.class)
                        .putExtra("yuyue", "洗澡"));
            }
        });
        washingOrderItem2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (washingOrder != null) {
                    return;
                }
                startActivity(new Intent(BathChoseActivity.this, WashingQueryActivity.class)
                        .putExtra("yuyue", "洗澡"));
            }
        });

        // The query entries always navigate. Unlike the order items, they do not check
        // washingOrder.
        bathChoseQueryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BathChoseActivity.this, WashingQueryActivity.class)
                        .putExtra("yuyue", "洗澡"));
            }
        });
        query2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BathChoseActivity.this, WashingQueryActivity.class)
                        .putExtra("yuyue", "洗澡"));
            }
        });


        bathSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BathChoseActivity.this, SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type", 4);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind runs after setContentView so the layout exists. initViews must come
        // before refreshBindState and bindListeners, because both use the view fields it assigns.
        setContentView(R.layout.activity_bath_chose);

        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initViews();
        refreshBindState();
        bindListeners();

        // 注册事件总线
        EventBus.getDefault().register(BathChoseActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the bus and drops pending countdown messages. Without this, the handler
        // would keep ticking and request orders for a finished activity.
        EventBus.getDefault().unregister(this);
        countdownHandler.removeMessages(1);
        countdownHandler.removeMessages(2);
    }


    @Override
    public void handleResult(String result, String key) {
        // Branches on the request key. Only deviceInfo gets its own handling; every other key is
        // treated as an order reply.
        if (key.equals("deviceInfo")) {
            PublicArrayData response = new Gson().fromJson(result, PublicArrayData.class);
            // 功能执行成功
            if (response.error_code.equals("0")) {
                MyApp.networkState = 1;

                Type type = new TypeToken<ArrayList<DeviceInfo>>() {
                }.getType();
                ArrayList<DeviceInfo> devs = new Gson().fromJson(response.data, type);
                if (devs != null && devs.size() > 0) {
                    // Only the first returned device is used. It is stored under two keys suffixed
                    // with the user's phone. commit writes synchronously, so the cached device is
                    // in place before Bath2Activity starts.
                    DeviceInfo d = devs.get(0);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("user_brathe" + Common.getUserPhone(preferences), new Gson().toJson(d));
                    editor.putString("last_use_device" + Common.getUserPhone(preferences), new Gson().toJson(d));
                    editor.commit();

                    Intent intent = new Intent(BathChoseActivity.this, Bath2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DeviceInfo", d);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            washingOrder = new Gson().fromJson(result.toString(), WashingOrderBean.class);

            MyApp.networkState = 1;
            // Only orders whose big type id is 4 update the view. For other types, washingOrder is
            // still kept, so the item taps stay blocked.
            if (washingOrder.getDevBigtypeId() == 4) {
                washingOrderItem2Layout.setVisibility(View.VISIBLE);
                washingOrderItemLayout.setVisibility(View.VISIBLE);
                bathChoseQueryLayout.setVisibility(View.GONE);
                query2Layout.setVisibility(View.GONE);
                washingYuyueAddress.setText(washingOrder.getDevtypeName());
                washingYuyueAddress2.setText(washingOrder.getDevtypeName());
                // Integer division shows whole minutes. For example, 150 seconds displays as 2分钟.
                orderTime.setText(washingOrder.getHhastime() / 60 + "分钟");
                orderTime2.setText(washingOrder.getHhastime() / 60 + "分钟");

                remainingTime = washingOrder.getHhastime();
                if (remainingTime > 0) {
                    // 避免重复刷新时同时运行多个倒计时
                    countdownHandler.removeMessages(1);
                    // The first tick is sent at once. Later ticks reschedule themselves one second
                    // apart.
                    Message message = countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessage(message);
                } else {
                    // An order with no time left hides both item layouts instead of starting a
                    // countdown.
                    washingOrderItemLayout.setVisibility(View.GONE);
                    washingOrderItem2Layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor on the activity's creating thread, which is the main
     * thread. That lets handleMessage update the text views directly. Message 1 is a tick and
     * message 2 reloads the order.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    remainingTime--;
                    // 每60秒更新一次
                    if (remainingTime % 60 == 0) {
                        orderTime.setText(remainingTime / 60 + "分钟");
                        orderTime2.setText(remainingTime / 60 + "分钟");
                    }

                    // At zero, the countdown hands off to message 2 and removes any queued ticks,
                    // so the order is reloaded once and a new countdown can start from the fresh
                    // reply.
                    if (remainingTime > 0) {
                        Message message = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(message, 1000);
                    } else {
                        Message message = countdownHandler.obtainMessage(2);
                        countdownHandler.sendMessage(message);
                        countdownHandler.removeMessages(1);
                    }
                    break;
                case 2:
                    loadDevOrder();
                    // Clears any duplicate reload messages so one expiry triggers a single
                    // request.
                    countdownHandler.removeMessages(2);
                    break;
            }
        }
    };

    @Override
    public void showLoading() {
        // Suppresses the base spinner for background loads, such as the order fetch at startup. A
        // spinner appears only after the device icon has been tapped.
        if (pendingAction == PENDING_STATE) super.showLoading();
    }

    @Override
    public void handleError(String serverIp) {
        // After the base handling, a connectivity probe decides whether to report a network
        // failure or to proceed to Bath2Activity.
        super.handleError(serverIp);
        // 检测网络是否可用
        checkNetworkAndOpen(serverIp);
    }
}
