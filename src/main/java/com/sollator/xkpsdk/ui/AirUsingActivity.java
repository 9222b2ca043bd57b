/*
 * Drives one Bluetooth device session on screen: it connects to the device named by the
 * "DeviceInfo" intent extra, shows progress through the shared stateCode field, and reacts to
 * parsed device replies that arrive through the WaterCodeListener callbacks. A connect message on
 * mHandler sets stateCode 34, and updateConnectionState then sends the device query. Its answer
 * reaches chaxueNewshebeiOnback, which checks project ownership and, for a switched-off device,
 * fetches rate data from the server (requestDownRate) and writes it to the device with
 * CMDUtils.dealStart. Side requests load card packages, the room's card count and the operator's
 * project list, and mHandler message 6 serves as a five-minute idle timer that drops the link.
 * bindViews must run before connectDevice, because it creates the adapter and service that
 * connectDevice uses.
 */
package com.sollator.xkpsdk.ui;

import sdk.core.lib.dialog.AnimationType;
import lib.shared.core.receiver.BluetoothStateReceiver;
import lib.shared.core.util.DecryptUtil;
import app.core.common.util.DialogFactory;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.jooronjar.BluetoothService;
import com.example.jooronjar.utils.AnalyTools;
import com.example.jooronjar.utils.CMDUtils;
import com.example.jooronjar.utils.DigitalTrans;
import com.example.jooronjar.utils.WaterCodeListener;
import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.CardPackageResult;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.PrjIDItem;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.AirCardCountEntity;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.DownFateEntity;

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

/**
 * Implements WaterCodeListener so that bindViews can register this activity with
 * AnalyTools.setWaterCodeLisnter, which lets parsed device replies arrive through the callback
 * methods further down.
 */
public class AirUsingActivity extends BaseActivity implements WaterCodeListener {

    /**
     * Chosen per device type in updateDeviceView. Types 7 and 8 leave animationRes untouched, so
     * on a fresh activity it stays 0, and state 35 then shows the static dryer_connected image in
     * place of an animation.
     */
    public int normalImageRes, selectedImageRes, animationRes;
    public LinearLayout cardLayoutOne, cardLayoutTwo;
    public Button cardBuyButton;
    public TextView cardTimeText, deviceNameText, projectNameText, connectStateText;
    public ProgressBar progressBar;
    public ImageView deviceStateImage;
    public DeviceInfo deviceInfo;
    /**
     * Current UI state code, read by both updateConnectionState (for display) and the image click
     * handler (to pick an action). The values 31 to 42 carry the meanings in the case comments of
     * those switches. The idle timeout sets it to 0, which matches no case in either switch.
     */
    public int stateCode = 0;
    /**
     * Taken from BluetoothService.sharedManager(), so every screen that calls that method gets
     * this same service object.
     */
    public BluetoothService bluetoothService = null;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Set to 0 on each connect and in showDeviceErrorDialog, and set to 1 just before a device
     * query is sent from a tap.
     */
    public int connectAttempts = 0;
    /**
     * Both retry fields are cleared together, on a successful connection (state 34) and in
     * releaseBluetooth.
     */
    public int retryFlag = 0;
    public int retryCounter = 0;
    public SharedPreferences preferences;
    /**
     * Loaded in onCreate from the "adminInfo" preferences. Its GroupID (1 or 2) picks the branch
     * in the card layout setup, checkDeviceOwnership, showPackageTipDialog and syncAccountInfo.
     */
    public UserInfo userInfo3;
    public String deviceTypeName = "";
    /**
     * Filled by chaxueNewshebeiOnback and passed to startDownRate. requestDownRate sends the first
     * two bytes of keyBytes to the server as randomNumber.
     */
    public byte[] payloadBytes, keyBytes;
    /**
     * All three come from the latest device query. macType and macCode build the MacType form
     * field, and checkDeviceOwnership tests projectId.
     */
    public int macType, macCode, projectId;
    /**
     * The last parsed rate response. submitConsume reads its data, so submitConsume relies on a
     * requestDownRate response having been parsed first; the rate send that leads to
     * xiafafeilvOnback follows such a parse.
     */
    public DownFateEntity downFate;
    /**
     * Filled asynchronously by requestProjectList and null until that response arrives. While it
     * is null or empty, checkDeviceOwnership falls back to comparing against the user's own PrjID.
     */
    public List<String> projectIds;
    /**
     * Registered in bindViews and unregistered in releaseBluetooth and onDestroy. Each bindViews
     * call registers it again.
     */
    public BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);

    /**
     * Passed to the shared BluetoothService by setHandlerContext. It handles three message kinds:
     * what 1 (connection state in arg1), what 2 (raw device bytes in obj) and what 6 (the idle
     * timeout posted by restartIdleTimer).
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 蓝牙连接状态变化
                    // Maps arg1 from the service to a UI state: 2 to 37 (connecting), 3 to 34
                    // (connected), 4 to 38 (tap to retry) and 5 to 33 (failed, with a toast). Any
                    // other arg1 leaves stateCode as it was.
                    switch (msg.arg1) {
                        case 2:
                            AirUsingActivity.this.stateCode = 37;
                            break;
                        case 3:
                            // Clears the spinner and restarts the five-minute idle timer. Handling
                            // state 34 below then sends the device query.
                            AirUsingActivity.this.resetLoadingState();
                            AirUsingActivity.this.stateCode = 34;
                            AirUsingActivity.this.restartIdleTimer();
                            break;
                        case 4:
                            AirUsingActivity.this.stateCode = 38;
                            break;
                        case 5:
                            AirUsingActivity.this.showToast("连接失败,请稍后再试!");
                            AirUsingActivity.this.stateCode = 33;
                            break;
                        default:
                            break;
                    }
                    // Runs for every what 1 message, including an unmatched arg1, so the current
                    // state is drawn again. For example, with stateCode already 34, an unmatched
                    // arg1 sends one more device query.
                    AirUsingActivity.this.updateConnectionState(AirUsingActivity.this.stateCode);
                    break;
                case 2: // 收到设备数据
                    byte[] WriteBuf = (byte[]) msg.obj;
                    DigitalTrans.bytesToHexString(WriteBuf);
                    // AnalyTools parses the bytes for the listener set in bindViews, which is this
                    // activity. Query, deal and rate results therefore return through the
                    // callbacks such as chaxueNewshebeiOnback and xiafafeilvOnback.
                    AnalyTools.analyWaterDatas(WriteBuf);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < WriteBuf.length; i++)
                        sb.append(WriteBuf[i]);
                    break;
                case 6: // 空闲超时,断开连接
                    // The idle timeout stops the link only when the service reports state 3, the
                    // same arg1 value that the case above maps to stateCode 34. It resets
                    // stateCode to 0 without calling updateConnectionState, so the last status
                    // text stays on screen.
                    if (AirUsingActivity.this.bluetoothService != null &&
                            AirUsingActivity.this.bluetoothService.getState() == 3) {
                        AirUsingActivity.this.bluetoothService.stop();
                        AirUsingActivity.this.stateCode = 0;
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Copied from the device query and sent as the protocolType field of the rate request.
     */
    public String protocolType = "";
    /**
     * Holds accID from the device query, and is replaced by userInfo3.AccID after a successful
     * rate send.
     */
    public int accountId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews has to come before updateDeviceView and connectDevice. It looks up the views
        // they write to and creates bluetoothAdapter and bluetoothService, which connectDevice
        // uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_using);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);

        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo3 = Common.getUserInfo(preferences);
        // The launching intent must carry extras holding a serializable under "DeviceInfo".
        // getExtras() returns null otherwise, and the chained call would throw.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("DeviceInfo");

        bindViews();
        updateDeviceView();
        connectDevice();
        bindClickListeners();

        // Subscribes eventMsg to String events. onDestroy removes the subscription.
        EventBus.getDefault().register(this);
        // submitConsume returns early only while orderState is -1, so this value lets consumption
        // records be sent.
        MyApp.orderState = 1;

        // Users in GroupID 1 never see the card area, and no card package query is made for them.
        // Every other group queries the server.
        if (userInfo3.GroupID == 1) {
            cardLayoutOne.setVisibility(View.GONE);
            cardLayoutTwo.setVisibility(View.GONE);
        } else
            queryCardPackages();
    }

    @Subscribe
    public void eventMsg(String tag) {
        // Tags are compared exactly as spelled. Any other string is ignored.
        if (tag.equals("bind_new_decive")) {
            // Unregisters the receiver and drops the link. The receiver stays unregistered until
            // bindViews runs again from onNewIntent.
            releaseBluetooth();
        } else if (tag.equals("cardPackage_scuess")) {
            // 用户购卡成功,刷新空调卡信息
            fetchNeededCards();
        }
    }

    //获取空调卡包信息
    public final void queryCardPackages() {
        // Posts to "yetc" with the device's PrjID and the user's AccID. The result picks which of
        // the two card layouts is visible.
        FormBody pack = new FormBody.Builder()
                .add("PrjID", deviceInfo.PrjID + "")
                .add("AccID", userInfo3.AccID + "")
                .add("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();
        final Request request = new Request.Builder()
                .url(Common.BASE_URL + "yetc")
                .post(pack)
                .build();
        // A failed request is ignored, so the layouts keep their current visibility.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response2) throws IOException {
                // The body is read on OkHttp's worker thread. Parsing and view changes move to the
                // UI thread through runOnUiThread.
                final String body = response2.body().string();
                if (!DialogFactory.isNotEmpty(body)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CardPackageResult cardPackage = new Gson().fromJson(body, CardPackageResult.class);
                        //包数为0
                        if (cardPackage.getData().size() == 0) {
                            return;
                        }
                        //是否包含地区
                        boolean isContain = false;
                        int index = 0;
                        // The loop never breaks, so the last matching entry wins. For example, if
                        // entries 1 and 3 both match the device type and area, index ends at 3.
                        for (int i = 0; i < cardPackage.getData().size(); i++) {
                            // An entry matches only when its deposit type equals DevTypeID and its
                            // area equals FJID.
                            if (cardPackage.getData().get(i).getDepositxtype() == deviceInfo.DevTypeID && cardPackage.getData().get(i).getAreaID() == deviceInfo.FJID) {
                                isContain = true;
                                index = i;
                            }
                        }
                        if (isContain) {
                            cardLayoutOne.setVisibility(View.GONE);
                            cardLayoutTwo.setVisibility(View.VISIBLE);
                            cardTimeText.setText(cardPackage.getData().get(index).getKtyxq());
                        } else {
                            cardLayoutOne.setVisibility(View.VISIBLE);
                            cardLayoutTwo.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs from both onCreate and onNewIntent. Besides the view lookups, it hands the handler to
     * the shared service, registers the Bluetooth receiver and sets this activity as the
     * AnalyTools listener.
     */
    public final void bindViews() {
        cardLayoutOne = (LinearLayout) findViewById(R.id.air_card_layout_1);
        cardLayoutTwo = (LinearLayout) findViewById(R.id.air_card_layout_2);
        cardBuyButton = (Button) findViewById(R.id.air_card_buy);
        cardTimeText = (TextView) findViewById(R.id.air_card_time);
        deviceNameText = (TextView) findViewById(R.id.device_name_txt);
        projectNameText = (TextView) findViewById(R.id.project_name_txt);
        deviceStateImage = (ImageView) findViewById(R.id.device_state_img);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        connectStateText = (TextView) findViewById(R.id.device_connect_state_txt);

        initBluetooth();
        // These two strings are the framework's adapter-state-changed and bond-state-changed
        // broadcast actions.
        IntentFilter localIntentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        localIntentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        registerReceiver(bluetoothReceiver, localIntentFilter);
        AnalyTools.setWaterCodeLisnter(this);
    }

    public final void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothService = BluetoothService.sharedManager();
        // The shared service posts state and data messages to whichever handler was set here most
        // recently, so this screen gets them once it binds.
        bluetoothService.setHandlerContext(mHandler);
    }

    public final void connectDevice() {
        // With Bluetooth off, the screen shows state 31 and the enable prompt, and no connect is
        // attempted. Tapping the image later shows the prompt again.
        if (!bluetoothAdapter.isEnabled()) {
            stateCode = 31;
            updateConnectionState(stateCode);
            showBluetoothDisconnectDialog();
        } else {
            // getRemoteDevice expects a valid colon-separated hardware address and throws
            // IllegalArgumentException for any other string.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceInfo.devMac);
            bluetoothService.connect(device);
        }
        connectAttempts = 0;

        // Runs whether or not Bluetooth is on. Its result must arrive before the first device
        // query callback, or checkDeviceOwnership falls back to the single PrjID comparison.
        requestProjectList();
    }

    /**
     * Picks the images and label from Dsbtypeid and writes the device's project and location to
     * the screen. An unlisted type leaves the image fields and label unchanged, and the label
     * starts as "".
     */
    public final void updateDeviceView() {
        if (deviceInfo != null) {
            switch (deviceInfo.Dsbtypeid) {
                case 5://饮水
                    normalImageRes = R.drawable.start_water_normal;
                    selectedImageRes = R.drawable.start_water_select;
                    animationRes = R.drawable.animation_water;
                    deviceTypeName = "饮水";
                    break;
                case 8://充电器
                    normalImageRes = R.mipmap.dryer_unconnected;
                    selectedImageRes = R.mipmap.dryer_unconnected;
                    deviceTypeName = "充电器";
                    break;
                case 255://其他设备
                    normalImageRes = 0;
                    selectedImageRes = 0;
                    animationRes = 0;
                    deviceTypeName = "设备";
                    break;
                case 7://吹风机
                    normalImageRes = R.mipmap.dryer_unconnected;
                    selectedImageRes = R.mipmap.dryer_unconnected;
                    deviceTypeName = "吹风机";
                    break;
                case 4://洗澡
                    normalImageRes = R.drawable.start_brathe_normal;
                    selectedImageRes = R.drawable.start_brathe_select;
                    animationRes = R.drawable.animation_brathe;
                    deviceTypeName = "洗澡";
                    break;
                case 9://空调
                    normalImageRes = R.mipmap.air_unconnected;
                    selectedImageRes = R.mipmap.air_unconnected;
                    animationRes = R.drawable.animation_air;
                    deviceTypeName = "空调";
                    break;
                default:
                    break;
            }
            initTitleBar(deviceTypeName);
            deviceStateImage.setImageResource(normalImageRes);
            connectStateText.setText("未连接");
            projectNameText.setText(deviceInfo.PrjName);
            // Builds the location line from four names joined by "-", for example "A-B-C-D".
            deviceNameText.setText(deviceInfo.QUName + "-" + deviceInfo.LDName + "-" + deviceInfo.LCName + "-" + deviceInfo.FJName);
        }
    }

    /**
     * The image click does different work for each stateCode. Calling this again from onNewIntent
     * replaces both listeners, because setOnClickListener keeps only the last one.
     */
    public final void bindClickListeners() {
        deviceStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (stateCode) {
                    case 31: //蓝牙未开启
                        showBluetoothDisconnectDialog();
                        break;
                    case 32://未连接
                        if (bluetoothService != null) {
                            // State 32 reconnects without a spinner. States 33, 34, 38 and 42
                            // below also reconnect, but show the spinner.
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceInfo.devMac);
                            bluetoothService.connect(device);
                        }
                        break;
                    case 33://连接失败
                        if (bluetoothService != null) {
                            showLoading();
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceInfo.devMac);
                            bluetoothService.connect(device);
                        }
                        break;
                    case 34: //连接成功
                        if (bluetoothService != null) {
                            showLoading();
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceInfo.devMac);
                            bluetoothService.connect(device);
                        }
                        break;
                    case 38://点击重试
                        if (bluetoothService != null) {
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceInfo.devMac);
                            bluetoothService.connect(device);
                            showLoading();
                        }
                        break;

                    case 39: //查询设备
                        //是否已经连接蓝牙
                        if (bluetoothService != null) {
                            // Sends the device query only when the service reports state 3.
                            // Otherwise it reconnects first, and the connect message later leads
                            // to the query through state 34.
                            if (bluetoothService.getState() == 3) {
                                connectAttempts = 1;
                                // The answer comes back through chaxueNewshebeiOnback, which
                                // decides whether rate data is downloaded.
                                CMDUtils.chaxueshebei(bluetoothService, true);
                            } else {
                                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceInfo.devMac);
                                bluetoothService.connect(device);
                                showLoading();
                            }

                        }
                        break;

                    case 40: //查询设备，重新下发费率
                        // Resends the query. When the device again reports remoteSwitch 0,
                        // chaxueNewshebeiOnback downloads the rate once more.
                        connectAttempts = 1;
                        CMDUtils.chaxueshebei(bluetoothService, true);
                        showLoading();
                        break;
                    case 42: // 点击重试,重新连接
                        if (bluetoothService != null) {
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceInfo.devMac);
                            bluetoothService.connect(device);
                            showLoading();
                        }
                        break;
                    case 36: //结束订单,采集数据
                        // Asks the device for its usage data. The image is disabled so repeated
                        // taps send nothing more, and resetLoadingState or states 38 and 39 enable
                        // it again.
                        CMDUtils.caijishuju(bluetoothService, true);
                        deviceStateImage.setEnabled(false);
                        break;
                    default:
                        break;
                }

            }
        });
        cardBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device is handed on under the key "mDeviceInfo", not the "DeviceInfo" key
                // this screen reads.
                Intent intent = new Intent(AirUsingActivity.this, CardPackageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", deviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Turns a state code into status text and image, and some codes also act: 34 clears the retry
     * counters and sends the device query, 37 and 41 show the spinner, and 33, 38 and 42 hide it.
     * The parameter shadows the field, and every caller passes the field.
     */
    public final void updateConnectionState(int stateCode) {
        getResources().getColorStateList(R.color.red);
        ColorStateList txtone = getResources().getColorStateList(R.color.txt_one);
        // The project name colour is reset to txt_one on every state change.
        projectNameText.setTextColor(txtone);
        switch (stateCode) {
            case 31: //蓝牙未开启
                connectStateText.setText("蓝牙未开启");
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                break;
            case 32://未连接
                connectStateText.setText("未连接");
                deviceStateImage.setImageResource(normalImageRes);
                break;
            case 34: //蓝牙连接成功,查询设备
            {
                retryFlag = 0;
                retryCounter = 0;
                resetLoadingState();
                // A successful connection always triggers the device query from here. The
                // handler's arg1 3 path depends on this call.
                CMDUtils.chaxueshebei(bluetoothService, true);
                connectStateText.setText("连接成功");
                deviceStateImage.setImageResource(selectedImageRes);
            }
            break;

            case 35: //空调已开启
                connectStateText.setText("空调已开启");
                // animationRes must point to an animation drawable, because getDrawable() is cast
                // to AnimationDrawable and started. When it is 0, a static image is used.
                if (animationRes != 0) {
                    deviceStateImage.setImageResource(animationRes);
                    AnimationDrawable animationDrawable = ((AnimationDrawable) deviceStateImage
                            .getDrawable());

                    animationDrawable.start();
                } else
                    deviceStateImage.setImageResource(R.mipmap.dryer_connected);

                break;
            case 37://连接中
                connectStateText.setText("连接中.");
                deviceStateImage.setImageResource(normalImageRes);
                showLoading();
                break;
            case 33://连接失败
                resetLoadingState();
                connectStateText.setText("连接失败");
                deviceStateImage.setImageResource(normalImageRes);
                break;
            case 38://点击重试
                resetLoadingState();
                connectStateText.setText("点击重试");
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                // Reaching the retry state closes any dialog still open, so the retry tap is
                // visible.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                deviceStateImage.setEnabled(true);
                break;
            case 41://蓝牙配对中
                showLoading();
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                connectStateText.setText("蓝牙配对中.");
                break;
            case 42://点击重试
                resetLoadingState();
                connectStateText.setText("点击重试");
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                break;
            case 36: //结束订单
                connectStateText.setText("结束订单");
                deviceStateImage.setImageResource(selectedImageRes);
                break;
            case 39: //开始使用
                // States 39 and 40 share their text: type 4 shows a bath label, type 5 a water
                // label, the other listed types a generic start label, and an unlisted type keeps
                // the old text. Only 39 re-enables the image.
                switch (deviceInfo.Dsbtypeid) {
                    case 9://空调
                        connectStateText.setText("开始使用");
                        break;
                    case 8://充电器
                        connectStateText.setText("开始使用");
                        break;
                    case 255://其他设备
                        connectStateText.setText("开始使用");
                        break;
                    case 7://吹风机
                        connectStateText.setText("开始使用");
                        break;
                    case 4://洗澡
                        connectStateText.setText("开始洗澡");
                        break;
                    case 5://饮水
                        connectStateText.setText("开始用水");
                        break;

                    default:
                        break;
                }

                deviceStateImage.setImageResource(selectedImageRes);
                deviceStateImage.setEnabled(true);
                break;
            case 40: //开始使用,下发费率中
                switch (deviceInfo.Dsbtypeid) {
                    case 9://空调
                        connectStateText.setText("开始使用");
                        break;
                    case 8://充电器
                        connectStateText.setText("开始使用");
                        break;
                    case 255://其他设备
                        connectStateText.setText("开始使用");
                        break;
                    case 7://吹风机
                        connectStateText.setText("开始使用");
                        break;
                    case 4://洗澡
                        connectStateText.setText("开始洗澡");
                        break;
                    case 5://饮水
                        connectStateText.setText("开始用水");
                        break;

                    default:
                        break;
                }
                deviceStateImage.setImageResource(selectedImageRes);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must carry extras with a "DeviceInfo" serializable, just as in onCreate.
        deviceInfo = (DeviceInfo) intent.getExtras().getSerializable("DeviceInfo");
        bindViews();
        updateDeviceView();
        bindClickListeners();
        if (!bluetoothAdapter.isEnabled()) {
            stateCode = 31;
            updateConnectionState(stateCode);
            showBluetoothDisconnectDialog();
        } else {
            // The connect is posted 400 ms later on the UI thread, and the runnable reads
            // deviceInfo when it runs.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    bluetoothService.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                }
            }, 400);
        }
        connectAttempts = 0;
    }

    @Override
    public void onDestroy() {
        // Unregisters before stopping the link. If releaseBluetooth has already unregistered the
        // receiver, this second call throws IllegalArgumentException, which is ignored.
        try {
            unregisterReceiver(bluetoothReceiver);
        } catch (IllegalArgumentException e) {
        }
        // Drops any pending idle timeout, so the handler does not stop the service after this
        // screen is gone.
        mHandler.removeMessages(6);
        // The link is stopped only when the service reports state 3.
        if (bluetoothService != null && bluetoothService.getState() == 3) {
            bluetoothService.stop();
        }

        super.onDestroy();
        // Cleared after super.onDestroy. The dialog helpers return early when alertDialog is null.
        alertDialog = null;
        // Ends the EventBus subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pairs with showLoading: these two methods toggle the spinner and the enabled state of the
     * image and status text.
     */
    public final void resetLoadingState() {
        progressBar.setVisibility(View.GONE);
        deviceStateImage.setEnabled(true);
        connectStateText.setEnabled(true);
    }

    /**
     * Disabling the image here makes taps do nothing while a connect, query or rate request is in
     * progress.
     */
    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        deviceStateImage.setEnabled(false);
        connectStateText.setEnabled(false);
    }

    @Override
    public void chaxueNewshebeiOnback(boolean checkSucess,
                                      int remoteSwitch, int isOwn, int projID, int accID,
                                      byte[] dealCode, byte[] tacCode, int macTypes, int macCodes,
                                      int cardsWarnning, int billingType, String protoType) {
        if (!checkSucess) {
            Toast.makeText(this, "查询设备失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        //重置空闲计时
        restartIdleTimer();
        macType = macTypes;
        macCode = macCodes;
        accountId = accID;

        //协议
        protocolType = protoType;

        projectId = projID;
        payloadBytes = dealCode;
        keyBytes = tacCode;
        String macTypeStr = "" + macType + macCode;

        // 判断设备是否属于当前项目
        checkDeviceOwnership(isOwn);

        // Only macTypes 5 goes on. With remoteSwitch 1 the device is shown as on and card counts
        // are checked. With remoteSwitch 0 the rate data is fetched with the values just stored.
        // Any other macTypes or remoteSwitch value stops after the values are stored.
        if (macTypes == 5) {
            switch (remoteSwitch) {
                case 1://打开
                    stateCode = 35;
                    updateConnectionState(stateCode);
                    fetchNeededCards();
                    break;
                case 0://关闭
                    stateCode = 40;
                    updateConnectionState(stateCode);
                    showLoading();
                    startDownRate(projectId, deviceInfo.DevID, payloadBytes, keyBytes);
                    break;
            }
        }
    }

    /**
     * 开始交易结果回调
     */
    @Override
    public void startDeal(boolean isDealStart) {
        // Clears the spinner whatever the outcome. Only a successful start moves the screen to
        // state 35, and a failure is only logged.
        resetLoadingState();
        if (isDealStart) {
            Log.d("AirUsingActivity", "交易开始成功");
            stateCode = 35;
            updateConnectionState(stateCode);
        } else {
            Log.d("AirUsingActivity", "交易开始失败");
        }
    }

    @Override
    public void stopDeal(boolean isDealStop) {
        // 结束交易成功后采集数据
        if (isDealStop) {
            // A successful stop is followed by a usage data collection. When the stop fails,
            // nothing is sent.
            CMDUtils.caijishuju(bluetoothService, true);
        }
    }

    @Override
    public void caijishujuOnback(boolean dataSucess, String flag, int statecode, int deviceID, int restantmoney,
                                 String nodecode, int dealnum, String deathdate, String currentprice, String registerNum, String orderNum) {
    }

    /**
     * 结束费率回调
     *
     * @param response 是否成功
     */
    @Override
    public void jieshufeilvOnback(boolean response, int sucess) {
        // A successful end leads to data collection. A failed end sends the device query again,
        // which comes back through chaxueNewshebeiOnback.
        if (response) {
            CMDUtils.caijishuju(bluetoothService, true);
        } else {
            CMDUtils.chaxueshebei(bluetoothService, true);
        }
    }

    /**
     * 下发费率结果回调
     *
     * @param isSendFeiLvSuc
     */
    @Override
    public void xiafafeilvOnback(boolean isSendFeiLvSuc) {
        // Clears the spinner and enables the image for both outcomes. Success shows state 35, sets
        // accountId and refreshes the account from the server. Failure records a consumption and
        // shows the device error dialog.
        resetLoadingState();
        deviceStateImage.setEnabled(true);
        if (isSendFeiLvSuc) {
            stateCode = 35;
            updateConnectionState(stateCode);
            accountId = userInfo3.AccID;
            //同步账户信息
            syncAccountInfo(userInfo3);
        } else {
            // submitConsume reads downFate, which requestDownRate set before the rate data was
            // written to the device.
            submitConsume();
            showDeviceErrorDialog();
        }
    }

    @Override
    public void fanhuicunchuOnback(boolean response) {
    }

    /**
     * Reports a consumption to "savexf" with the PerMoney and ConsumeDT of the last rate response.
     * It is skipped while MyApp.orderState is -1, and its response is not read.
     */
    public final void submitConsume() {
        if (MyApp.orderState == -1)
            return;
        // The signature covers only these four entries (AccID, ConsumeDT, PerMoney and UpMoney
        // "0"). The form sends the same values, so a change to one must be made in both places.
        Map<String, String> params = new HashMap<String, String>();
        params.put("AccID", userInfo3.AccID + "");
        params.put("ConsumeDT", downFate.getData().getConsumeDT());
        params.put("PerMoney", downFate.getData().getPerMoney() + "");
        params.put("UpMoney", "0");
        FormBody requestBody = new FormBody.Builder()
                .add("PrjID", userInfo3.PrjID + "")
                .add("AccID", userInfo3.AccID + "")
                .add("DevID", deviceInfo.DevID + "")
                .add("GroupID", userInfo3.GroupID + "")
                .add("UpMoney", "0")
                .add("PerMoney", downFate.getData().getPerMoney() + "")
                .add("ConsumeDT", downFate.getData().getConsumeDT())
                .add("devType", deviceInfo.Dsbtypeid + "")
                .add("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("consumeMothe", "0")
                .add("xfMothe", "0")
                .add("signature", SignUtil.sign(params))
                .add("secretToken", MyApp.secretToken)
                .build();
        final Request request = new Request.Builder()
                .url(Common.BASE_URL + "savexf")
                .post(requestBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response2) throws IOException {
            }
        });
    }

    // 下发费率接口请求
    public final void requestDownRate(final int prjId, final int devID, byte[] betCoe, byte[] kcks) {
        // The signature covers AccID, AreaID, DevID, DevMac (with colons) and PrjID. The form
        // sends DevMac without colons, so the signed and sent forms of DevMac differ.
        Map<String, String> params = new HashMap<String, String>();
        params.put("AccID", userInfo3.AccID + "");
        params.put("AreaID", deviceInfo.FJID + "");
        params.put("DevID", devID + "");
        params.put("DevMac", deviceInfo.devMac + "");
        params.put("PrjID", prjId + "");
        String sgnString = SignUtil.sign(params);

        String macAddress = deviceInfo.devMac;
        // Removes the colons from the address, for example "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF".
        String[] macAddrBytes = macAddress.split(":");

        StringBuffer macAddrsb = new StringBuffer();

        for (int i = 0; i < macAddrBytes.length; i++)
            macAddrsb.append(macAddrBytes[i]);

        // kcks must hold at least two bytes, or this throws ArrayIndexOutOfBoundsException. Those
        // two bytes go to the server as randomNumber in hex.
        byte[] randomKey = new byte[2];
        randomKey[0] = kcks[0];
        randomKey[1] = kcks[1];

        // MacType is "0", then macType in decimal, then macCode in DigitalTrans hex form. For
        // macType 5 it starts with "05".
        FormBody pack = new FormBody.Builder()
                .add("PrjID", prjId + "")
                .add("AreaID", deviceInfo.FJID + "")
                .add("AccID", userInfo3.AccID + "")
                .add("GroupID", userInfo3.GroupID + "")
                .add("DevID", devID + "")
                .add("DevMac", macAddrsb.toString())
                .add("randomNumber", DigitalTrans.bytesToHexString(randomKey))
                .add("signature", sgnString)
                .add("MacType", "0" + macType + DigitalTrans.algorismToHEXString(macCode))
                .add("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android")
                .add("protocolType", protocolType + "")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        final Request request = new Request.Builder()
                .url(Common.BASE_URL + "airConditionerDownRate")
                .post(pack)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure clears the spinner and shows a toast on the UI thread.
                // stateCode stays 40, so a tap sends the query again.
                runOnUiThread(new Runnable() {
                    public void run() {
                        resetLoadingState();
                        showToast("下发费率失败,请稍后再试!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response2) throws IOException {
                final String body = response2.body().string();
                String secretData;
                try {
                    // The body comes back encrypted. A failed decrypt clears the spinner and shows
                    // a toast on the UI thread.
                    secretData = DecryptUtil.decrypt(body);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            resetLoadingState();
                            showToast("sorry,this secret key is error!");
                        }
                    });
                    return;
                }
                // An empty decrypted body ends the callback without changing the screen.
                if (!DialogFactory.isNotEmpty(secretData)) {
                    return;
                }

                // Set on the worker thread for any non-empty decrypted reply, before the error
                // code is looked at, so submitConsume can still report.
                MyApp.orderState = 1;
                runOnUiThread(new Runnable() {
                    public void run() {
                        // downFate is assigned here on the UI thread, and submitConsume reads it
                        // later.
                        downFate = new Gson().fromJson(secretData, DownFateEntity.class);
                        // error_code has to be numeric, because Integer.parseInt throws on
                        // anything else. Code 0 writes the server's rate data to the device. Codes
                        // 2, 6, 7 and 10 show the deposit, balance, logout and exit flows. Code -1
                        // checks card counts. Any other code shows the server message.
                        switch (Integer.parseInt(downFate.getError_code())) {
                            case 0:
                                try {
                                    // The device's reply to this write comes back through the
                                    // listener callbacks, such as startDeal or xiafafeilvOnback.
                                    CMDUtils.dealStart(bluetoothService, downFate.getData().getDownData());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    resetLoadingState();
                                    showToast("下发费率失败,请稍后再试!");
                                }
                                break;
                            case 2:
                                showPayDepositDialog(downFate.getMessage());
                                deviceStateImage.setEnabled(true);
                                resetLoadingState();
                                break;
                            case 6: //余额不足
                                resetLoadingState();
                                deviceStateImage.setEnabled(true);
                                showPackageTipDialog();

                                //同步账户信息
                                syncAccountInfo(userInfo3);
                                break;
                            case 7:
                                resetLoadingState();
                                // Hands the dialog and preferences to Common.logout2 along with
                                // the server message.
                                Common.logout2(AirUsingActivity.this, preferences, alertDialog, downFate.getMessage());
                                break;
                            case 10:
                                resetLoadingState();
                                deviceStateImage.setEnabled(true);
                                showExitDialog(downFate.getMessage());
                                break;
                            case -1:
                                fetchNeededCards();
                                break;
                            default:
                                resetLoadingState();
                                deviceStateImage.setEnabled(true);
                                showErrorDialog(downFate.getMessage());
                                break;
                        }
                    }
                });
            }
        });
    }

    //获取空调卡信息
    public final void fetchNeededCards() {
        // Posts to "findNeedCards" for the device's project and area. The answer sets the card
        // expiry line and, when cards are missing, the appeal dialog.
        FormBody pack = new FormBody.Builder()
                .add("PrjID", deviceInfo.PrjID + "")
                .add("AreaID", deviceInfo.FJID + "")
                .add("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        final Request request = new Request.Builder()
                .url(Common.BASE_URL + "findNeedCards")
                .post(pack)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AirCardCountEntity entity = new Gson().fromJson(body, AirCardCountEntity.class);
                        // A missing entity or data object ends the callback without changing the
                        // screen.
                        if (entity == null || entity.getData() == null) {
                            return;
                        }

                        //如果已有空调卡,设置空调时间
                        int remain = entity.getData().getRoomPersons() - entity.getData().getNeedCards();//已经购买的空调卡
                        // When remain is 0 or below, the layouts are left as they are.
                        if (remain > 0) {
                            cardLayoutOne.setVisibility(View.GONE);
                            cardLayoutTwo.setVisibility(View.VISIBLE);
                            entity.getData().getSaveDT();
                            String eT = entity.getData().getEndDT();
                            cardTimeText.setText(eT);
                        }

                        // The HTML text colours the numbers. With 4 persons and 1 needed, it reads
                        // "房间总人数 4 人,已购买空调卡 3 张" and then says one person still needs a card.
                        if (entity.getData().getNeedCards() != 0) {
                            String str = "<font color='#151515'>房间总人数</font> <font color='#18a4ec'>" + entity.getData().getRoomPersons() + " </font><font color='#151515'>人,已购买空调卡</font> <font color='#18a4ec'>"
                                    + remain + " </font><font color='#151515'>张。</br> 还有" + entity.getData().getNeedCards() + "名房间人员未购买空调卡,请购买足够卡后再使用。</font>";
                            showAppealDialog(Html.fromHtml(str));
                        }
                    }
                });
            }
        });
    }

    //释放蓝牙连接
    public final void releaseBluetooth() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // Here it is called directly, with no catch.
        this.unregisterReceiver(bluetoothReceiver);
        this.mHandler.removeMessages(6);
        // As elsewhere, the link is stopped only when the service reports state 3. The retry
        // counters are then cleared.
        if (bluetoothService != null && this.bluetoothService.getState() == 3) {
            this.bluetoothService.stop();
        }
        retryCounter = 0;
        retryFlag = 0;
    }

    // 5分钟无操作后断开蓝牙
    public final void restartIdleTimer() {
        // Removing any pending message 6 first keeps at most one timeout queued. 300000 ms is five
        // minutes, counted from the latest connect or query answer.
        AirUsingActivity.this.mHandler.removeMessages(6);
        Message msg = new Message();
        msg.what = 6;
        AirUsingActivity.this.mHandler.sendMessageDelayed(msg, 300000);
    }

    public final void syncAccountInfo(final UserInfo userInfo) {
        // Does nothing without a network, and sends nothing when offline. The form fields come
        // from userInfo3, and the response is not read.
        if (!Common.isNetWorkConnected(this)) {
            return;
        }
        String isOpUser = "0";
        // Only GroupID 1 is sent as isOpUser "1". Every other group sends "0".
        if (userInfo3.GroupID == 1) {
            isOpUser = "1";
        }
        FormBody pack = new FormBody.Builder()
                .add("PrjID", userInfo3.PrjID + "")
                .add("WXID", "0")
                .add("TelPhone", userInfo3.TelPhone + "")
                .add("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .add("isOpUser", isOpUser)
                .build();

        final Request request = new Request.Builder()
                .url(Common.BASE_URL + "accountInfo")
                .post(pack)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });

    }

    public final void startDownRate(final int prjId, final int devID, byte[] betCoe, byte[] kcks) {
        // Without a network, the no-network dialog is shown and nothing is requested.
        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(alertDialog, this);
            return;
        }
        // The image stays disabled until a response path such as xiafafeilvOnback, the -1 branch
        // or a dialog enables it again.
        deviceStateImage.setEnabled(false);
        requestDownRate(prjId, devID, betCoe, kcks);
    }

    /**
     * Every dialog helper from here on first clears the spinner, then returns without showing
     * anything if alertDialog is null, as it is after onDestroy.
     */
    public final void showErrorDialog(String message) {
        resetLoadingState();
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips)).setMessage(message)
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming the error also stops the link when the service reports state 3, so
                // the next tap has to reconnect.
                if (bluetoothService != null &&
                        bluetoothService.getState() == 3) {
                    bluetoothService.stop();
                }
                alertDialog.dismiss();
            }
        }).show();
    }

    public final void showConnectFailDialog() {
        resetLoadingState();
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.connect_fail2))
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Posts the stored MyApp.bookingCode to "canCelBothCode". A toast confirms success only when
     * error_code is "0", and failures pass silently.
     */
    public final void cancelUseCode() {
        FormBody pack = new FormBody.Builder()
                .add("prjId", deviceInfo.PrjID + "")
                .add("accId", userInfo3.AccID + "")
                .add("telPhone", userInfo3.TelPhone + "")
                .add("bookingCode", MyApp.bookingCode + "")
                .add("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        final Request request = new Request.Builder()
                .url(Common.BASE_URL + "canCelBothCode")
                .post(pack)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                Gson gson = new Gson();
                // The body is parsed on OkHttp's worker thread, and only the toast moves to the UI
                // thread.
                BaseEntity baseEntity = gson.fromJson(body, BaseEntity.class);
                if (baseEntity.getError_code().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("澡堂使用码取消成功!");
                        }
                    });
                }
            }
        });
    }

    public final void showExitDialog(String message) {
        resetLoadingState();
        if (alertDialog == null) return;
        // Shown for rate error code 10. The left button cancels the use code, and the right button
        // closes this screen.
        alertDialog.setTitle(getString(R.string.tips)).setMessage(message)
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setLeftButtonText(getString(R.string.cancel)).setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                cancelUseCode();
            }
        }).setRightButtonText("退出").setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        }).show();
    }

    public final void showPackageTipDialog() {
        resetLoadingState();
        if (alertDialog == null) return;
        // GroupID 1 gets an acknowledge-only message, and GroupID 2 gets a recharge button that
        // opens RechageActivity. Any other group sees no dialog.
        int groupId = userInfo3.GroupID;
        if (groupId == 1) {
            alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.yuebuzu_tip2))
                    .setAnimation(AnimationType.Fadein).setCancelable(false)
                    .setRightButtonText("我知道了").setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            }).show();
        } else if (groupId == 2) {
            alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.yuebuzu_tips))
                    .setAnimation(AnimationType.Fadein).setCancelable(false)
                    .setLeftButtonText(getString(R.string.cancel)).setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            }).setRightButtonText(getString(R.string.charge)).setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(AirUsingActivity.this, RechageActivity.class));
                    alertDialog.dismiss();
                }
            }).show();
        }
    }

    //获取项目ID列表
    public final void requestProjectList() {
        // Posts the user's AccID as OPID to "prjlist" and rebuilds projectIds from the answer. A
        // failed request, an empty body or a non-zero error_code leaves the old list in place.
        FormBody pack = new FormBody.Builder()
                .add("OPID", userInfo3.AccID + "")
                .add("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        final Request request = new Request.Builder()
                .url(Common.BASE_URL + "prjlist")
                .post(pack)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response2) throws IOException {

                final String body = response2.body().string();
                if (!DialogFactory.isNotEmpty(body)) {
                    return;
                }

                PrjIDItemEntity itemEntity = new Gson().fromJson(body, PrjIDItemEntity.class);
                if (itemEntity != null && itemEntity.getError_code().equals("0")) {
                    // The new list replaces the field in one assignment. It is written on OkHttp's
                    // worker thread and read on the UI thread by checkDeviceOwnership.
                    projectIds = new ArrayList<>();
                    List<PrjIDItem> items = itemEntity.getData();
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            projectIds.add(items.get(i).getPrjID() + "");
                        }
                    }

                    //项目ID 1 始终加入列表
                    projectIds.add("1");
                }
            }
        });
    }

    /**
     * Shown to GroupID 1 users when the device reports project 0. Confirming stops the link when
     * the service reports state 3.
     */
    public final void showDeviceInfoChangedDialog() {
        resetLoadingState();
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips)).setMessage("该设备信息已修改，请重新登记")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (bluetoothService.getState() == 3) {
                    bluetoothService.stop();
                }
            }
        }).show();
    }

    /**
     * Shown to GroupID 1 users when the device's project is not theirs. Confirming stops the link
     * the same way.
     */
    public final void showNotOwnProjectDialog() {
        resetLoadingState();
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips)).setMessage("操作失败,此设备非您所属项目!")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (bluetoothService.getState() == 3) {
                    bluetoothService.stop();
                }
            }
        }).show();
    }

    /**
     * The message argument is ignored, and the fixed deposit text is shown. Confirming opens
     * MyDespoitActivity with the device type ID as a string.
     */
    public final void showPayDepositDialog(String message) {
        resetLoadingState();
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips)).setMessage("设备需要交押金当前用户没交押金，确定交纳押金?")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setLeftButtonText("取消").setRightButtonText("确定").setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        }).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(AirUsingActivity.this, MyDespoitActivity.class);
                intent.putExtra("DevType", deviceInfo.DevTypeID + "");
                startActivity(intent);
            }
        }).show();
    }

    public final void showDeviceErrorDialog() {
        resetLoadingState();
        // Reset before the alertDialog null check, so it happens even when no dialog can be shown.
        connectAttempts = 0;
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips)).setMessage("设备出错.再试试吧!")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Confirming stops the link when the service reports state 3, so a retry has to
                // reconnect.
                if (bluetoothService.getState() == 3) {
                    bluetoothService.stop();
                }
            }
        }).show();
    }

    // 马上申诉的dialog
    public final void showAppealDialog(Spanned mServerTime) {
        // Lists the room's card counts. The left button opens the appeal screen and the right
        // button the card shop, each with the device under "mDeviceInfo", and the close button
        // only dismisses.
        resetLoadingState();
        if (alertDialog == null) return;
        alertDialog.setTitle("").setMessageGravity(5).setMessageSpanned(mServerTime)
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setLeftButtonText("申诉").setRightButtonText("购卡").setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(AirUsingActivity.this, AirAppealActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", deviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(AirUsingActivity.this, CardPackageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", deviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }).setCloseButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        }).show();
    }




    /**
     * Checks the project the device reported against the user. GroupID 2 must match its own PrjID,
     * and project 0 always fails. GroupID 1 checks the project list when it is loaded, and
     * otherwise its own PrjID. For example, with projectIds ["12","1"], project 7 shows the
     * not-own dialog and project 1 passes.
     */
    public final void checkDeviceOwnership(int isOwn) {
        if (userInfo3.GroupID == 2) {
            if (projectId == 0) {
                showContactAdminDialog();
            } else {
                if (userInfo3.PrjID != projectId)
                    showContactAdminDialog();
            }
        } else if (userInfo3.GroupID == 1) {
            if (projectId == 0) { //项目ID为零
                showDeviceInfoChangedDialog();
            } else {
                if (projectIds != null && projectIds.size() > 0) {
                    // The list holds strings, so projectId is turned into a string before the
                    // lookup.
                    if (!projectIds.contains(projectId + "")) {
                        showNotOwnProjectDialog();
                    }
                } else {
                    if (userInfo3.PrjID != projectId)
                        showNotOwnProjectDialog();
                }
            }
        } else {
            // Any GroupID other than 1 or 2 gets this toast, and no dialog is shown.
            showToast("用户类型错误");
        }
    }

    /**
     * Shown to GroupID 2 users whose device reports project 0 or another project. Confirming stops
     * the link when the service reports state 3.
     */
    public final void showContactAdminDialog() {
        resetLoadingState();
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips)).setMessage("该设备信息已修改，请联系管理员")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (bluetoothService.getState() == 3) {
                    bluetoothService.stop();
                }
            }
        }).show();
    }
}
