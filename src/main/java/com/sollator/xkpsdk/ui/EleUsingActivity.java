/*
 * Drives one Bluetooth dryer (Dsbtypeid 7) or charging device (Dsbtypeid 8) for the logged-in user
 * through an int state field, which updateStateView draws and the deviceStateImg click handler
 * acts on. BluetoothService reports connection changes and raw bytes to mHandler; AnalyTools
 * parses the bytes, and the WaterCodeListener methods here receive the results.
 * chaxueNewshebeiOnback checks that the user may use the device's project, then waits for a model,
 * downloads a rate, shows the timer or collects the finished order. After xiafafeilvOnback
 * succeeds, the consumption is posted to savexf and the balance refreshed. Collection goes through
 * caijishujuOnback and fanhuicunchuOnback.
 */
package com.sollator.xkpsdk.ui;

import lib.shared.core.receiver.BluetoothStateReceiver;
import lib.shared.core.util.DecryptUtil;
import app.core.common.util.DialogFactory;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;
import sdk.core.lib.dialog.AnimationType;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jooronjar.BluetoothService;
import com.example.jooronjar.utils.AnalyTools;
import com.example.jooronjar.utils.CMDUtils;
import com.example.jooronjar.utils.DigitalTrans;
import com.example.jooronjar.utils.WaterCodeListener;
import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.PrjIDItem;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.databean.WashingModelInfo;
import com.sollator.xkpsdk.databean.WashingPerMonneyBean;
import com.sollator.xkpsdk.databean.WashingPerMonneyResult;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.DownFateEntity;
import com.sollator.xkpsdk.widget.TimeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EleUsingActivity extends BaseActivity implements WaterCodeListener {

    public int requestCode = 1002;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothService bluetoothService = null;
    public ImageView deviceStateImg;
    public TextView connectStateView;
    public TextView deviceNameView;
    public TextView deviceModelView;
    public TextView billMoneyView;
    public TextView remainMoneyView;
    public RelativeLayout modelChoseLayout;
    public TimeView timeView;
    public ProgressBar progressBar;

    /**
     * The model the user picked, set by onNewIntent or onActivityResult; null means none is
     * picked. chaxueNewshebeiOnback starts a rate download only when it is non-null. It is cleared
     * by savexf replies, by STOP_AND_WAIT_NEXT_USER and by a new device.
     */
    public WashingModelInfo washingModel;

    public String devTypeText;

    public TextView projectNameView;

    /**
     * Project ids filled by loadProjectList on an OkHttp thread and read by chaxueNewshebeiOnback
     * for GroupID 1 users. It stays null until that request succeeds.
     */
    public List<String> projectIds;

    /**
     * Screen state. It holds one of the constants below, or 0 at start and after a
     * FIND_USER_TIMEOUT disconnect. Neither the click handler nor updateStateView has a case for
     * 0, so taps on the image then do nothing.
     */
    public int state = 0;

    /**
     * Built from the last device reply, for example statusA 3 and statusB 1 give "3&1".
     */
    public String statusKey;
    public int statusA;
    public int return_sub = 0;
    public int statusB;
    /**
     * Copied from the last chaxueNewshebeiOnback and passed on to startDownRate. requestDownRate
     * sends only challengeB, hex-encoded, as randomNumber.
     */
    public byte[] challengeA;
    public byte[] challengeB;
    public int statusC;
    public String protocolType;
    /**
     * The account the device last reported, overwritten with the user's own AccID once
     * xiafafeilvOnback succeeds.
     */
    public int currentAccId = 0;
    /**
     * The device's serviceID. It is checked against the user's projects and then sent as PrjID in
     * the rate request.
     */
    public int projectIdFromDevice;

    /**
     * The account from the last successful collection. fanhuicunchuOnback compares it with the
     * user to decide whether to open the consumption screen.
     */
    public int pendingAccId;
    /**
     * The device time string from caijishujuOnback. It is shown on EleConsumeActivity and, with
     * "20" prefixed, used as ConsumeDT in submitPrepaidConsume.
     */
    public String consumeTime;
    public String deductedMoney;
    public DeviceInfo deviceInfo;
    /**
     * The last decrypted rate reply. submitConsumeRecord and submitPrepaidConsume read ConsumeDT
     * from its data, so both need a rate reply to have been parsed first.
     */
    public DownFateEntity downFate;
    /**
     * Starts at 10 * 1000 = 10000. It is replaced by the device-reported time or by the model's
     * times before being given to timeView.
     */
    public int totalTime = 10 * 1000;
    /**
     * Counts connection failures reported to mHandler. It is reset to 0 on IN_USE and in
     * resetConnection.
     */
    public int retryCount = 0;
    public int useCount = 0;
    /**
     * The values 31 to 42 are screen states kept in state; FIND_USER_TIMEOUT (6) is a mHandler
     * message code instead.
     */
    private static final int NORMAL = 32;
    private static final int CONNECT_FAIL = 33;
    private static final int IN_USE = 34;
    private static final int START_WORKING = 35;
    private static final int GENERATING_ORDER = 36;
    private static final int CONNECTING = 37;
    private static final int RECONNECTING = 38;
    private static final int STOP_AND_WAIT_NEXT_USER = 39;

    /**
     * WAITING_FREE means the device is free and waits for a model. WAITING_FREE2 is set when
     * another account is using the device; updateStateView has no case for it, so the view keeps
     * its previous look.
     */
    private static final int WAITING_FREE = 40;
    private static final int WAITING_FREE2 = 42;

    private static final int BLUETOOTH_DISCONNECT_STATE = 31;
    /**
     * The message code scheduleTimeout posts with a 60-second delay; onDestroy and resetConnection
     * remove it as 6.
     */
    private static final int FIND_USER_TIMEOUT = 6;


    /**
     * Registered in bindViews and unregistered in resetConnection or onDestroy, whichever comes
     * first.
     */
    public BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

    /**
     * Undoes showLoading. It re-enables the image and the status text so taps reach the click
     * handler again.
     */
    public final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        deviceStateImg.setEnabled(true);
        connectStateView.setEnabled(true);
    }

    /**
     * GroupID 1 gets a notice with one button. GroupID 2 gets cancel or charge, where charge opens
     * RechageActivity; any other group sees nothing. Like the other dialog methods, it returns
     * early once onDestroy has set alertDialog to null, so late network replies show nothing.
     */
    public final void showChargeDialog() {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        if (userInfo.GroupID == 1) {
            alertDialog.setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.yuebuzu_tip2))
                    .setAnimation(AnimationType.Fadein)
                    .setCancelable(false)
                    .setRightButtonText("我知道了")
                    .setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    })
                    .show();

        } else if (userInfo.GroupID == 2) {
            alertDialog.setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.yuebuzu_tips))
                    .setAnimation(AnimationType.Fadein)
                    .setCancelable(false)
                    .setLeftButtonText(getString(R.string.cancel))
                    .setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    })
                    .setRightButtonText(getString(R.string.charge))
                    .setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(EleUsingActivity.this, RechageActivity.class));
                            alertDialog.dismiss();
                        }
                    })
                    .show();

        }
    }


    /**
     * Redraws text and image for the given state without changing the field. Images are set only
     * for Dsbtypeid 7 and 8, so other types keep the previous image. projectNameView is reset to
     * the normal text colour on every call.
     */
    public final void updateStateView(int state) {
        Resources resource = this.getResources();
        ColorStateList csl = resource.getColorStateList(R.color.red);
        ColorStateList csl2 = resource.getColorStateList(R.color.txt_one);
        projectNameView.setTextColor(csl2);
        switch (state) {
            // The Bluetooth-off state is drawn the same for every device type.
            case BLUETOOTH_DISCONNECT_STATE:
                connectStateView.setText("蓝牙未开启");
                deviceStateImg.setImageResource(R.drawable.bluetooth_disconnect);
                break;

            case NORMAL:
                connectStateView.setText("未连接");
                switch (deviceInfo.getDsbtypeid()) {

                    case 7:
                        deviceStateImg.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    case 8:
                        deviceStateImg.setImageResource(R.mipmap.dryer_unconnected);
                        break;

                }
                break;
            case CONNECTING:
                connectStateView.setText("连接中");
                switch (deviceInfo.getDsbtypeid()) {

                    case 7:
                        deviceStateImg.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    case 8:
                        deviceStateImg.setImageResource(R.mipmap.dryer_unconnected);
                        break;

                }
                showLoading();
                break;

            // The failure text also turns deviceNameView red. The IN_USE case turns it back to the
            // normal colour and the device name.
            case CONNECT_FAIL:
                hideLoading();
                connectStateView.setText("连接失败");
                switch (deviceInfo.getDsbtypeid()) {

                    case 7:
                        deviceStateImg.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    case 8:
                        deviceStateImg.setImageResource(R.mipmap.dryer_unconnected);
                        break;

                }
                deviceNameView.setText("未连接到设备?");
                deviceNameView.setTextColor(csl);
                break;

            // Stops and hides the timer, because a running session cannot be shown once the link
            // drops.
            case RECONNECTING:
                connectStateView.setText("重新连接");
                deviceStateImg.setImageResource(R.drawable.bluetooth_disconnect);
                timeView.setVisibility(View.GONE);
                timeView.stopTimer();
                hideLoading();
                deviceStateImg.setEnabled(true);
                break;
            // Reaching IN_USE clears both counters and sends chaxueshebei. Every successful
            // connection therefore queries the device, and its reply arrives in
            // chaxueNewshebeiOnback.
            case IN_USE:
                hideLoading();
                retryCount = 0;
                useCount = 0;
                deviceNameView.setText(deviceInfo.DevName);
                deviceNameView.setTextColor(csl2);
                connectStateView.setText("开始使用");
                switch (deviceInfo.getDsbtypeid()) {

                    case 7:
                        deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                        break;
                    case 8:
                        deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                        break;

                }
                CMDUtils.chaxueshebei(bluetoothService, true);
                break;

            // Only types 7 and 8 get a running label; the animation starts for every type.
            case START_WORKING:
                hideLoading();
                switch (deviceInfo.getDsbtypeid()) {

                    case 7:
                        connectStateView.setText("吹风中..");
                        break;
                    case 8:
                        connectStateView.setText("充电中..");
                        break;

                }
                deviceStateImg.setImageResource(R.drawable.animation_ele);
                // The image must be replaced by animation_ele just before this cast, because
                // getDrawable returns the current drawable and it must be an AnimationDrawable to
                // start.
                AnimationDrawable ad = (AnimationDrawable) deviceStateImg.getDrawable();
                ad.start();
                break;

            case GENERATING_ORDER:
                connectStateView.setText("正在生成账单,请稍候");
                switch (deviceInfo.getDsbtypeid()) {

                    case 7:
                        deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                        break;
                    case 8:
                        deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                        break;

                }
                hideLoading();
                break;

            // Dropping washingModel here means the next free-device reply will not start another
            // rate download until a new model is picked.
            case STOP_AND_WAIT_NEXT_USER:
                connectStateView.setText("开始使用");

                switch (deviceInfo.getDsbtypeid()) {

                    case 7:
                        deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                        break;
                    case 8:
                        deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                        break;

                }
                if (washingModel != null) {
                    washingModel = null;
                }
                hideLoading();
                break;

            case WAITING_FREE:
                connectStateView.setText("开始使用");

                switch (deviceInfo.getDsbtypeid()) {

                    case 7:
                        deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                        break;
                    case 8:
                        deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                        break;

                }
                hideLoading();
                break;
        }


    }

    /**
     * prefs and userInfo must be loaded before bindViews, which reads userInfo.GroupID. DeviceInfo
     * must be in the extras, because bindViews and initDeviceViews dereference it at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_using);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        prefs = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        Intent intent = getIntent();
        deviceInfo = (DeviceInfo) intent.getExtras().getSerializable("DeviceInfo");
        mHandler.sendEmptyMessage(102);
        // bindViews must run before initDeviceViews, which uses the bound views and
        // bluetoothAdapter.
        bindViews();
        initDeviceViews();
        setClickListeners();
        EventBus.getDefault().register(this);

        // orderState 1 lets submitConsumeRecord post; it returns early only while orderState is
        // -1.
        MyApp.orderState = 1;
    }

    /**
     * Runs again from onNewIntent for a new device. Each run resets the title from Dsbtypeid,
     * rebinds the views, points the shared BluetoothService at mHandler, registers stateReceiver
     * and sets this screen as AnalyTools' listener.
     */
    public final void bindViews() {
        switch (deviceInfo.getDsbtypeid()) {
            case 7:
                setTitleBar("吹风机");
                break;
            case 8:
                setTitleBar("充电");
                break;
            default:
                setTitleBar("蓝牙设备");
                break;
        }
        if (userInfo.GroupID == 2) {
            logoutButton.setVisibility(View.GONE);
            logoutButton.setText("更换洗衣机");
            logoutButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EleUsingActivity.this,
                            SearchBratheDeviceActivity.class);
                    intent.putExtra("capture_type", 6);
                    startActivity(intent);
                }
            });
        }

        projectNameView = (TextView) findViewById(R.id.project_name_txt);
        deviceStateImg = (ImageView) findViewById(R.id.device_state_img);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        connectStateView = (TextView) findViewById(R.id.device_connect_state_txt);
        modelChoseLayout = (RelativeLayout) findViewById(R.id.washing_model_chose);
        deviceNameView = (TextView) findViewById(R.id.device_name_txt);
        deviceModelView = (TextView) findViewById(R.id.device_model_txt);
        billMoneyView = (TextView) findViewById(R.id.monney_bill);
        remainMoneyView = (TextView) findViewById(R.id.monney_remain);
        timeView = (TimeView) findViewById(R.id.washing_time);
        deviceStateImg.setImageResource(R.mipmap.washing_unconnect);
        connectStateView.setText("未连接");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // sharedManager returns one service shared across screens, so setHandlerContext is
        // repeated in onResume to route its messages back to this screen's mHandler.
        bluetoothService = BluetoothService.sharedManager();
        bluetoothService.setHandlerContext(mHandler);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(stateReceiver, filter);
        AnalyTools.setWaterCodeLisnter(this);
    }

    /**
     * Resets the bill to 0 and the model to "--". If Bluetooth is off it shows the Bluetooth-off
     * state; otherwise it connects to devMac, with the result reported to mHandler. The project
     * list is requested in both cases.
     */
    public final void initDeviceViews() {
        if (deviceInfo != null) {
            devTypeText = deviceInfo.DevTypeID + "";
            projectNameView.setText(deviceInfo.PrjName);
            deviceNameView.setText(deviceInfo.DevName);
            // The balance is AccMoney plus GivenAccMoney, formatted by Common.getShowMonty with
            // the yuan1 suffix; AccMoney 500 and GivenAccMoney 100 format 600.
            remainMoneyView.setText(Common.getShowMonty(userInfo.AccMoney
                    + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
        billMoneyView
                .setText(Common.getShowMonty(0, getString(R.string.yuan1)));
        deviceModelView.setText("--");

        // With Bluetooth off there is no connect attempt; tapping the image in
        // BLUETOOTH_DISCONNECT_STATE only shows the dialog again.
        if (!bluetoothAdapter.isEnabled()) {
            // 手机蓝牙未开启
            state = BLUETOOTH_DISCONNECT_STATE;
            updateStateView(state);
            showBluetoothDisconnectDialog();
        } else {
            bluetoothService.connect(bluetoothAdapter
                    .getRemoteDevice(deviceInfo.devMac));
            showLoading();
        }

        loadProjectList();
    }

    /**
     * Disables the image and status text, so repeated taps cannot start a second connect or
     * download while one is running.
     */
    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        deviceStateImg.setEnabled(false);
        connectStateView.setEnabled(false);
    }

    /**
     * Tapping the state image acts on the current state. It connects, reconnects or re-queries for
     * the connection states, and it opens the model picker in the two free states; other states
     * ignore the tap.
     */
    public final void setClickListeners() {
        deviceStateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                    case BLUETOOTH_DISCONNECT_STATE:
                        showBluetoothDisconnectDialog();
                        break;
                    // NORMAL reconnects without showLoading; CONNECT_FAIL and RECONNECTING show
                    // the spinner first.
                    case NORMAL:
                        if (bluetoothService != null) {
                            bluetoothService.connect(bluetoothAdapter
                                    .getRemoteDevice(deviceInfo.devMac));
                        }
                        break;
                    case CONNECT_FAIL:
                        if (bluetoothService != null) {
                            showLoading();
                            bluetoothService.connect(bluetoothAdapter
                                    .getRemoteDevice(deviceInfo.devMac));
                        }
                        break;
                    // Opens ElectricityModelActivity for type 8 or DryerModelActivity for type 7.
                    // For other types the intent has no class. The pick comes back through
                    // onNewIntent as "model_chose".
                    case STOP_AND_WAIT_NEXT_USER:
                        if (deviceInfo == null) {
                            showToast("设备信息:NULL");
                            return;
                        }
                        Intent intent = new Intent();
                        switch (deviceInfo.getDsbtypeid()) {
                            case 8:
                                intent.setClass(EleUsingActivity.this, ElectricityModelActivity.class);
                                break;
                            case 7:
                                intent.setClass(EleUsingActivity.this, DryerModelActivity.class);
                                break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mDeviceInfo", deviceInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case WAITING_FREE:
                        if (deviceInfo == null) {
                            showToast("设备信息:NULL");
                            return;
                        }
                        Intent intent2 = new Intent();
                        switch (deviceInfo.getDsbtypeid()) {
                            case 8:
                                intent2.setClass(EleUsingActivity.this, ElectricityModelActivity.class);
                                break;
                            case 7:
                                intent2.setClass(EleUsingActivity.this, DryerModelActivity.class);
                                break;
                        }
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("mDeviceInfo", deviceInfo);
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                    case RECONNECTING:
                        if (bluetoothService != null) {
                            bluetoothService.connect(bluetoothAdapter
                                    .getRemoteDevice(deviceInfo.devMac));
                            showLoading();
                        }
                        break;
                    // While another account holds the device, a tap re-sends chaxueshebei when
                    // getState() returns 3; otherwise it reconnects first.
                    case WAITING_FREE2:
                        if (bluetoothService.getState() == 3) {
                            CMDUtils.chaxueshebei(bluetoothService, true);
                        } else {
                            bluetoothService.connect(bluetoothAdapter
                                    .getRemoteDevice(deviceInfo.devMac));
                            showLoading();
                        }

                        break;
                }
            }
        });

        // Acts only when the label equals the exact string compared here; it then opens H5Activity
        // with h5_tag "lbssb".
        deviceNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deviceNameView.getText().toString().equals("未连接到洗衣机?")) {
                    Intent intent = new Intent();
                    intent.setClass(EleUsingActivity.this, H5Activity.class);
                    intent.putExtra("h5_tag", "lbssb");
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Tears down in this order: receiver, pending timeout, Bluetooth link, timer, EventBus. Last
     * it sets alertDialog to null, which makes every dialog method return early for replies that
     * arrive later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // resetConnection may already have unregistered the receiver, and a second
        // unregisterReceiver throws IllegalArgumentException.
        try {
            unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered by resetConnection.
        }
        // 6 is FIND_USER_TIMEOUT; removing it stops a delayed disconnect from firing after the
        // screen is gone.
        mHandler.removeMessages(6);
        if (bluetoothService != null) {
            if (bluetoothService.getState() == 3) {
                bluetoothService.stop();
            }
        }
        timeView.stopTimer();
        EventBus.getDefault().unregister(this);
        alertDialog = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen may have taken the shared service's handler, so it is pointed back at
        // mHandler whenever this screen returns.
        bluetoothService.setHandlerContext(mHandler);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Posts to prjlist. On error_code "0" it fills projectIds from each item's PrjID and then
     * appends "1"; items 5 and 9 give ["5","9","1"]. A failed request or empty body leaves
     * projectIds as it was.
     */
    public final void loadProjectList() {
        FormBody fb = new FormBody.Builder()
                .add("OPID", userInfo.AccID + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "prjlist")
                .post(fb).build();

        httpClient.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseTxt = response.body().string();
                // An empty body returns without parsing, because Gson would give null or fail on
                // it.
                if (!DialogFactory.isNotEmpty(responseTxt)) {
                    return;
                }
                Gson gson = new Gson();
                PrjIDItemEntity result = gson.fromJson(responseTxt, PrjIDItemEntity.class);
                if (result != null && result.getError_code().equals("0")) {
                    // The list is built on the OkHttp thread and assigned without posting to the
                    // UI thread.
                    projectIds = new ArrayList<String>();
                    List<PrjIDItem> listData = result.getData();
                    if (listData != null && listData.size() > 0) {
                        for (int i = 0; i < listData.size(); i++) {
                            projectIds.add(listData.get(i).getPrjID() + "");
                        }
                    }
                    // "1" is added whenever error_code is "0", so the list is never empty after a
                    // successful reply. The PrjID fallback in chaxueNewshebeiOnback applies only
                    // before that.
                    projectIds.add("1");
                }
            }
        });

    }

    /**
     * The handler is created with no Looper argument, so it belongs to the thread that constructs
     * the activity, the main thread. It receives what 1 (connection state in arg1), what 2 (raw
     * bytes in obj) and FIND_USER_TIMEOUT.
     */
    public final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 蓝牙连接状态变化
                case 1:
                    // arg1 2 gives CONNECTING, 3 gives IN_USE and starts the timeout, 5 counts a
                    // failure and shows the dialog, and 4 gives RECONNECTING. Any other arg1 keeps
                    // state but still redraws it.
                    switch (msg.arg1) {
                        case 2:
                            state = CONNECTING;
                            break;

                        case 3:
                            hideLoading();
                            state = IN_USE;
                            // The 60-second window starts at connection and is pushed back by each
                            // device reply in chaxueNewshebeiOnback.
                            scheduleTimeout();
                            break;
                        case 5:
                            hideLoading();
                            retryCount++;
                            showConnectFailDialog();
                            state = CONNECT_FAIL;
                            break;
                        case 4:
                            state = RECONNECTING;
                            break;
                    }
                    // Redrawn after every connection message; for IN_USE this also sends the first
                    // chaxueshebei.
                    updateStateView(state);
                    break;
                case 2:
                    byte[] readDatas = (byte[]) msg.obj;
                    // 数据转为字符串
                    DigitalTrans.bytesToHexString(readDatas);
                    // AnalyTools parses the bytes and reports the results through the
                    // WaterCodeListener methods of this activity.
                    AnalyTools.analyWaterDatas(readDatas);
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < readDatas.length; i++) {
                        buffer.append(readDatas[i]);
                    }
                    break;

                case FIND_USER_TIMEOUT:// 蓝牙连接超时
                    // Disconnects only when getState() returns 3 and then sets state to 0. The
                    // view is not redrawn, so it keeps its previous look.
                    if (bluetoothService != null) {
                        if (bluetoothService.getState() == 3) {
                            bluetoothService.stop();
                            state = 0;
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    // 查询设备
    @Override
    public void chaxueNewshebeiOnback(boolean isFindDevice, int state,
                                      int deviceIdentify, int serviceID, int accID, byte[] challengeA,
                                      byte[] challengeB, int statusA, int statusB, int statusC, int time,
                                      String protocoltype) {
        // Every reply restarts the 60-second timeout, so the link stays up while the device keeps
        // answering. The parameter state is the device's own state and shadows the field;
        // this.state is the screen state.
        scheduleTimeout();
        this.statusC = statusC;
        this.statusA = statusA;
        this.statusB = statusB;
        this.currentAccId = accID;
        this.projectIdFromDevice = serviceID;
        this.challengeA = challengeA;
        this.challengeB = challengeB;
        // For example statusA 4 and statusB 0 give "4&0".
        this.statusKey = statusA + "&" + statusB + "";
        this.protocolType = protocoltype;
        // A failed query only shows a toast; the checks and branches below still run on the values
        // passed in.
        if (!isFindDevice) {
            Toast.makeText(this, "查询设备失败,请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // GroupID 2 users must match the device project exactly. serviceID 0 gives one dialog and
        // any other mismatch gives the rebind dialog, and both close the link first.
        if (userInfo.GroupID == 2) {// 当前用户身份为普通会员
            if (serviceID == 0) {// 此设备信息已修改 请联系管理员
                if (bluetoothService.getState() == 3) {
                    bluetoothService.stop();
                }
                showDeviceInfoChangedDialog2();
                return;
            } else {// 此查询返回的项目ID与设置不符 请重新绑定
                if (userInfo.PrjID != serviceID) {
                    if (bluetoothService.getState() == 3) {
                        bluetoothService.stop();
                    }
                    showDeviceInfoChangedDialog();
                    return;
                }
            }

        } else if (userInfo.GroupID == 1) {
            // 管理员
            if (projectIds != null && !projectIds.isEmpty()) {
                // With projectIds ["5","9","1"], serviceID 9 passes and serviceID 7 closes the
                // link and shows the no-permission dialog.
                if (!projectIds.contains(serviceID + "")) {
                    if (bluetoothService.getState() == 3) {
                        bluetoothService.stop();
                    }
                    showNoPermissionDialog();
                    return;
                }
            } else {
                if (serviceID != userInfo.PrjID) {
                    if (bluetoothService.getState() == 3) {
                        bluetoothService.stop();
                    }
                    showNoPermissionDialog();
                    return;
                }
            }
        }

        // 根据状态A和开启模式判定展示的配置

        switch (statusA) {
            case 3:
                switch (state) {
                    // The device is free: show WAITING_FREE, and if a model is already chosen go
                    // on to the rate download without another tap.
                    case 0:
                        this.state = WAITING_FREE;
                        updateStateView(this.state);
                        if (washingModel != null) {
                            this.state = WAITING_FREE;
                            showLoading();
                            startDownRate(projectIdFromDevice, deviceInfo.DevID,
                                    this.challengeA, this.challengeB);
                        }
                        break;

                    case 1:
                        // The same account is running the device, so the timer resumes from the
                        // device-reported time and the order details are loaded. Another account
                        // leaves the screen in WAITING_FREE2.
                        if (userInfo.AccID == accID) {
                            totalTime = time;
                            timeView.setTime(totalTime);
                            this.state = START_WORKING;
                            updateStateView(this.state);
                            loadOrderByMac();
                        } else {
                            showDeviceInUseDialog(time);
                            this.state = WAITING_FREE2;
                        }

                        break;

                    // Device state 2 shows the in-use dialog but leaves this.state as it was.
                    case 2:
                        showDeviceInUseDialog(time);
                        break;

                    // The order is loaded and caijishuju is sent; its reply comes back in
                    // caijishujuOnback.
                    case 3:
                        loadOrderByMac();
                        this.state = GENERATING_ORDER;
                        updateStateView(this.state);
                        CMDUtils.caijishuju(bluetoothService, true);
                        break;
                }
                break;

            case 4:
                switch (state) {
                    case 0:
                        this.state = WAITING_FREE;
                        updateStateView(this.state);
                        if (washingModel != null) {
                            this.state = WAITING_FREE;
                            showLoading();
                            startDownRate(projectIdFromDevice, deviceInfo.DevID,
                                    this.challengeA, this.challengeB);
                        }
                        break;

                    case 1:
                        if (userInfo.AccID == accID) {
                            totalTime = time;
                            timeView.setTime(totalTime);
                            this.state = START_WORKING;
                            updateStateView(this.state);
                            loadOrderByMac();
                        } else {
                            showDeviceInUseDialog(time);
                            this.state = WAITING_FREE2;
                        }

                        break;

                    case 2:
                        showDeviceInUseDialog(time);
                        break;

                    case 3:
                        loadOrderByMac();
                        this.state = GENERATING_ORDER;
                        updateStateView(this.state);
                        CMDUtils.caijishuju(bluetoothService, true);
                        break;
                }
                break;

            default:
                switch (deviceInfo.Dsbtypeid) {
                    case 8:
                        switch (state) {
                            case 0:
                                this.state = WAITING_FREE;
                                updateStateView(this.state);
                                if (washingModel != null) {
                                    this.state = WAITING_FREE;
                                    showLoading();
                                    startDownRate(projectIdFromDevice, deviceInfo.DevID,
                                            this.challengeA, this.challengeB);
                                }
                                break;

                            case 1:
                                if (userInfo.AccID == accID) {
                                    totalTime = time;
                                    timeView.setTime(totalTime);
                                    this.state = START_WORKING;
                                    updateStateView(this.state);
                                    loadOrderByMac();
                                } else {
                                    showDeviceInUseDialog(time);
                                    this.state = WAITING_FREE2;
                                }

                                break;

                            case 2:
                                showDeviceInUseDialog(time);
                                break;

                            // In the type 8 branch, device state 3 sends caijishuju without
                            // calling loadOrderByMac, so the model and bill texts are not
                            // refreshed there.
                            case 3:
                                this.state = GENERATING_ORDER;
                                updateStateView(this.state);

                                CMDUtils.caijishuju(bluetoothService, true);
                                break;
                        }
                        break;
                    case 7:
                        switch (state) {
                            case 0:
                                this.state = WAITING_FREE;
                                updateStateView(this.state);
                                if (washingModel != null) {
                                    this.state = WAITING_FREE;
                                    showLoading();
                                    startDownRate(projectIdFromDevice, deviceInfo.DevID,
                                            this.challengeA, this.challengeB);
                                }
                                break;

                            case 1:
                                if (userInfo.AccID == accID) {
                                    totalTime = time;
                                    timeView.setTime(totalTime);
                                    this.state = START_WORKING;
                                    updateStateView(this.state);
                                    loadOrderByMac();
                                } else {
                                    showDeviceInUseDialog(time);
                                    this.state = WAITING_FREE2;
                                }

                                break;

                            case 2:
                                showDeviceInUseDialog(time);
                                break;

                            case 3:
                                loadOrderByMac();
                                this.state = GENERATING_ORDER;
                                updateStateView(this.state);
                                CMDUtils.caijishuju(bluetoothService, true);
                                break;
                        }
                        break;
                    // An unknown device type shows a toast and leaves the screen state unchanged.
                    default:
                        showToast("设备类型错误!请联系管理员进行设备登记。");
                        break;
                }
                break;
        }


    }


    @Override
    public void jieshufeilvOnback(boolean isSuccess, int state) {

    }

    @Override
    public void startDeal(boolean isSuccess) {

    }

    /**
     * On success the screen starts the timer from the chosen model's times, bills its money, posts
     * the prepaid consumption and refreshes the balance. On failure it shows the dialog, posts a
     * record with UpMoney 0 and closes the link.
     */
    @Override
    public void xiafafeilvOnback(boolean isSuccess) {
        hideLoading();
        if (isSuccess) {
            state = START_WORKING;
            updateStateView(state);
            // washingModel must still be set here. It is read before submitPrepaidConsume is
            // called, whose reply handler sets it to null. parseInt throws if times is not a whole
            // number.
            totalTime = Integer.parseInt(washingModel.getTimes());
            timeView.setTime(totalTime);
            currentAccId = userInfo.AccID;
            // getMoney is parsed as an integer amount, so "300" is shown by getShowMonty as 300
            // with the yuan1 suffix.
            int price = Integer.parseInt(washingModel.getMoney());
            billMoneyView.setText(Common.getShowMonty(price, getString(R.string.yuan1)));
            submitPrepaidConsume();
            refreshAccountInfo(userInfo);
        } else {
            showDeviceUseFailDialog();
            // submitConsumeRecord reads downFate and washingModel, so both must still be set when
            // the failure arrives.
            submitConsumeRecord();
            if (bluetoothService.getState() == 3) {
                bluetoothService.stop();
            }
        }

    }

    public final void showDeviceUseFailDialog() {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("对不起,使用设备失败.请尝试其他设备!")
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Skips the request when offline. isOpUser is "1" for GroupID 1 and "0" for every other group.
     * The reply goes through AccountInfoCallback to AccountInfoSaver, which saves the user and
     * redraws the balance.
     */
    public final void refreshAccountInfo(final UserInfo userInfo) {
        if (Common.isNetWorkConnected(EleUsingActivity.this)) { // 无网络状态下不刷新信息
            String url = Common.BASE_URL + "accountInfo";
            String type = "0";
            if (userInfo.GroupID == 1) {
                type = "1";
            } else if (userInfo.GroupID == 2) {
                type = "0";
            }

            FormBody fb = new FormBody.Builder()
                    .add("PrjID", userInfo.PrjID + "")
                    .add("WXID", "0")
                    .add("TelPhone", userInfo.TelPhone + "")
                    .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.version)
                    .add("secretToken", MyApp.secretToken)
                    .add("isOpUser", type)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(fb)
                    .build();

            // Passing userInfo lets the saver copy its loginCode into the refreshed user.
            httpClient.newCall(request).enqueue(new AccountInfoCallback(this, userInfo));
        }
    }

    /**
     * Shown to GroupID 2 users whose project differs from the device's serviceID; the link is
     * already closed.
     */
    public final void showDeviceInfoChangedDialog() {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("洗衣机信息已修改,请重新绑定")
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shown to GroupID 2 users when the device reports serviceID 0.
     */
    public final void showDeviceInfoChangedDialog2() {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("该设备信息已修改,请联系管理员")
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    public final void showNoPermissionDialog() {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("对不起,您无权限操作此设备!")
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Acts only on success. The consumption screen opens only for a GroupID 2 user whose AccID
     * equals the collected pendingAccId, and that path also finishes this screen. state is still
     * set to STOP_AND_WAIT_NEXT_USER on every successful reply.
     */
    @Override
    public void fanhuicunchuOnback(boolean isSuccess) {
        if (isSuccess) {
            boolean flag = false;
            if (pendingAccId == userInfo.AccID) {// 当前账户使用洗衣机

                if (userInfo.GroupID == 2) {
                    flag = true;
                }
            }
            if (flag) {
                Intent intent = new Intent();
                intent.setClass(EleUsingActivity.this,
                        EleConsumeActivity.class);
                intent.putExtra("time", consumeTime);
                intent.putExtra("ykmonney", deductedMoney);
                // modelString is the typename loadOrderByMac last received, or null if none
                // arrived.
                intent.putExtra("modelString", modelString);
                startActivity(intent);
                finish();
            }
            this.state = STOP_AND_WAIT_NEXT_USER;
            updateStateView(this.state);
        }

    }

    /**
     * Posts a savexf record with UpMoney 0, used after a failed rate delivery. It returns early
     * while orderState is -1 and needs downFate data and washingModel to be present.
     */
    public final void submitConsumeRecord() {
        if (MyApp.orderState == -1) {
            return;
        }

        // The signature covers only AccID, ConsumeDT, PerMoney and UpMoney, and these must match
        // the values sent in the form below.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("AccID", userInfo.AccID + "");
        signMap.put("ConsumeDT", downFate.getData().getConsumeDT());
        signMap.put("PerMoney", washingModel.getMoney() + "");
        signMap.put("UpMoney", 0 + "");

        FormBody fb = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("DevID", deviceInfo.DevID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("UpMoney", "0")
                .add("PerMoney", washingModel.getMoney() + "")
                .add("ConsumeDT", downFate.getData().getConsumeDT())
                .add("devType", "" + deviceInfo.Dsbtypeid)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("signature", SignUtil.sign(signMap))
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "savexf")
                .post(fb).build();

        // Both outcomes clear washingModel, so a later free-device reply will not start a new
        // download with the old model.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (washingModel != null) {
                    washingModel = null;
                }
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (washingModel != null) {
                    washingModel = null;
                }

            }
        });

    }

    /**
     * Posts the paid consumption to savexf with UpMoney and PerMoney both set to the model's
     * money, so "300" sends 300 for both.
     */
    public final void submitPrepaidConsume() {

        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("AccID", userInfo.AccID + "");
        // The device time has a two-digit year, and "20" is prefixed to form a full year.
        // consumeTime is set only by caijishujuOnback; before any collection the rate's ConsumeDT
        // is used instead.
        String consumeDT = consumeTime != null ? "20" + consumeTime
                : downFate.getData().getConsumeDT();
        signMap.put("ConsumeDT", consumeDT);
        signMap.put("PerMoney", washingModel.getMoney() + "");
        signMap.put("UpMoney", washingModel.getMoney());

        FormBody fb = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("DevID", deviceInfo.DevID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("UpMoney", washingModel.getMoney() + "")
                .add("PerMoney", washingModel.getMoney() + "")
                .add("ConsumeDT", consumeDT)
                .add("devType", "" + deviceInfo.Dsbtypeid)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("signature", SignUtil.sign(signMap))
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "savexf")
                .post(fb).build();

        httpClient.newCall(request).enqueue(new Callback() {

            // A failed request keeps washingModel; only a response clears it.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

                if (washingModel != null) {
                    washingModel = null;
                }

            }
        });

    }

    /**
     * On success it keeps the time, money and account for fanhuicunchuOnback and the consumption
     * screen, then sends fanhuicunchu with the same values. Failures and IOExceptions leave the
     * screen state unchanged.
     */
    @Override
    public void caijishujuOnback(boolean isSuccess, String time, int deviceIdentify, int serviceId,
                                 int accId, String startTime, int consumeCount, String money, String remainMoney,
                                 String upMoney, String perMoney) {
        if (isSuccess) {
            try {
                consumeTime = time;
                deductedMoney = money;
                pendingAccId = accId;
                CMDUtils.fanhuicunchu(bluetoothService, true, time, deviceIdentify, serviceId,
                        accId, consumeCount);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches the device's current order by MAC and project. On error_code "0" with data, it shows
     * the typename, keeps it in modelString and shows perMoney as the bill.
     */
    public final void loadOrderByMac() {
        FormBody fb = new FormBody.Builder()
                .add("DevMac", deviceInfo.devMac + "")
                .add("PrjID", "" + deviceInfo.PrjID)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getOrderByMac")
                .post(fb).build();

        httpClient.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, because it cannot be read from inside the
                // UI runnable after the response is released.
                final String responseTxt = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (DialogFactory.isNotEmpty(responseTxt)) {
                            WashingPerMonneyResult result = new Gson().fromJson(responseTxt,
                                    WashingPerMonneyResult.class);
                            if (result.getError_code().equals("0")) {
                                WashingPerMonneyBean data = result.getData();
                                if (data != null) {
                                    deviceModelView.setText(data.getTypename());
                                    modelString = data.getTypename();
                                    String washingModelInfoMoney = data.getPerMoney();
                                    // perMoney must be a whole-number string; "250" is shown as
                                    // 250 with the yuan1 suffix.
                                    int price = Integer.parseInt(washingModelInfoMoney);
                                    billMoneyView.setText(Common.getShowMonty(price, getString(R.string.yuan1)));
                                }
                            }

                        }
                    }
                });

            }
        });

    }

    // 60秒后若仍连接则断开蓝牙
    public final void scheduleTimeout() {
        // Removing the pending message first leaves only one timeout queued, and each call moves
        // the deadline to 60 seconds from now. Calls at 0 s and 30 s give a disconnect at 90 s.
        mHandler.removeMessages(FIND_USER_TIMEOUT);
        Message msg = new Message();
        msg.what = FIND_USER_TIMEOUT;
        // 60 * 1000 = 60000 milliseconds.
        mHandler.sendMessageDelayed(msg, 60 * 1000);
    }

    /**
     * The order's typename from loadOrderByMac, passed to EleConsumeActivity as "modelString".
     */
    public String modelString;

    /**
     * A finished session goes straight to caijishuju for collection; an unfinished one sends
     * chaxueshebei to query the device again.
     */
    @Override
    public void stopDeal(boolean finished) {
        if (finished) {
            CMDUtils.caijishuju(bluetoothService, true);
        } else {
            CMDUtils.chaxueshebei(bluetoothService, true);
        }

    }

    /**
     * Shown by mHandler when BluetoothService reports arg1 5; retryCount has already been
     * incremented.
     */
    public final void showConnectFailDialog() {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.connect_fail))
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    public final void showConnectFail2Dialog() {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.connect_fail2))
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The left button dismisses the dialog and also finishes the screen; the right button only
     * dismisses it.
     */
    public final void showDeviceInUseDialog(int remainTime) {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        long second = remainTime;
        long day = second / (24 * 60 * 60);
        long hour = (second % (24 * 60 * 60)) / (60 * 60);
        long minute = (second % (60 * 60)) / 60;
        long sec = (second % 60);
        System.out.println();
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("该设备正在使用中，请选择其他设备")
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setLeftButtonText("取消")
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .setRightButtonText("好的")
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();

    }


    /**
     * Copies challengeB, strips the colons from devMac, signs six fields and posts to
     * downRate_dryer. The reply is decrypted with DecryptUtil and handled on the UI thread by
     * error_code. Code 0 sends downData to the device through downFateToDev.
     */
    public final void requestDownRate(final int projectId, int devId, byte[] challengeA,
                                      byte[] challengeB) {
        // The copy means later changes to the challengeB field do not alter the bytes being
        // encoded.
        byte[] randomNumber = new byte[challengeB.length];
        for (int i = 0; i < challengeB.length; i++) {
            randomNumber[i] = challengeB[i];
        }
        // "A1:B2:C3" becomes "A1B2C3" as DevMac.
        String[] mac = deviceInfo.devMac.split(":");
        StringBuffer strMac = new StringBuffer();
        for (int i = 0; i < mac.length; i++) {
            strMac.append(mac[i]);
        }
        // The signature covers AccID, DevID, GroupID, PrjID, consumeMothe and xfMothe only. The
        // form values for these six keys must stay equal to the signed ones.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("AccID", userInfo.AccID + "");
        signMap.put("DevID", devId + "");
        signMap.put("GroupID", userInfo.GroupID + "");
        signMap.put("PrjID", projectId + "");
        signMap.put("consumeMothe", "1");
        signMap.put("xfMothe", washingModel.getTypeid() + "");
        final String sign = SignUtil.sign(signMap);

        FormBody fb = new FormBody.Builder()
                .add("PrjID", projectId + "")
                .add("AccID", userInfo.AccID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("DevID", devId + "")
                .add("consumeMothe", "1")
                .add("DevMac", strMac + "")
                .add("randomNumber",
                        DigitalTrans.bytesToHexString(randomNumber) + "")
                .add("signature", sign + "")
                .add("protocolType", protocolType + "")
                .add("devType", deviceInfo.DevTypeID + "")
                .add("xfMothe", "" + washingModel.getTypeid()).add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "downRate_dryer")
                .post(fb).build();

        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure re-enables the image so the user can tap again. It posts to
                // the UI thread because OkHttp runs callbacks on its own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        deviceStateImg.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseTxt = response.body().string();
                String responseTxtDecode = "";
                // A decrypt exception is swallowed, leaving the empty string. The check below then
                // returns with the spinner still shown.
                try {
                    responseTxtDecode = DecryptUtil.decrypt(responseTxt);
                } catch (Exception e) {

                }
                if (!DialogFactory.isNotEmpty(responseTxtDecode)) {
                    return;
                }
                final String result = responseTxtDecode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 开始刷新数据
                        MyApp.orderState = 1;
                        // downFate is kept for the later savexf posts, which read its ConsumeDT.
                        downFate = new Gson().fromJson(result, DownFateEntity.class);
                        // error_code must be numeric; parseInt throws on any other text.
                        switch (Integer.parseInt(downFate.getError_code())) {
                            // Code 0 sends downData to the device. The spinner stays shown in this
                            // branch.
                            case 0:
                                // 下发费率
                                try {
                                    CMDUtils.downFateToDev(bluetoothService, downFate.getData().getDownData());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;

                            // Codes 1, 3 and 5 change nothing here, so the spinner and the
                            // disabled image stay as they are.
                            case 1:
                                break;
                            case 2:
                                // 没有交押金信息
                                showDepositDialog(downFate.getMessage());
                                hideLoading();
                                break;
                            case 3:
                                break;
                            case 4:
                                showMessageDialog(downFate.getMessage());
                                hideLoading();
                                break;
                            case 5:
                                break;
                            case 6:// 余额不足
                                showChargeDialog();
                                hideLoading();
                                break;
                            // Common.logout2 receives the activity, prefs, dialog and server
                            // message.
                            case 7:
                                // 别处登录
                                Common.logout2(EleUsingActivity.this, prefs,
                                        alertDialog, downFate.getMessage());
                                hideLoading();
                                break;
                            // Code 10 re-enables the image before the dialog; cancelling that
                            // dialog triggers cancelBookingRequest.
                            case 10:
                                // 退出
                                hideLoading();
                                deviceStateImg.setEnabled(true);
                                showExitDialog(downFate.getMessage());
                                break;
                            case 12:
                                showActionDialog("有澡堂订单未使用，余额不足", "取消", "去充值");
                                break;
                            // Unknown codes re-enable the image and show the server message.
                            default:
                                deviceStateImg.setEnabled(true);
                                hideLoading();
                                showMessageDialog(downFate.getMessage());
                                break;
                        }

                    }
                });

            }
        });

    }

    /**
     * Pressing the button also closes the Bluetooth link when getState() returns 3, so the device
     * is released once the user acknowledges.
     */
    public final void showMessageDialog(String message) {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage(message)
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bluetoothService != null) {
                            if (bluetoothService.getState() == 3) {
                                bluetoothService.stop();
                            }
                        }
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The cancel button leaves through screenStack to the main user screen. The close
     * button only dismisses the dialog.
     */
    public final void showActionDialog(String title, String btn1, String btn2) {
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle("").setDialogType(2).setMessage(title)
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setLeftButtonText(btn1)
                .setRightButtonText(btn2)
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        screenStack.startPage(MainUserActivity.class);
                    }
                })
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // The right button opens RechageActivity and leaves this screen on the
                        // stack.
                        startActivity(new Intent(EleUsingActivity.this, RechageActivity.class));
                    }
                })
                .setCloseButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Confirming opens MyDespoitActivity with the device's DevTypeID as "DevType"; cancelling only
     * dismisses.
     */
    public final void showDepositDialog(String message) {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("设备需要交押金当前用户没交押金，确定交纳押金?")
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setLeftButtonText("取消")
                .setRightButtonText("确定")
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent intent = new Intent(EleUsingActivity.this,
                                MyDespoitActivity.class);
                        intent.putExtra("DevType", deviceInfo.DevTypeID + "");
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Like the other dialogs this one returns early once alertDialog is null after onDestroy.
     */
    public final void showExitDialog(String message) {
        hideLoading();
        if (alertDialog == null) {
            return;
        }
        // Cancel dismisses the dialog and sends cancelBookingRequest. The right button dismisses
        // it and finishes the screen.
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage(message)
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setLeftButtonText(getString(R.string.cancel))
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        cancelBookingRequest();
                    }
                })
                .setRightButtonText("退出")
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    // 强制取消预约

    public final void cancelBookingRequest() {

        // Posts MyApp.bookingCode to canCelBothCode with the device's project. Failures and
        // error_code values other than "0" show nothing.
        FormBody fb = new FormBody.Builder()
                .add("prjId", deviceInfo.PrjID + "")
                .add("accId", userInfo.AccID + "")
                .add("telPhone", userInfo.TelPhone + "")
                .add("bookingCode", MyApp.bookingCode + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "canCelBothCode")
                .post(fb).build();

        httpClient.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // The body is parsed on the OkHttp thread, and only the toast is posted to the UI
                // thread.
                BaseEntity baseEntity = new Gson().fromJson(result, BaseEntity.class);
                if (baseEntity.getError_code().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showToast("澡堂预约码取消成功!");
                        }
                    });
                }
            }

        });
    }


    @Subscribe
    public void onevetMsg(String msg) {

        if (msg.equals("washingtimeover")) {
            // The timer ending triggers a fresh device query, whose reply arrives in
            // chaxueNewshebeiOnback.
            CMDUtils.chaxueshebei(bluetoothService, true);
        } else if (msg.equals("bind_new_decive")) {
            resetConnection();
        } else if (msg.equals("monney_is_change")) {
            // Reloads the user from prefs, which AccountInfoSaver writes, before redrawing the
            // balance.
            userInfo = Common.getUserInfo(prefs);
            remainMoneyView.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
    }


    /**
     * Unregisters the receiver here; onDestroy tolerates it having already been unregistered.
     */
    public final void resetConnection() {
        // This call throws if the receiver is not registered, unlike the guarded call in
        // onDestroy.
        unregisterReceiver(stateReceiver);
        // 6 is FIND_USER_TIMEOUT; removing it keeps a pending timeout from stopping a later
        // connection.
        mHandler.removeMessages(6);

        if (bluetoothService != null) {
            if (bluetoothService.getState() == 3) {
                bluetoothService.stop();
            }
        }
        timeView.stopTimer();

        // Both counters go back to 0, as they do when a connection reaches IN_USE.
        retryCount = 0;
        useCount = 0;
    }

    /**
     * Offline, it hides the spinner, shows the no-network dialog and returns. Otherwise it
     * disables the image so taps are ignored until a reply re-enables it.
     */
    public final void startDownRate(int projectId, int devId, byte[] challengeA,
                                    byte[] challengeB) {
        if (!Common.isNetWorkConnected(EleUsingActivity.this)) {
            hideLoading();
            Common.showNoNetworkDailog(alertDialog, EleUsingActivity.this);
            return;
        }
        deviceStateImg.setEnabled(false);
        requestDownRate(projectId, devId, challengeA, challengeB);
    }

    /**
     * Acts only on reqCode 101 with RESULT_OK. A model with null money bills 0. state is set to
     * WAITING_FREE without calling updateStateView.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_OK && reqCode == 101) {
            washingModel = (WashingModelInfo) data.getExtras()
                    .getSerializable("model_chose");
            if (washingModel != null) {
                deviceModelView.setText(washingModel.getTypename());
                int price = 0;
                if (washingModel.getMoney() != null) {
                    price = Integer.parseInt(washingModel.getMoney());
                }
                billMoneyView.setText(Common.getShowMonty(price,
                        getString(R.string.yuan1)));
                state = WAITING_FREE;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getExtras();
        if (b == null) {
            return;
        }

        // DeviceInfo is checked first, so an intent with both extras switches the device and
        // ignores model_chose.
        if (intent.getExtras().getSerializable("DeviceInfo") != null) {
            deviceInfo = (DeviceInfo) intent.getExtras().getSerializable(
                    "DeviceInfo");
            // The model belongs to the previous device, so it is dropped before rebinding.
            washingModel = null;
            bindViews();
            refreshDeviceAndReconnect();
            setClickListeners();
        } else if (intent.getExtras().getSerializable("model_chose") != null) {
            // After a model is picked, either a query is sent over the open link or a new connect
            // is started. Both paths lead to chaxueNewshebeiOnback, which starts the rate download
            // when the device reports state 0.
            washingModel = (WashingModelInfo) intent.getExtras()
                    .getSerializable("model_chose");
            if (washingModel != null) {
                deviceModelView.setText(washingModel.getTypename());
                int price = 0;
                if (washingModel.getMoney() != null) {
                    price = Integer.parseInt(washingModel.getMoney());
                }
                billMoneyView.setText(Common.getShowMonty(price,
                        getString(R.string.yuan1)));
                // When getState() returns 3 the link is reused and only chaxueshebei is sent.
                if (bluetoothService.getState() == 3) {
                    showLoading();
                    CMDUtils.chaxueshebei(bluetoothService, true);
                } else {
                    showLoading();
                    bluetoothService.connect(bluetoothAdapter
                            .getRemoteDevice(deviceInfo.devMac));
                }
            }

        }

    }

    /**
     * Does the same work as initDeviceViews but connects after a 200 ms delay and does not reload
     * the project list.
     */
    public final void refreshDeviceAndReconnect() {
        if (deviceInfo != null) {
            devTypeText = deviceInfo.DevTypeID + "";
            projectNameView.setText(deviceInfo.PrjName);
            deviceNameView.setText(deviceInfo.DevName);
            remainMoneyView.setText(Common.getShowMonty(userInfo.AccMoney
                    + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
        billMoneyView
                .setText(Common.getShowMonty(0, getString(R.string.yuan1)));
        deviceModelView.setText("--");
        if (!bluetoothAdapter.isEnabled()) {
            // 手机蓝牙未开启
            state = BLUETOOTH_DISCONNECT_STATE;
            updateStateView(state);
            showBluetoothDisconnectDialog();
        } else {
            showLoading();
            // new Handler() binds to the current thread's Looper, the main thread here, so the
            // connect runs 200 ms later on that thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    bluetoothService.connect(bluetoothAdapter
                            .getRemoteDevice(deviceInfo.devMac));
                }
            }, 200);
        }
    }
}
