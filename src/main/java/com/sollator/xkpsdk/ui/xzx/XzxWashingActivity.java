package com.sollator.xkpsdk.ui.xzx;

import com.example.jooronjar.BluetoothService;
import com.example.jooronjar.DownRateInfo;
import com.example.jooronjar.utils.WashingSession;
import com.example.jooronjar.utils.AnalyTools;
import com.example.jooronjar.utils.CMDUtils;
import com.example.jooronjar.utils.DigitalTrans;
import com.example.jooronjar.utils.WaterCodeListener;
import sdk.core.lib.dialog.AnimationType;
import lib.shared.core.receiver.BluetoothStateReceiver;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.databean.WashingModelInfo;
import com.sollator.xkpsdk.databean.WashingPerMonneyBean;
import com.sollator.xkpsdk.databean.WashingPerMonneyResult;
import com.sollator.xkpsdk.databean.xzx.MessageEvent;
import com.sollator.xkpsdk.databean.xzx.XzxPostConsumeData;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.response.PublicPostConsumeData;
import com.sollator.xkpsdk.ui.BaseActivity;
import com.sollator.xkpsdk.ui.H5Activity;
import com.sollator.xkpsdk.ui.MyDespoitActivity;
import com.sollator.xkpsdk.ui.SearchBratheDeviceActivity;
import com.sollator.xkpsdk.ui.WashingConsumeActivity;
import com.sollator.xkpsdk.ui.WashingModelActivity;
import com.sollator.xkpsdk.widget.TimeView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import netlib.core.http.client.HttpClient;
import netlib.core.http.client.support.HttpCallback;
import netlib.core.http.client.support.RequestParams;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * While shown, this activity must be both the BluetoothService handler target and the AnalyTools
 * listener. initViews sets both, and onResume sets the handler again.
 */
public class XzxWashingActivity extends BaseActivity implements WaterCodeListener {
    /**
     * Holds 0 or one of the codes 0x1f to 0x2a named in updateStatusView and bindListeners. A tap
     * on the status image branches on it, so a value set without calling updateStatusView (0x28 in
     * onActivityResult, 0x2a for a machine in use) changes what a tap does but not what is drawn.
     */
    public int state = 0;
    public DeviceInfo deviceInfo;
    public RelativeLayout modelChoseLayout;        //模式选择
    public TextView projectNameText;
    public TextView deviceNameText;     //设备名称
    public TextView deviceModelText;
    public TextView billText;      //预扣的金额
    public TextView remainText;    //余额
    public TimeView timeView;
    /**
     * A non-null model means "start as soon as the device reports idle" in chaxueNewshebeiOnback.
     * It is cleared after a start, after a failed start and in state 0x27, so that a later query
     * does not start a second wash.
     */
    public WashingModelInfo washingModel;
    public ImageView deviceStateImage;
    public ProgressBar progressBar;
    public TextView connectStateText;

    /**
     * Built in startRemoteConsume from the downRate reply. startDeal then reads its money and mode
     * for the start_washing event.
     */
    public WashingSession washingSession;
    public DownRateInfo rateInfo;
    /**
     * Rebuilt on each device query as area + "&" + devType, then copied into the session sent with
     * the rate.
     */
    public String deviceKey;
    public int productId;          //项目ID
    public String devTypeKey;
    public int modelTypeId;        //模式id
    public int devTypeId;          //设备类型id
    /**
     * The account the device last reported, or this user's own account after a successful start.
     * It is compared with userInfo.AccID to decide whose wash is billed and whether the consume
     * screen opens.
     */
    public int accountId = 0;      //用户ID
    public int areaId;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothService bluetoothManager = null;
    /**
     * Registered in initViews. receiverRegistered keeps onDestroy and rebindDevice from
     * unregistering a receiver that is no longer registered.
     */
    public BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);//监听蓝牙打开关闭提醒
    private boolean receiverRegistered = false;
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_READ = 2;

    /**
     * Countdown value handed to timeView. It comes from the model's times on start, or from the
     * device's usedTime when resuming a wash of this account.
     */
    public int remainTime = 10000;
    /**
     * Key bytes reported by the device in the last query. They are passed unchanged to
     * CMDUtils.sendRate.
     */
    public byte[] keyData, keyData2;
    /**
     * Both counters are reset to 0 on each successful connection and in rebindDevice.
     */
    public int failCount = 0;
    public int retryCount = 0;
    /**
     * The default Handler constructor binds to the looper of the thread that builds the activity,
     * here the main thread, so every case may touch views. Codes 1 and 2 come from
     * BluetoothService, and 6 is posted by resetTimeout.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    // arg1 is the connection state from BluetoothService. 2 is connecting, 3 is
                    // connected, 4 is disconnected and 5 is failed. The same value 3 is tested
                    // through getState() everywhere else.
                    switch (msg.arg1) {
                        case 2:
                            state = 0x25;   //连接中
                            break;
                        case 3:
                            hideProgress();
                            state = 0x22;  //连接成功状态
                            // Arms the 60 second disconnect. updateStatusView(0x22) below then
                            // sends the first device query.
                            resetTimeout();
                            break;
                        case 4:  //连接断开
                            state = 0x26;
                            break;
                        case 5:
                            hideProgress();
                            showConnectFail();      //连接失败
                            state = 0x21;
                            break;
                        default:
                            break;
                    }
                    // An arg1 outside 2 to 5 leaves state unchanged, but the screen is still
                    // redrawn with it.
                    updateStatusView(state);

                    break;
                case MESSAGE_READ:
                    byte[] data = (byte[]) msg.obj;
                    // The raw frame goes to AnalyTools (the hex text is not used), which calls
                    // back into the WaterCodeListener methods of this class.
                    DigitalTrans.bytesToHexString(data);
                    // AnalyTools must see whole frames in arrival order, because its callbacks
                    // (chaxueNewshebeiOnback, startDeal, caijishujuOnback and the rest) drive
                    // every state change after the connection.
                    AnalyTools.analyWaterDatas(data);

                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < data.length; i++) {
                        buffer.append(data[i]);
                    }
                    break;
                case 6:     //连接超时，关闭资源
                    // The link is dropped only if it is still connected. State 0 makes a tap on
                    // the image do nothing until the next link event sets a new state.
                    if (bluetoothManager != null && bluetoothManager.getState() == 3) {
                        bluetoothManager.stop();
                        state = 0;
                    }
                    break;
                case 7:
                    // Same cleanup as a failed startDeal: a failure dialog, a savexf report if a
                    // rate was fetched, the chosen model cleared and the link stopped.
                    showStartFailed();
                    if (rateInfo != null) { //检测费率参数是否为空
                        XzxPostConsumeData postConsumeData = new XzxPostConsumeData();
                        postConsumeData.downRateInfo = rateInfo;
                        postConsumeData.productid = productId;
                        postConsumeData.devid = deviceInfo.DevID;
                        saveConsume(postConsumeData);
                    }
                    if (washingModel != null) {
                        washingModel = null;
                    }
                    if (bluetoothManager.getState() == 3) {
                        bluetoothManager.stop();
                    }
                    break;
            }
        }
    };
    /**
     * Counts failed savexf uploads in uploadConsume. At 3 the device is acknowledged even without
     * a successful upload.
     */
    public int submitCount = 0;            //消费上报尝试次数
    public int requestCode = 0x3ea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xzx_washing);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        // prefs and userInfo are base-class fields. userInfo must be loaded here, before initViews
        // reads GroupID.
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        // The launching intent must carry a Serializable DeviceInfo. refreshDevice uses its devMac
        // to connect.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("DeviceInfo");
        // Order matters: initViews creates the adapter and the service reference that
        // refreshDevice connects with, and bindListeners needs the views that initViews looked up.
        initViews();
        refreshDevice();
        bindListeners();
        // Needed for onevetMsg, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void fanhuicunchuOnback(boolean success) {
        if (success) {
            if (accountId == userInfo.AccID && userInfo.GroupID == 2) {
                Intent intent = new Intent();
                intent.setClass(this, WashingConsumeActivity.class);
                intent.putExtra("time", washTime);
                intent.putExtra("ykmonney", moneyText);
                intent.putExtra("model", modelTypeId + "");
                startActivity(intent);
                finish();
            }
            state = 0x27;
            updateStatusView(state);
        }
    }

    /**
     * Set in caijishujuOnback and read only by fanhuicunchuOnback.
     */
    public String washTime, moneyText;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getExtras() != null) {
            if (intent.getExtras().getSerializable("DeviceInfo") != null) {
                deviceInfo = (DeviceInfo) intent.getExtras().getSerializable("DeviceInfo");
                washingModel = null;
                initViews();
                refreshDevice();
                bindListeners();
            } else if (intent.getExtras().getSerializable("model_chose") != null) {
                washingModel = (WashingModelInfo) intent.getExtras().getSerializable("model_chose");
                if (washingModel != null) {     //选择了模式
                    deviceModelText.setText(washingModel.getTypename());

                    int bill = 0;
                    if(washingModel.getMoney() != null) {
                        // A null money string counts as 0. A non-numeric one makes
                        // Integer.parseInt throw NumberFormatException.
                        bill = Integer.parseInt(washingModel.getMoney());
                    }
                    billText.setText(Common.getShowMonty(bill, getString(R.string.yuan1)));

                    // When connected, the device is queried at once, and a reply with workState 0
                    // starts the remote consume because washingModel is now set. Otherwise the
                    // connect event leads to updateStatusView(0x22), which sends the same query.
                    if (bluetoothManager.getState() == 3) {
                        showProgress();
                        CMDUtils.chaxueshebei(bluetoothManager, true);
                    } else {
                        bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        showProgress();
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            if (requestCode == 0x65) {
                washingModel = (WashingModelInfo) intent.getExtras().getSerializable("model_chose");
                if (washingModel != null) {     //选择了模式
                    deviceModelText.setText(washingModel.getTypename());

                    int bill = 0;
                    if(washingModel.getMoney() != null) {
                        bill = Integer.parseInt(washingModel.getMoney());
                    }
                    billText.setText(Common.getShowMonty(bill, getString(R.string.yuan1)));
                    state = 0x28;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on resume because BluetoothService is a shared instance that
        // another screen may have pointed at its own handler.
        bluetoothManager.setHandlerContext(mHandler);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown: it unregisters the receiver, cancels a pending timeout so it cannot fire after
        // destroy, drops the link and stops the timer. alertDialog is nulled so that dialog
        // helpers called late return early.
        if (receiverRegistered) {
            unregisterReceiver(bluetoothReceiver);
            receiverRegistered = false;
        }
        mHandler.removeMessages(6);

        if (bluetoothManager != null && bluetoothManager.getState() == 3) {
            bluetoothManager.stop();
        }
        timeView.stop();
        EventBus.getDefault().unregister(this);
        alertDialog = null;
    }

    /**
     * 隐藏进度条
     */
    public final void hideProgress() {
        // Re-enabling the image and text lets taps through again. showProgress disables them while
        // a connection or request is pending.
        progressBar.setVisibility(View.GONE);
        deviceStateImage.setEnabled(true);
        connectStateText.setEnabled(true);
    }

    /**
     * 显示进度条
     */
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        deviceStateImage.setEnabled(false);
        connectStateText.setEnabled(false);
    }

    /**
     * The tap action depends on state: it reconnects after a failure or a disconnect, opens mode
     * selection when ready, and re-queries the device when it is in use by someone else.
     */
    public final void bindListeners() {
        deviceStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (state) {
                    case 0://未知状态，可能程序刚进来
                        break;
                    case 0x1f://蓝牙未打开
                        showBluetoothDisconnectDialog();
                        break;
                    case 0x20://未连接
                        // Connects without showing progress, unlike the 0x21 and 0x26 cases.
                        if (bluetoothManager != null)
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        break;
                    case 0x21://连接失败
                        if (bluetoothManager != null) {
                            showProgress();
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        }
                        break;
                    case 0x22://连接成功
                        break;
                    case 0x23://洗衣中
                        break;
                    case 0x24://正在生成账单
                        break;
                    case 0x25://连接中
                        break;
                    case 0x26: //重新连接
                        if (bluetoothManager != null) {
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                            showProgress();
                        }
                        break;
                    case 0x27://开始洗衣，选择模式
                        // 0x27 and 0x28 act the same. WashingModelActivity gets the DeviceInfo
                        // under "mDeviceInfo" and is started without a request code.
                        if (deviceInfo == null) {
                            showToast("设备信息:NULL");
                            return;
                        }

                        Intent intent = new Intent(XzxWashingActivity.this, WashingModelActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mDeviceInfo", deviceInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 0x28://开始洗衣，选择模式
                        if (deviceInfo == null) {
                            showToast("设备信息:NULL");
                            return;
                        }

                        Intent modelIntent = new Intent(XzxWashingActivity.this, WashingModelActivity.class);
                        Bundle modelBundle = new Bundle();
                        modelBundle.putSerializable("mDeviceInfo", deviceInfo);
                        modelIntent.putExtras(modelBundle);
                        startActivity(modelIntent);
                        break;
                    case 0x2a://设备正被他人使用
                        // The re-query lets the device's current work state decide the next step,
                        // such as a countdown or idle again.
                        if (bluetoothManager.getState() == 3) {
                            CMDUtils.chaxueshebei(bluetoothManager, true);
                        } else {
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                            showProgress();
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        deviceNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name doubles as a help link only after updateStatusView(0x21) has replaced
                // it with exactly this text. The check compares text, so any other wording
                // disables it.
                if (deviceNameText.getText().toString().equals("未连接到洗衣机?")) {
                    Intent intent = new Intent();
                    intent.setClass(XzxWashingActivity.this, H5Activity.class);
                    intent.putExtra("h5_tag", "lbssb");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills the labels from the device and the user's balance (AccMoney + GivenAccMoney), resets
     * the bill to 0 and the model to "--", then either reports Bluetooth as off or connects
     * directly to devMac.
     */
    public final void refreshDevice() {

        if (deviceInfo != null) {   // 格式化 设备信息
            devTypeKey = deviceInfo.DevTypeID + "";

            projectNameText.setText(deviceInfo.PrjName);
            deviceNameText.setText(deviceInfo.DevName);

            remainText.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }

        billText.setText(Common.getShowMonty(0, getString(R.string.yuan1)));
        deviceModelText.setText("--");

        // With Bluetooth off, no connection is attempted. State 0x1f makes a tap show the
        // Bluetooth dialog again.
        if (!bluetoothAdapter.isEnabled()) {
            state = 0x1f;
            updateStatusView(state);
            showBluetoothDisconnectDialog();
        } else {
            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
            showProgress();
        }
    }

    public final void initViews() {

        // Only group 2 users get the "change washer" button, which opens
        // SearchBratheDeviceActivity with capture_type 6.
        initTitleBar("洗衣");

        if (userInfo.GroupID == 2) {
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText("更换洗衣机");
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(XzxWashingActivity.this, SearchBratheDeviceActivity.class);
                    intent.putExtra("capture_type", 6);
                    startActivity(intent);
                }
            });
        }

        projectNameText = (TextView) findViewById(R.id.project_name_txt);
        deviceStateImage = (ImageView) findViewById(R.id.device_state_img);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        connectStateText = (TextView) findViewById(R.id.device_connect_state_txt);
        modelChoseLayout = (RelativeLayout) findViewById(R.id.washing_model_chose);
        deviceNameText = (TextView) findViewById(R.id.device_name_txt);
        deviceModelText = (TextView) findViewById(R.id.device_model_txt);
        billText = (TextView) findViewById(R.id.monney_bill);    //预计支付
        remainText = (TextView) findViewById(R.id.monney_remain);   //余额
        timeView = (TimeView) findViewById(R.id.washing_time);

        deviceStateImage.setImageResource(R.mipmap.washing_unconnect);
        connectStateText.setText("未连接");

        //获取蓝牙对象
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // BluetoothService is a shared instance. The handler and callback set below replace any
        // set by other screens.
        bluetoothManager = BluetoothService.sharedManager();
        //设置handler
        bluetoothManager.setHandlerContext(mHandler);
        //监听广播
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);
        // The flag records the registration so that rebindDevice and onDestroy unregister only
        // once.
        receiverRegistered = true;
        //设置上报的回调接口
        AnalyTools.setWaterCodeLisnter(this);
    }

    /**
     * 处理事件消息
     */
    @Subscribe
    public void onevetMsg(String msg) {
        if (msg.equals("washingtimeover")) {
            CMDUtils.chaxueshebei(bluetoothManager, true);
        }
        if (msg.equals("bind_new_decive")) {
            rebindDevice();
        }
        if (msg.equals("monney_is_change")) {

            userInfo = Common.getUserInfo(prefs);
            remainText.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }

    }

    /**
     * 取消当前所有联机状态和计时器
     */
    public final void rebindDevice() {
        // Unregisters the receiver if registered. onDestroy unregisters it only if a new
        // registration was made in between.
        if (receiverRegistered) {
            unregisterReceiver(bluetoothReceiver);
            receiverRegistered = false;
        }
        // Cancels the pending timeout so that a later message 6 does not stop a connection made
        // afterwards.
        mHandler.removeMessages(6);
        if (bluetoothManager != null && bluetoothManager.getState() == 3) {
            bluetoothManager.stop();
        }

        timeView.stop();
        failCount = 0;
        retryCount = 0;
    }

    /**
     * 查询费率
     *
     * @param productId
     * @param did
     * @param keyData
     * @param keyData2
     */
    public final void startRemoteConsume(int productId, int did, byte[] keyData, byte[] keyData2) {
        if (Common.isNetWorkConnected(this)) {
            RequestParams params = new RequestParams();
            if (userInfo == null)
                return;
            // Blocks further taps while the request is out. The failure and most error branches
            // enable the image again.
            deviceStateImage.setEnabled(false);

            params.put("PrjID", productId + "");
            params.put("AccID", userInfo.AccID + "");
            params.put("GroupID", userInfo.GroupID + "");
            params.put("DevID", did + "");
            params.put("consumeMothe", "1");

            params.put("xfMothe", washingModel.getTypeid() + "");

            params.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);
            params.put("phoneSystem", "Android");
            params.put("version", MyApp.version);

            HttpClient asyncHttpClient = new HttpClient();
            asyncHttpClient.post(Common.XZX_BASE_URL + "downRate", params, new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    super.onSuccess(obj);
                    String result = obj.toString();
                    PublicGetData data = new Gson().fromJson(result, PublicGetData.class);
                    if (data == null)
                        return;

                    // "0" is success. "7" logs the user out, "2" asks for a deposit, "4" shows the
                    // server message and "6" is a low balance. Any other code is checked for the
                    // low-balance phrase in its message.
                    if (data.error_code.equals("0")) {
                        rateInfo = new Gson().fromJson(data.data, DownRateInfo.class);
                        if (rateInfo == null) {
                            showToast("费率参数:null");
                            deviceStateImage.setEnabled(true);
                            return;
                        }
                        int mode = washingModel.getTypeid();
                        // Only modes 0x21 to 0x24 (33 to 36) pass, the same codes
                        // chaxueNewshebeiOnback turns into mode names.
                        if (mode > 0x24 || mode < 0x21) {
                            showToast("洗衣模式错误!");
                            return;
                        }

                        washingSession = new WashingSession();
                        // Drops the first two characters of the server's consumeTime, so
                        // "XY123456" becomes "123456".
                        washingSession.consumeTime = rateInfo.consumeTime.substring(2, rateInfo.consumeTime.length());
                        washingSession.rateCode = rateInfo.rateCode;
                        washingSession.deviceKey = deviceKey;
                        // chargeMode, startFlag, defaultTime and the reserved fields are fixed
                        // values. Money and times are parsed from the model's strings and throw
                        // NumberFormatException if either is not numeric.
                        washingSession.chargeMode = 2;
                        washingSession.money = Integer.parseInt(washingModel.getMoney());
                        washingSession.times = Integer.parseInt(washingModel.getTimes());
                        washingSession.upMoney = 0;
                        washingSession.mode = washingModel.getTypeid();  //洗衣模式
                        washingSession.startFlag = 1;
                        washingSession.defaultTime = 10000;

                        washingSession.reserved1 = 0;
                        washingSession.reserved2 = 0;
                        washingSession.reserved3 = 0;
                        washingSession.reserved4 = 0;
                        washingSession.reserved5 = 0;
                        washingSession.reserved6 = 0;
                        washingSession.reserved7 = 0;
                        washingSession.reserved8 = 0;

                        try {
                            // The QrType argument follows the user's group. An IOException from
                            // sendRate is only printed, so no dialog appears and the progress bar
                            // stays shown.
                            if (userInfo.GroupID == 2) {    //参数QrType为 2
                                CMDUtils.sendRate(bluetoothManager, washingSession, productId, userInfo.AccID,
                                        2, keyData, keyData2, true);

                            } else {    //参数QrType为 1
                                CMDUtils.sendRate(bluetoothManager, washingSession, productId, userInfo.AccID,
                                        1, keyData, keyData2, true);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (data.error_code.equals("7")) {
                        Common.logout2(XzxWashingActivity.this, prefs, alertDialog, data.message);
                        hideProgress();
                    } else if (data.error_code.equals("2")) {//交押金
                        showDepositDialog(data.message);
                        hideProgress();
                    } else if (data.error_code.equals("4")) {
                        showErrorDialog(data.message);
                        hideProgress();
                    } else if (data.error_code.equals("6")) {// 余额不足
                        showBalanceDialog();
                        hideProgress();
                    } else {
                        deviceStateImage.setEnabled(true);

                        // Besides showing the dialog, a low balance refreshes the stored account
                        // so the balance label is current.
                        if (data.message.contains("余额不足")) {
                            showBalanceDialog();
                            fetchAccountInfo(userInfo);//查询用户余额，更新界面
                        } else {
                            showErrorDialog(data.message);
                        }
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int i, String s) {
                    super.onFailure(throwable, i, s);
                    hideProgress();
                    deviceStateImage.setEnabled(true);
                }
            });

        } else {
            hideProgress();
            Common.showNoNetworkDailog(alertDialog, this);
        }
    }

    /**
     * 查询本次洗衣的金额
     */
    public final void fetchPerMoney() {
        RequestParams params = new RequestParams();
        params.put("DevMac", deviceInfo.devMac);
        params.put("PrjID", deviceInfo.PrjID + "");
        params.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);
        params.put("phoneSystem", "Android");
        params.put("version", MyApp.version);
        new HttpClient().post(Common.XZX_BASE_URL + "getOrderByMac", params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                WashingPerMonneyResult result = new Gson().fromJson(obj.toString(), WashingPerMonneyResult.class);
                if (result.getError_code().equals("0")) {
                    WashingPerMonneyBean bean = result.getData();
                    if (bean != null) {
                        // perMoney must be numeric, or Integer.parseInt throws
                        // NumberFormatException.
                        billText.setText(Common.getShowMonty(Integer.parseInt(bean.getPerMoney()),
                                getString(R.string.yuan1)));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int i, String s) {
                super.onFailure(throwable, i, s);
                showToast(s);
            }
        });
    }

    /**
     * 展示设备已经更新,请重新绑定
     */
    public final void showConfigChanged() {
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).
                setMessage("洗衣机信息已修改,请重新绑定").
                setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * 设备已经更新,请联系管理员
     */
    public final void showContactAdmin() {
        hideProgress();
        if (alertDialog == null) {
            return;
        }

        alertDialog.setTitle(getString(R.string.tips)).
                setMessage("该设备信息已修改,请联系管理员").
                setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * 设备已经更新,请重新登记
     */
    public final void showReRegister() {
        hideProgress();
        if (alertDialog == null) {
            return;
        }

        alertDialog.setTitle(getString(R.string.tips)).
                setMessage("该设备信息已修改,请重新登记").
                setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }).show();

    }

    /**
     * 保存消费记录
     *
     * @param postConsumeData
     */
    public final void saveConsume(XzxPostConsumeData postConsumeData) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
        FormBody formBody = new FormBody.Builder()
                .add("PrjID", postConsumeData.productid + "")
                .add("AccID", userInfo.AccID + "")
                .add("DevID", postConsumeData.devid + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("UpMoney", "0")
                .add("PerMoney", washingModel.getMoney() + "")
                .add("ConsumeDT", rateInfo.consumeTime)
                .add("devType", deviceInfo.Dsbtypeid + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .build();
        Request request = new Request.Builder()
                .url(Common.XZX_BASE_URL + "savexf")
                .post(formBody)
                .build();
        // OkHttp runs these callbacks on a background thread. Both outcomes only clear the chosen
        // model and ignore the response.
        okHttpClient.newCall(request).enqueue(new Callback() {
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
     * 更新界面状态
     *
     * @param i
     */
    public final void updateStatusView(int i) {
        ColorStateList redColor = getResources().getColorStateList(R.color.red);
        ColorStateList txtOne = getResources().getColorStateList(R.color.txt_one);
        // The project name color is reset on every call, whatever the state.
        projectNameText.setTextColor(txtOne);

        switch (i) {
            case 0x1f: // 蓝牙未打开
                connectStateText.setText("蓝牙未开启");
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                break;
            case 0x20: // 未连接
                connectStateText.setText("未连接");
                deviceStateImage.setImageResource(R.mipmap.washing_unconnect);
                break;
            case 0x21://连接失败
                hideProgress();
                connectStateText.setText("连接失败");
                deviceStateImage.setImageResource(R.mipmap.washing_unconnect);
                deviceNameText.setText("未连接到洗衣机?");
                deviceNameText.setTextColor(redColor);
                break;
            case 0x22: //连接成功
                hideProgress();
                failCount = 0;
                retryCount = 0;
                deviceNameText.setText(deviceInfo.DevName);
                deviceNameText.setTextColor(txtOne);
                connectStateText.setText("开始洗衣");
                deviceStateImage.setImageResource(R.mipmap.washing);
                CMDUtils.chaxueshebei(bluetoothManager, true);
                break;
            case 0x23: //洗衣中 倒计时中
                hideProgress();
                connectStateText.setText("洗衣中..");
                timeView.setVisibility(View.VISIBLE);
                deviceStateImage.setImageResource(R.drawable.animation_washing);
                // The cast relies on the resource set just above being an AnimationDrawable. Any
                // other drawable would throw ClassCastException.
                AnimationDrawable drawable = (AnimationDrawable) deviceStateImage.getDrawable();
                drawable.start();
                break;
            case 0x24: //正在生成账单
                connectStateText.setText("正在生成账单,请稍候");
                deviceStateImage.setImageResource(R.mipmap.washing);
                hideProgress();
                break;
            case 0x25://连接中
                connectStateText.setText("连接中");
                deviceStateImage.setImageResource(R.mipmap.washing_unconnect);
                showProgress();
                break;
            case 0x26://重新连接
                connectStateText.setText("重新连接");
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                timeView.setVisibility(View.GONE);
                timeView.stop();
                hideProgress();
                deviceStateImage.setEnabled(true);
                break;
            case 0x27://开始洗衣
                connectStateText.setText("开始洗衣");
                deviceStateImage.setImageResource(R.mipmap.washing);
                if (washingModel != null) {
                    washingModel = null;
                }
                hideProgress();
                break;
            case 0x28://开始洗衣
                connectStateText.setText("开始洗衣");
                deviceStateImage.setImageResource(R.mipmap.washing);
                hideProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void jieshufeilvOnback(boolean success, int state) {
    }

    @Override
    public void xiafafeilvOnback(boolean success) {
    }

    @Override
    public void chaxueNewshebeiOnback(boolean success, int workState, int deviceNo, int prjId, int accId, byte[] key,
                                      byte[] key2, int area, int devType, int modelType, int usedTime, String info) {
        // Every device reply pushes the 60 second disconnect back. All reported values are stored
        // before the checks, so later steps such as startRemoteConsume and uploadConsume use them.
        resetTimeout();
        modelTypeId = modelType;
        areaId = area;
        devTypeId = devType;
        accountId = accId;
        productId = prjId;
        keyData = key;
        keyData2 = key2;
        // For area 2 and devType 5 the key becomes "2&5".
        deviceKey = area + "&" + devType;
        if (!success) {
            // A failed query only shows a toast. Processing goes on with whatever values were
            // reported.
            Toast.makeText(this, "查询设备失败,请稍后重试", Toast.LENGTH_SHORT).show();
        }
        UserInfo user = userInfo;
        int groupId = user.GroupID;
        // Group 2 users need a nonzero project and a device type and project matching their own.
        // Group 1 users need only the device type to match. Each mismatch drops the link and shows
        // its own dialog.
        if (groupId == 2) {
            if (prjId == 0) {
                if (bluetoothManager.getState() == 3) {
                    bluetoothManager.stop();
                }
                showContactAdmin();
                return;
            }
            if (deviceInfo.DevTypeID != devType || user.PrjID != prjId) {
                if (bluetoothManager.getState() == 3) {
                    bluetoothManager.stop();
                }
                showConfigChanged();
                return;
            }
        } else if (groupId == 1 && deviceInfo.DevTypeID != devType) {
            if (bluetoothManager.getState() == 3) {
                bluetoothManager.stop();
            }
            showReRegister();
            return;
        }
        // Only area 2 replies go on to the work-state handling. Any other area ends here after the
        // values are stored.
        if (area == 2) {
            switch (workState) {
                case 0:
                    // Idle device: the screen goes to 0x28, and the rate request starts only if a
                    // mode has already been chosen.
                    state = 0x28;
                    updateStatusView(state);
                    if (washingModel != null) {
                        state = 0x28;
                        showProgress();
                        startRemoteConsume(productId, deviceInfo.DevID, keyData, keyData2);
                    }
                    break;
                case 1:
                    // The same account resumes its countdown from usedTime and shows the mode name
                    // for codes 33 to 36 (blank otherwise). Another account gets the in-use dialog
                    // and state 0x2a without a redraw, so the next tap re-queries.
                    if (userInfo.AccID == accId) {
                        remainTime = usedTime;
                        timeView.setTime(remainTime);
                        state = 0x23;
                        updateStatusView(state);
                        String modelName = "";
                        switch (modelType) {
                            case 33:
                                modelName = "标准洗";
                                break;
                            case 34:
                                modelName = "快速洗";
                                break;
                            case 35:
                                modelName = "单脱水";
                                break;
                            case 36:
                                modelName = "大件洗";
                                break;
                            default:
                                break;
                        }
                        deviceModelText.setText(modelName);
                        fetchPerMoney();
                        break;
                    }
                    showUsedDialog(usedTime);
                    state = 0x2a;
                    break;
                case 2:
                    // Work state 2 only shows a dialog and leaves state unchanged.
                    showNoInterrupt();
                    break;
                case 3:
                    // The device has a finished wash to bill. caijishuju asks it for the record,
                    // which arrives in caijishujuOnback.
                    state = 0x24;
                    updateStatusView(state);
                    CMDUtils.caijishuju(bluetoothManager, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void caijishujuOnback(boolean success, String time, int productId, int did, int accid, String groupId, int timeM, String perMonney, String upMoney, String keyId, String keyId2) {
        // 是否是本账号上报消费
        if (success){
            washTime = time;
            moneyText = perMonney;
            if (accountId == userInfo.AccID){
                uploadConsume(true,productId,accid,did,Integer.parseInt(groupId),Integer.parseInt(upMoney),Integer.parseInt(perMonney),time,timeM);
                MessageEvent event = new MessageEvent("finish_washing", true, time, productId, did, accid, groupId,timeM, perMonney, upMoney,keyId,keyId2);
                EventBus.getDefault().post(event);
            } else {
                uploadConsume(false,productId,accid,did,Integer.parseInt(groupId),Integer.parseInt(upMoney),Integer.parseInt(perMonney),time,timeM);
                MessageEvent event = new MessageEvent("finish_washing", false, time, productId, did, accid, groupId, timeM, perMonney, upMoney,keyId,keyId2);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 显示余额不足的对话框
     */
    public final void showBalanceDialog() {
        // Group 1 and group 2 get different texts. Only group 2 posts a "money" event on dismiss,
        // and any other group sees no dialog.
        hideProgress();
        if (alertDialog == null) return;
        if (userInfo.GroupID == 1) {
            alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.yuebuzu_tip2))
                    .setAnimation(AnimationType.Fadein).setCancelable(false)
                    .setRightButtonText("我知道了")
                    .setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }).show();
        } else if (userInfo.GroupID == 2) {
            alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.yuebuzu_tips))
                    .setAnimation(AnimationType.Fadein).setCancelable(false)
                    .setRightButtonText("我知道了")
                    .setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            MessageEvent event = new MessageEvent("money");
                            EventBus.getDefault().post(event);
                        }
                    }).show();
        }
    }

    /**
     * 设备在使用的提示
     *
     * @param time
     */
    public final void showUsedDialog(int time) {
        hideProgress();
        if (alertDialog == null) return;

        //先计算出天数 , 用 除法, 秒 转 分秒
        long day = time / (24 * 60 * 60);
        //计算出小时, 用 剩下的秒数, 除以3600, 就是小时数
        long hour = (time % (24 * 60 * 60)) / (60 * 60);
        //计算出分钟, 用 剩下的秒数, 除以60 就是分数
        long minute = (time % (60 * 60)) / 60;
        //计算出秒,用剩下的秒数 % 60 就是 秒数
        long second = time % 60;
        System.out.println();
        alertDialog.setTitle(getString(R.string.tips)).setMessage("此洗衣机已被使用。预计" + minute + "分钟" + second + "秒后,可以正常使用.")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setLeftButtonText("取消")
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel leaves the screen. "OK" stays, with state 0x2a set by the caller.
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
                }).show();
    }

    /**
     * 开始启动洗衣机出错
     */
    public final void showStartFailed() {
        // Shown on a failed start, from startDeal or handler message 7.
        hideProgress();
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("对不起,洗衣开始失败了.请尝试其他设备!")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).show();
    }

    /**
     * 连接失败的提示
     */
    public final void showConnectFail() {
        // Shown when the handler receives connection state 5.
        hideProgress();
        if (alertDialog == null) return;

        alertDialog.setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.connect_fail))
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Same dialog as showConnectFail, but with the connect_fail2 text.
     */
    public final void showConnectFail2() {
        hideProgress();
        if (alertDialog == null) return;

        alertDialog.setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.connect_fail2))
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).show();
    }

    /**
     * 显示设备需要交押金的提示
     *
     * @param msg
     */
    public final void showDepositDialog(String msg) {
        hideProgress();
        if (alertDialog == null) return;
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("设备需要交押金。当前用户没交押金，确定交纳押金?")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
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
                        Intent intent = new Intent(XzxWashingActivity.this, MyDespoitActivity.class);
                        intent.putExtra("DevType", deviceInfo.DevTypeID + "");
                        XzxWashingActivity.this.startActivity(intent);
                    }
                }).show();
    }

    /**
     * 展示错误对话框
     *
     * @param msg
     */
    public final void showErrorDialog(String msg) {
        // Shows the server's message as is. Dismissing it also drops the Bluetooth link if
        // connected.
        hideProgress();
        if (alertDialog == null) return;

        alertDialog.setTitle(getString(R.string.tips)).setMessage(msg)
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bluetoothManager != null && bluetoothManager.getState() == 3) {
                            bluetoothManager.stop();
                        }
                        alertDialog.dismiss();
                    }
                }).show();

    }

    /**
     * 展示不可中断的提示
     */
    public final void showNoInterrupt() {
        // Confirming closes this screen, and cancel only dismisses the dialog.
        hideProgress();
        if (alertDialog == null) return;

        alertDialog.setTitle(getString(R.string.tips)).
                setMessage(getString(R.string.no_interrupt_tips)).
                setAnimation(AnimationType.Fadein).setCancelable(false)
                .setLeftButtonText(getString(R.string.cancel))
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .setRightButtonText(getString(R.string.sure))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                }).show();
    }

    /**
     * 洗衣机启动结果
     *
     * @param succeed 是否启动成功
     */
    @Override
    public void startDeal(boolean succeed) {
        hideProgress();
        if (succeed) {
            state = 0x23;
            updateStatusView(state);
            remainTime = Integer.parseInt(washingModel.getTimes());
            timeView.setTime(remainTime);

            if (washingModel != null) {
                washingModel = null;
            }

            fetchAccountInfo(userInfo);//查询用户余额，更新界面
            accountId = userInfo.AccID;
            MessageEvent event = new MessageEvent("start_washing", rateInfo.consumeTime, userInfo.PrjID, deviceInfo.DevID
                    , userInfo.AccID, userInfo.GroupID + "", rateInfo.rateCode, washingSession.money + "", washingSession.mode + "", deviceInfo.devMac);
            EventBus.getDefault().post(event);
        } else {
            // On failure, the order is still reported through saveConsume when a rate was fetched,
            // then the link is dropped.
            this.showStartFailed();
            if (rateInfo != null) {
                XzxPostConsumeData postConsumeData = new XzxPostConsumeData();
                postConsumeData.downRateInfo = rateInfo;
                postConsumeData.productid = productId;
                postConsumeData.devid = deviceInfo.DevID;
                saveConsume(postConsumeData);
            }
            if (bluetoothManager.getState() == 3) {
                bluetoothManager.stop();
            }
        }
    }

    @Override
    public void stopDeal(boolean b) {
        if (b) {
            CMDUtils.caijishuju(bluetoothManager, true);
        } else {
            CMDUtils.chaxueshebei(bluetoothManager, true);
        }
    }

    /**
     * 60秒后若仍处于连接状态则断开
     */
    public final void resetTimeout() {
        mHandler.removeMessages(6);
        Message msg = new Message();
        msg.what = 6;
        mHandler.sendMessageDelayed(msg, 60 * 1000);
    }

    /**
     * 上报消费记录
     */
    public final void uploadConsume(final boolean selfUpload, int productId, final int accId, int deviceId, int groupId, int upMoney,
                               int perMonney, final String time, final int modelId) {
        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(alertDialog, this);
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
        FormBody formBody = new FormBody.Builder()
                .add("PrjID", productId + "")
                .add("AccID", accId + "")
                .add("DevID", deviceInfo.DevID + "")
                .add("GroupID", groupId + "")
                .add("UpMoney", upMoney + "")
                .add("PerMoney", perMonney + "")
                .add("ConsumeDT", "20" + time)
                .add("devType", deviceInfo.Dsbtypeid + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .build();
        Request request = new Request.Builder()
                .url(Common.XZX_BASE_URL + "savexf")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is parsed on OkHttp's background thread. Device commands and view
                // changes are then moved to the UI thread.
                String result = response.body().string();
                final PublicPostConsumeData data = new Gson().fromJson(result, PublicPostConsumeData.class);
                XzxWashingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.error_code.equals("0")) {
                            try {
                                CMDUtils.fanhuicunchu(bluetoothManager, true, time, productId, deviceId, accId, modelId);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (data.error_code.equals("7")) {
                            Common.logout2(XzxWashingActivity.this, prefs, alertDialog, data.message);
                        } else {
                            hideProgress();
                            submitCount += 1;
                            // The first and second failed uploads ask the device for the record
                            // again, as the 0x24 path does. The third acknowledges it anyway, so
                            // the device is released even though the server has not stored it.
                            if (submitCount >= 3) {
                                try {
                                    CMDUtils.fanhuicunchu(bluetoothManager, true, time, productId, deviceId, accId, modelId);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CMDUtils.caijishuju(bluetoothManager, true);
                            }
                        }
                    }
                });

            }
        });

    }

    /**
     * 获取用户信息
     *
     * @param u user info
     */
    public final void fetchAccountInfo(final UserInfo u) {
        if (Common.isNetWorkConnected(this)) {

            RequestParams params = new RequestParams();

            params.put("TelPhone", u.TelPhone + "");
            params.put("PrjID", u.PrjID + "");

            params.put("WXID", "0");
            params.put("loginCode", u.TelPhone + "," + u.loginCode);
            params.put("phoneSystem", "Android");
            params.put("version", MyApp.version);

            // Group 1 users are sent as isOpUser "1", and every other group as "0".
            if (userInfo.GroupID == 1)
                params.put("isOpUser", "1");
            else
                params.put("isOpUser", "0");
            HttpClient asyncHttpClient = new HttpClient();
            asyncHttpClient.post(Common.XZX_BASE_URL + "accountInfo", params, new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    super.onSuccess(obj);
                    String result = obj.toString();
                    PublicGetData data = new Gson().fromJson(result, PublicGetData.class);
                    if (data.error_code.equals("0")) {
                        UserInfo user = new Gson().fromJson(data.data, UserInfo.class);
                        // loginCode is copied from the user passed in, so the saved record keeps
                        // the value later requests send.
                        user.loginCode = u.loginCode;
                        if (user != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("user_phone_num", user.TelPhone + "");
                            editor.putString("user_info", new Gson().toJson(user));
                            editor.putInt("is_user", user.GroupID);
                            // commit writes synchronously, so a later read of prefs on this thread
                            // sees the new user.
                            editor.commit();
                            try {
                                // Any exception while setting the balance text is swallowed, so
                                // the stored prefs stay updated even if the view fails.
                                remainText.setText(Common.getShowMonty(user.AccMoney + user.GivenAccMoney, getString(R.string.yuan1)));
                            } catch (Exception e) {
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Throwable throwable, int i, String s) {
                    super.onFailure(throwable, i, s);
                }
            });


        }
    }
}
