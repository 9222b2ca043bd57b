/*
 * Drives one Bluetooth session with a single device picked on an earlier screen, from connecting
 * through starting a paid session to uploading its consumption record. Replies from the Bluetooth
 * service arrive in mHandler: connection changes move the integer field state through the values
 * 31 to 42, and each value is drawn by updateStateView and read again by the image click handler.
 * The activity registers itself with AnalyTools as the WaterCodeListener, and its public methods
 * ending in Onback take the device replies. A device query starts a consume request, an end
 * request or the record upload, and each upload leads to an acknowledgement sent back to the
 * device. Server calls go through OkHttp with the login fields. Their results are applied on the
 * UI thread, except the project list and the saved consumption result.
 */
package com.sollator.xkpsdk.ui;

import lib.shared.core.receiver.BluetoothStateReceiver;
import app.core.common.util.DialogFactory;
import lib.shared.core.util.DecryptUtil;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;
import sdk.core.lib.dialog.AnimationType;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.sollator.xkpsdk.databean.PerBean;
import com.sollator.xkpsdk.databean.PrjIDItem;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.DownFateEntity;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.response.PublicPostConsumeData;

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

public class Bath2Activity extends BaseActivity implements WaterCodeListener {
    private PublicPostConsumeData consumeData;// 上传消费记录的返回数据
    private PowerManager.WakeLock wakeLock;
    /**
     * Screen state: 31 Bluetooth off, 32 idle, 33 connect failed, 34 connected, 35 session
     * running, 36 busy and reading data, 37 connecting, 38 disconnected, 39 and 40 ready to start,
     * 41 pairing, 42 retry. It is 0 before the first change and after the idle timeout, and the
     * click handler ignores 0.
     */
    private int state = 0;
    private DownFateEntity downFate;// 下发费率数据对象
    private List<String> prjIds;
    private BluetoothAdapter bluetoothAdapter;// 本地蓝牙
    private DeviceInfo deviceInfo;// 传递过来的对象
    private TextView projectNameTxt;// 项目的Name
    private TextView deviceNameTxt;// 设备的Name
    private ImageView deviceStateImg;// 状态图片的改变
    private int normalImageRes;// 未连接时的图片资源
    private int connectedImageRes;// 连接上设备的图片资源
    private TextView monneyBillTxt;// 消费的钱数
    private TextView monneyRemainTxt;// 剩余的钱数
    private ProgressBar progressBar;// 连接进度条
    private TextView connectStateTxt;// 连接状态
    /**
     * Registered in bindViews for adapter state and bond state broadcasts. It may be unregistered
     * twice: once in eventMsg and again in onDestroy.
     */
    private BroadcastReceiver DISCONNECTED_RECEIVER = new BluetoothStateReceiver(this);// 蓝牙状态广播
    private BluetoothService bluetoothService = null; // 本地蓝牙服务信息
    private SharedPreferences adminPrefs;// 本地保存文件
    private UserInfo accountInfo;// 用户信息
    private int animationRes = 0;// 动画资源
    private int deviceState;// 设备工作状态
    private int deviceSubState;// 设备的子状态
    /**
     * Set to 1 only when the user taps a ready state (39 or 40). That tap triggers a device query,
     * so an idle reply starts a consume request and an in-use reply shows the consume menu instead
     * of the interrupt dialog.
     */
    private int connecting = 0;// 是否是点击启动后发起的设备查询
    private int connectFail = 0;// 判断是否是连接失败的标记
    private int reconnectCount = 0;// 触发重连蓝牙的重连次数
    /**
     * Copied from the latest device query reply and passed into startConsumeWithKeys. Only the
     * random number reaches the server in requestDownRate.
     */
    private byte[] keyByte;// 下发费率用到的一个数据
    private byte[] randomNumberByte;// 下发费率用到的一个数据
    private String protocolType = "";// 协议类型
    private String deviceTypeName = "";// 设备的名字

    /**
     * Counts failed record uploads. Failures one and two read the data again; from the third on
     * the device gets the acknowledgement anyway.
     */
    private int retryTimes = 0; // 保存数据的连接重试次数
    /**
     * Written only on a failed upload in saveConsumeRecord and not read anywhere here.
     */
    private int pendingValue; // 重试保存数据时的GroupID
    private int pendingCount; // 重试保存数据时的AccID
    private String pendingData; // 采集数据返回的时间
    /**
     * Account that owns the record being uploaded. fanhuicunchuOnback compares it with the
     * logged-in account to decide whether to refresh the balance or open the receipt.
     */
    private int pendingAccId; // 采集数据返回的AccID
    /**
     * Account the device reports as its current user. It is set to the logged-in account after a
     * successful rate download, so a tap in state 35 can end the session.
     */
    private int selectedAccId = 0; // 当前订单的AccID
    /**
     * Project ID reported by the device. checkAccountPermission and isDeviceInUserProject read
     * this field, so it must be assigned before either is called; 0 always fails the project
     * check.
     */
    private int prjId; // 设备返回的项目ID

    /**
     * Raw list of project IDs stored as strings. It stays null until loadPrjList succeeds.
     */
    public List getPrjIds() {
        return prjIds;
    }

    public void setPrjIds(List prjIds) {
        this.prjIds = prjIds;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public TextView getDeviceNameTxt() {
        return deviceNameTxt;
    }

    public void setConnecting(int connecting) {
        this.connecting = connecting;
    }

    public int getReconnectCount() {
        return reconnectCount;
    }

    public void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    /**
     * Counter exposed for callers outside this class. updateStateView resets it to 0 on a
     * successful connection.
     */
    public void incrementReconnectCount() {
        reconnectCount++;
    }

    public BluetoothService getBluetoothService() {
        return bluetoothService;
    }

    public SharedPreferences getPrefs() {
        return adminPrefs;
    }

    public PublicPostConsumeData getConsumeData() {
        return consumeData;
    }

    public void setConsumeData(PublicPostConsumeData consumeData) {
        this.consumeData = consumeData;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void incrementRetryTimes() {
        retryTimes++;
    }

    public TextView getMonneyRemainTxt() {
        return monneyRemainTxt;
    }

    public int getState2() {
        return state;
    }

    public TextView getMonneyBillTxt() {
        return monneyBillTxt;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Redraws the screen for the given state. Callers assign the state field first and then pass
     * it in, so the stored state and the screen agree.
     */
    public void applyState(int state) {
        updateStateView(state);
    }

    /**
     * Disables the state image and text while a request is outstanding, so repeated taps cannot
     * send a second command.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        deviceStateImg.setEnabled(false);
        connectStateTxt.setEnabled(false);
    }

    public UserInfo getUserInfo() {
        return accountInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.accountInfo = userInfo;
    }

    public int getSelectedAccId() {
        return selectedAccId;
    }

    /**
     * Re-enables the tap targets. Most dialogs call it first so the user can retry after
     * dismissing them.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        deviceStateImg.setEnabled(true);
        connectStateTxt.setEnabled(true);
    }

    public ImageView getDeviceStateImg() {
        return deviceStateImg;
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bath2);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        // Must be loaded before the user info and the views that read it. refreshDeviceView uses
        // accountInfo for the balance.
        adminPrefs = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        accountInfo = Common.getUserInfo(adminPrefs);
        // Throws if the intent carries no extras. The caller must always send a DeviceInfo under
        // this key.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("DeviceInfo");
        // Must run before refreshDeviceView and checkBluetoothAndConnect. It binds the views those
        // methods write to and sets bluetoothAdapter and bluetoothService through initBluetooth.
        bindViews();
        // 显示设备的Name
        refreshDeviceView();
        checkBluetoothAndConnect();
        setupButtons();
        // 注册EventBus的订阅者
        EventBus.getDefault().register(this);
        // Marks an order as active. saveConsume refuses to upload while this value is -1.
        MyApp.orderState = 1;
        // 保持屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here. onResume acquires it with a timeout and onPause releases it.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    /**
     * Uses the shared BluetoothService instance and points its messages at mHandler. From then on
     * connection changes and received bytes are handled by this activity.
     */
    private void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothService = BluetoothService.sharedManager();
        bluetoothService.setHandlerContext(mHandler);
    }

    // 检查蓝牙连接并执行结果
    private void checkBluetoothAndConnect() {
        // When the adapter is off, nothing connects here. State 31 makes a later tap call
        // openBluetooth again.
        if (!bluetoothAdapter.isEnabled()) {
            state = 31;
            applyState(state);
            openBluetooth();
        } else {
            // The device is looked up by the MAC address carried in DeviceInfo; the result arrives
            // as message 1 in mHandler.
            bluetoothService.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
        }
        // A connection started by opening the screen is not a user tap, so the first query reply
        // must not start a session.
        connecting = 0;
        // Loaded in parallel with the connection, so the project list may still be null when the
        // first device reply is checked.
        loadPrjList();
    }

    // 加载项目列表
    private void loadPrjList() {
        // Posts the login fields to prjlist and keeps the project IDs the server returns. Failures
        // and empty or unparsable replies leave prjIds as it was.
        FormBody formBody = new FormBody.Builder().add("OPID", "" + accountInfo.AccID)
                .add("loginCode", accountInfo.TelPhone + "," + accountInfo.loginCode)
                .add("phoneSystem", "Android").add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken).build();
        Request request = new Request.Builder().url(Common.BASE_URL + "prjlist").post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp callback thread, so prjIds is written off the UI thread.
                String result = response.body().string();
                if (!DialogFactory.isNotEmpty(result)) {
                    return;
                }
                PrjIDItemEntity publicPostConsumeData = new Gson().fromJson(result, PrjIDItemEntity.class);
                if (publicPostConsumeData == null) {
                    return;
                }
                // Any error code other than "0" leaves the previous list in place.
                if (publicPostConsumeData.getError_code().equals("0")) {
                    setPrjIds(new ArrayList<>());
                    List<PrjIDItem> prjIDItems = publicPostConsumeData.getData();
                    if (prjIDItems != null && prjIDItems.size() > 0) {
                        for (int i = 0; i < prjIDItems.size(); i++) {
                            getPrjIds().add("" + prjIDItems.get(i).getPrjID());
                        }
                    }
                    // "1" is appended after the server IDs on every success. A successful load
                    // therefore never leaves the list empty, and checks for an empty list only
                    // apply before the first success.
                    getPrjIds().add("1");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timeout is 1000 * 60 * 10 = 600000 ms, ten minutes. After that the lock releases
        // itself even if the screen stays resumed.
        wakeLock.acquire(1000 * 60 * 10);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 超时后锁已自动释放
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Called from both onCreate and onNewIntent. Besides finding views it also initialises
     * Bluetooth, registers the receiver and registers this activity as the water-code listener.
     */
    private void bindViews() {
        projectNameTxt = (TextView) findViewById(R.id.project_name_txt);
        deviceStateImg = (ImageView) findViewById(R.id.device_state_img);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        connectStateTxt = (TextView) findViewById(R.id.device_connect_state_txt);
        deviceNameTxt = (TextView) findViewById(R.id.device_name_txt);
        monneyBillTxt = (TextView) findViewById(R.id.monney_bill);
        monneyRemainTxt = (TextView) findViewById(R.id.monney_remain);
        // 初始化蓝牙
        initBluetooth();
        // 蓝牙广播的过滤
        IntentFilter mFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        mFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // Listens for adapter on/off and bond changes. This receiver is the one onDestroy and
        // eventMsg unregister.
        registerReceiver(DISCONNECTED_RECEIVER, mFilter);
        // 增加接口
        AnalyTools.setWaterCodeLisnter(this);
    }

    private void refreshDeviceView() {
        if (deviceInfo == null) {
            return;
        }
        // Picks the idle image, connected image, running animation and title by device type. An
        // unknown type keeps the previous values, which start as 0 and an empty name.
        switch (deviceInfo.Dsbtypeid) {
            case 4:// 洗澡
                normalImageRes = R.drawable.start_brathe_normal;
                connectedImageRes = R.drawable.start_brathe_select;
                animationRes = R.drawable.animation_brathe;
                deviceTypeName = "洗澡";
                break;
            case 5:// 饮水
                normalImageRes = R.drawable.start_water_normal;
                connectedImageRes = R.drawable.start_water_select;
                animationRes = R.drawable.animation_water;
                deviceTypeName = "饮水";
                break;
            case 7:// 吹风机
                normalImageRes = R.mipmap.dryer_unconnected;
                connectedImageRes = R.mipmap.dryer_unconnected;
                deviceTypeName = "吹风机";
                break;
            case 8:// 充电器
                normalImageRes = R.mipmap.dryer_unconnected;
                connectedImageRes = R.mipmap.dryer_unconnected;
                deviceTypeName = "充电器";
                break;
            case 9:// 空调
                animationRes = 0;
                normalImageRes = 0;
                connectedImageRes = 0;
                deviceTypeName = "空调";
                break;
            // Types 9 and 255 use resource 0. setImageResource(0) clears the image, and state 35
            // falls back to the static running icon.
            case 255:
                normalImageRes = 0;
                connectedImageRes = 0;
                animationRes = 0;
                deviceTypeName = "设备";
                break;
            default:
                break;
        }
        // Uses the display name chosen above, so an unknown type gets an empty title.
        initTitleBar(deviceTypeName);
        deviceStateImg.setImageResource(normalImageRes);
        connectStateTxt.setText("未连接");
        projectNameTxt.setText(deviceInfo.PrjName);
        deviceNameTxt.setText(deviceInfo.DevName);
        // The bill starts at zero. The balance is AccMoney plus GivenAccMoney; for example 10 and
        // 2 show as 12 with the yuan suffix.
        monneyBillTxt.setText(Common.getShowMonty(0, getString(R.string.yuan1)));
        monneyRemainTxt.setText(Common.getShowMonty(accountInfo.AccMoney + accountInfo.GivenAccMoney,
                getString(R.string.yuan1)));
    }

    // 用户点击了重新连接 按钮
    private void setupButtons() {
        // One tap handler serves every state; what it does depends on the current value of state.
        // States 37 and 41 do nothing, and so does any value not listed, such as 0.
        deviceStateImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Reads the field, not the screen, so setState and applyState must be kept in
                // step.
                switch (getState2()) {
                    case 31:
                        openBluetooth();
                        break;
                    case 32:
                        if (bluetoothService != null) {
                            bluetoothService.connect(getBluetoothAdapter().getRemoteDevice(getDeviceInfo().devMac));
                        }
                        break;
                    case 33:
                        if (bluetoothService != null) {
                            showProgress();
                            bluetoothService.connect(getBluetoothAdapter().getRemoteDevice(getDeviceInfo().devMac));
                        }
                        break;
                    case 34:
                        if (bluetoothService != null) {
                            showProgress();
                            bluetoothService.connect(getBluetoothAdapter().getRemoteDevice(getDeviceInfo().devMac));
                        }
                        break;
                    // Type 5 devices send the end command without the account check. Other types
                    // end only when the device's current user matches the logged-in account.
                    case 35:
                        // 结束费率
                        if (deviceInfo.Dsbtypeid == 5) {
                            showProgress();
                            CMDUtils.jieshufeilv(bluetoothService, true);
                            return;
                        }
                        // selectedAccId comes from the device reply or from a successful rate
                        // download. A session owned by someone else cannot be ended from here.
                        if (accountInfo.AccID == getSelectedAccId()) {
                            endFeeRate();
                        }
                        break;
                    // Disabled until the data reply comes back, so the read command is not sent
                    // twice.
                    case 36:
                        CMDUtils.caijishuju(bluetoothService, true);
                        deviceStateImg.setEnabled(false);
                        break;
                    case 37:
                        break;
                    case 38:
                        if (bluetoothService != null) {
                            bluetoothService.connect(getBluetoothAdapter().getRemoteDevice(getDeviceInfo().devMac));
                            showProgress();
                        }
                        break;
                    // When already connected (service state 3), the tap sets connecting before
                    // querying so the reply starts a session. Otherwise it reconnects first, and
                    // the state-34 query that follows starts no session because connecting stays
                    // 0.
                    case 39:
                        if (bluetoothService != null) {
                            if (bluetoothService.getState() == 3) {
                                connecting = 1;
                                CMDUtils.chaxueshebei(bluetoothService, true);
                            } else {
                                bluetoothService.connect(getBluetoothAdapter().getRemoteDevice(getDeviceInfo().devMac));
                                showProgress();
                            }
                        }
                        break;
                    // Queries without checking the service. This assumes state 40 is only reached
                    // while connected.
                    case 40:
                        connecting = 1;
                        CMDUtils.chaxueshebei(bluetoothService, true);
                        showProgress();
                        break;
                    case 41:
                        break;
                    case 42:
                        if (bluetoothService != null) {
                            bluetoothService.connect(getBluetoothAdapter().getRemoteDevice(getDeviceInfo().devMac));
                            showProgress();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Acts only while the name shows the failure text set in state 33. It then opens the help
        // page tagged lbssb.
        deviceNameTxt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (getDeviceNameTxt().getText().toString().equals("未连接到设备?")) {
                    Intent newIntent = new Intent();
                    newIntent.setClass(Bath2Activity.this, H5Activity.class);
                    newIntent.putExtra("h5_tag", "lbssb");
                    startActivity(newIntent);
                }
            }
        });
        // 管理员身份时显示更换设备的入口
        if (deviceInfo.Dsbtypeid == 4 && accountInfo.GroupID == 2) {
            // Shown only to GroupID 2 accounts. The same button is relabelled per device type, and
            // the last matching block wins.
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText("更换水表");
            logoutButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent(Bath2Activity.this, SearchBratheDeviceActivity.class);
                    newIntent.putExtra("capture_type", 4);
                    startActivity(newIntent);
                }
            });
        }
        // Type 5 and type 7 both open WaterDeviceListActivity. They differ only by the
        // capture_type extra.
        if (deviceInfo.Dsbtypeid == 5 && accountInfo.GroupID == 2) {
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText("更换开水器");
            logoutButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent();
                    newIntent.setClass(Bath2Activity.this, WaterDeviceListActivity.class);
                    newIntent.putExtra("capture_type", 5);
                    startActivity(newIntent);
                }
            });
        }
        // 判断是否是吹风机设备，是，显示更换吹风机信息
        if (deviceInfo.Dsbtypeid == 7 && accountInfo.GroupID == 2) {
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText("更换吹风机");
            logoutButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent();
                    newIntent.setClass(Bath2Activity.this, WaterDeviceListActivity.class);
                    newIntent.putExtra("capture_type", 7);
                    startActivity(newIntent);
                }
            });
        }
    }

    // 状态机对应的界面变化
    private void updateStateView(int state) {
        // Resets the project name colour, then applies the state's text, image and progress.
        // States missing from the switch leave the screen as it was.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.red);
        ColorStateList colorStateList3 = getResources().getColorStateList(R.color.txt_one);
        projectNameTxt.setTextColor(colorStateList3);
        switch (state) {
            case 31:
                connectStateTxt.setText("蓝牙未开启");
                deviceStateImg.setImageResource(R.drawable.bluetooth_disconnect);
                break;
            case 32:
                connectStateTxt.setText("未连接");
                deviceStateImg.setImageResource(normalImageRes);
                break;
            case 33:
                hideProgress();
                connectStateTxt.setText("连接失败");
                deviceStateImg.setImageResource(normalImageRes);// 显示原始的图片
                deviceNameTxt.setText("未连接到设备?");
                deviceNameTxt.setTextColor(colorStateList);
                break;
            // Every successful connection clears the reconnect counters and sends a device query
            // at once. The query reply in chaxueNewshebeiOnback then decides the next state.
            case 34:
                connectFail = 0;
                reconnectCount = 0;
                hideProgress();
                deviceNameTxt.setText(deviceInfo.DevName);// 更正名称
                deviceNameTxt.setTextColor(colorStateList3);
                CMDUtils.chaxueshebei(bluetoothService, true);
                connectStateTxt.setText("连接成功");
                deviceStateImg.setImageResource(connectedImageRes);
                break;
            // Plays the device animation when one exists. The drawable is cast to
            // AnimationDrawable, so animationRes must point to an animation list.
            case 35:
                connectStateTxt.setText("结束" + deviceTypeName);
                if (animationRes != 0) {
                    deviceStateImg.setImageResource(animationRes);
                    AnimationDrawable animationDrawable = (AnimationDrawable) deviceStateImg.getDrawable();
                    animationDrawable.start();
                } else {
                    deviceStateImg.setImageResource(R.mipmap.dryer_connected);
                }
                break;
            case 36:
                connectStateTxt.setText("结束订单");
                deviceStateImg.setImageResource(connectedImageRes);
                break;
            case 37:
                connectStateTxt.setText("连接中.");
                deviceStateImg.setImageResource(normalImageRes);
                showProgress();
                break;
            // Dismisses any open dialog, because a disconnect makes its buttons meaningless, and
            // re-enables the image so a tap reconnects.
            case 38:
                hideProgress();
                connectStateTxt.setText("点击重试");
                deviceStateImg.setImageResource(R.drawable.bluetooth_disconnect);// 断开的点击开启蓝牙图片
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                deviceStateImg.setEnabled(true);
                break;
            // State 39 re-enables the image because it follows a completed upload, and the image
            // may have been disabled while reading data.
            case 39:
                switch (deviceInfo.Dsbtypeid) {
                    case 5:
                        connectStateTxt.setText("开始用水");
                        break;
                    case 4:
                        connectStateTxt.setText("开始洗澡");
                        break;
                    case 8:// 充电器
                        connectStateTxt.setText("开始使用");
                        break;
                    case 7:// 吹风机
                        connectStateTxt.setText("开始使用");
                        break;
                    case 9:// 空调
                        connectStateTxt.setText("开始使用");
                        break;
                    case 255:
                        connectStateTxt.setText("开始使用");
                        break;
                    default:
                        break;
                }
                deviceStateImg.setImageResource(connectedImageRes);
                deviceStateImg.setEnabled(true);
                break;
            // Same labels as state 39 but leaves the image enabled state unchanged. Callers that
            // disabled it re-enable it themselves.
            case 40:
                switch (deviceInfo.Dsbtypeid) {
                    case 5:
                        connectStateTxt.setText("开始用水");
                        break;
                    case 4:
                        connectStateTxt.setText("开始洗澡");
                        break;
                    case 8:// 充电器
                        connectStateTxt.setText("开始使用");
                        break;
                    case 7:// 吹风机
                        connectStateTxt.setText("开始使用");
                        break;
                    case 9:// 空调
                        connectStateTxt.setText("开始使用");
                        break;
                    case 255:
                        connectStateTxt.setText("开始使用");
                        break;
                    default:
                        break;
                }
                deviceStateImg.setImageResource(connectedImageRes);
                break;
            case 41:
                showProgress();
                deviceStateImg.setImageResource(R.drawable.bluetooth_disconnect);
                connectStateTxt.setText("蓝牙配对中.");
                break;
            case 42:
                hideProgress();
                connectStateTxt.setText("点击重试");
                deviceStateImg.setImageResource(R.drawable.bluetooth_disconnect);// 断开的点击开启蓝牙图片
                break;
        }
    }

    // 采集数据接口完成后的流程
    public void caijishujuOnback(boolean flag, String TimeData, int PrjID,
                                 int CMDID, int AccID, String cmdGroupId, int devID,
                                 String perMoney, String upMoney, String upDataPower, String dicPointNum) {
        // The device reports the amount as text and its sign is dropped. For example "-150"
        // becomes "150", which is sent as UpMoney.
        String dOpPrice = "" + Math.abs(Integer.parseInt(upMoney));
        // A failed read is ignored; the progress bar stays until another reply or a timeout.
        if (flag) {
            pendingAccId = AccID;
            pendingData = TimeData;
            // Both branches upload the record. The flag only says whether it belongs to the
            // logged-in account, as in another user's session ended through the interrupt dialog.
            if (AccID == accountInfo.AccID) {
                // 上传消费记录
                checkNetThenSave(true, PrjID, AccID, CMDID, Integer.parseInt(cmdGroupId), dOpPrice, perMoney, TimeData, devID);
            } else {
                checkNetThenSave(false, PrjID, AccID, CMDID, Integer.parseInt(cmdGroupId), dOpPrice, perMoney, TimeData, devID);
            }
        }
    }

    // 接受到结束费率的流程
    public void jieshufeilvOnback(boolean flag, int keyValue) {
        // After a successful end command the data is read, which leads to the upload. If ending
        // fails, the device is queried again to get its real state.
        if (flag) {
            CMDUtils.caijishuju(bluetoothService, true);
        } else {
            CMDUtils.chaxueshebei(bluetoothService, true);
        }
    }

    // 返回储存的流程
    public void fanhuicunchuOnback(boolean flag) {
        // 界面refresh
        hideProgress();
        // Called after the device acknowledges a stored record. On success the screen always ends
        // in state 39, even after opening the receipt.
        if (flag) {
            if (pendingAccId == accountInfo.AccID) {
                if (accountInfo.GroupID == 2) {
                    // GroupID 2 accounts see a receipt only for a non-zero charge, read from the
                    // consumeData set by saveConsumeRecord. Other accounts just refresh their
                    // balance.
                    if (consumeData.PerMoney != 0) {
                        Intent intent = new Intent();
                        intent.setClass(Bath2Activity.this, ConsumeActivity.class);
                        intent.putExtra("consume_type", deviceInfo.Dsbtypeid);
                        intent.putExtra("consumedata", consumeData);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    refreshAccountInfo(accountInfo);
                }
            }
            state = 39;
            applyState(state);
        }
    }

    // 查询设备返回的流程
    public void chaxueNewshebeiOnback(boolean flag, int keyValue, int notOpenReason, int changedFlag,
                                      int devType, byte[] key, byte[] randomNumber, int dressType,
                                      int merchType, int devRevision, int devSoft, String perMoney) {
        // A failed query only shows a toast. The reply fields are still applied and the state
        // machine below still runs.
        if (!flag) {
            Toast.makeText(Bath2Activity.this, "查询设备失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // Each reply restarts the 60-second idle timer, so the link is dropped only after a minute
        // without a query reply.
        scheduleTimeout();
        deviceState = dressType;
        deviceSubState = merchType;
        // Here devType carries the account currently using the device and changedFlag carries its
        // project. Both are compared with the logged-in account below.
        selectedAccId = devType;
        prjId = changedFlag;
        keyByte = key;
        randomNumberByte = randomNumber;
        String stateCode = "" + dressType + merchType;
        // The last parameter is stored as the protocol type and sent with the rate request.
        protocolType = perMoney;
        // Shows the right dialog when the project does not match. The early return below uses
        // isDeviceInUserProject to stop processing.
        checkAccountPermission(notOpenReason);// 校验设备所属项目
        // On a mismatch, connecting is cleared so a later reply cannot start a session by mistake.
        if (!isDeviceInUserProject()) {
            connecting = 0;
            return;
        }
        // Device states 0, 1, 3 and 4 share the same handling by account state. Any other value
        // only updates the fields above.
        switch (dressType) {// 设备状态机
            case 0:
                // Account state: 0 idle, 1 in use, 2 reserved, 3 busy.
                switch (keyValue) {//判断帐号的状态
                    case 0:// 空闲
                        state = 40;
                        applyState(state);// 状态更新
                        // Idle: a session starts only when the query came from a user tap. An
                        // automatic query just shows the start button.
                        if (connecting == 1) {
                            startConsumeWithKeys(prjId, deviceInfo.DevID, keyByte, randomNumberByte);
                        }
                        break;
                    case 1:// 使用中
                        // In use by another account: after a tap the user is told to stop;
                        // otherwise they may interrupt. The same account moves to state 35 and
                        // loads the held amount.
                        if (devType != accountInfo.AccID) {
                            if (connecting == 1) {
                                showConsumeMenu();
                                return;
                            } else {
                                showInterruptDialog();
                            }
                            return;
                        }
                        state = 35;
                        applyState(state);// 状态改变为结束费率
                        queryWithHolding();
                        break;
                    case 2:// 预约
                        showNoInterruptDialog();
                        return;
                    case 3:// 忙
                        // Busy: data is read at once, and the upload flow continues from
                        // caijishujuOnback.
                        state = 36;
                        applyState(state);
                        CMDUtils.caijishuju(bluetoothService, true);// 获取采集数据接口
                        break;
                }
                break;
            case 1:
                switch (keyValue) {
                    case 0:// 空闲
                        state = 40;
                        applyState(state);
                        if (connecting == 1) {
                            startConsumeWithKeys(prjId, deviceInfo.DevID, keyByte, randomNumberByte);
                        }
                        break;
                    case 1:// 使用中
                        if (devType != accountInfo.AccID) {
                            if (connecting == 1) {
                                showConsumeMenu();
                                return;
                            } else {
                                showInterruptDialog();
                            }
                            return;
                        }
                        state = 35;
                        applyState(state);
                        queryWithHolding();
                        break;
                    case 2:// 预约
                        showNoInterruptDialog();
                        return;
                    case 3:// 忙
                        state = 36;
                        applyState(state);
                        // Only device state 1 shows the progress bar for the busy read.
                        showProgress();
                        CMDUtils.caijishuju(bluetoothService, true);
                        break;
                }
                break;
            case 3:
                switch (keyValue) {
                    case 0:// 空闲
                        state = 40;
                        applyState(state);
                        if (connecting == 1) {
                            startConsumeWithKeys(prjId, deviceInfo.DevID, keyByte, randomNumberByte);
                        }
                        break;
                    case 1:// 使用中
                        if (devType != accountInfo.AccID) {
                            if (connecting == 1) {
                                showConsumeMenu();
                                return;
                            } else {
                                showInterruptDialog();
                            }
                            return;
                        }
                        state = 35;
                        applyState(state);
                        queryWithHolding();
                        break;
                    case 2:// 预约
                        showNoInterruptDialog();
                        return;
                    case 3:// 忙(直接获取采集数据)
                        state = 36;
                        applyState(state);
                        CMDUtils.caijishuju(bluetoothService, true);
                        break;
                }
                break;
            case 4:
                switch (keyValue) {
                    case 0:// 空闲
                        state = 40;
                        applyState(state);
                        if (connecting == 1) {
                            startConsumeWithKeys(prjId, deviceInfo.DevID, keyByte, randomNumberByte);
                        }
                        break;
                    case 1:
                        if (devType != accountInfo.AccID) {
                            if (connecting == 1) {
                                showConsumeMenu();
                                return;
                            } else {
                                showInterruptDialog();
                            }
                            return;
                        }
                        state = 35;
                        applyState(state);
                        queryWithHolding();
                        break;
                    case 2:// 预约
                        showNoInterruptDialog();
                        return;
                    case 3:// 忙
                        state = 36;
                        applyState(state);
                        CMDUtils.caijishuju(bluetoothService, true);
                        break;
                }
                break;
        }
    }

    // 连接失败的提示
    public void showConnectFailDialog() {
        // Unlike the other dialogs it leaves the connection open.
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.connect_fail2))
                .setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).show();
    }

    // 设备被他人使用时，提示是否中断
    private void showInterruptDialog() {
        // Cancel drops the connection and shows retry. Confirm sends the end command, and the
        // session owner's record is then read and uploaded through jieshufeilvOnback.
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.interrupt_tips))
                .setAnimation(AnimationType.Fadein).setCancelable(false).setLeftButtonText(getString(R.string.cancel))
                .setLeftButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (getBluetoothService().getState() == 3) {
                            getBluetoothService().stop();// 停止当前的蓝牙服务
                        }
                        // The state is set before it is drawn so the tap handler sees 38 and
                        // reconnects.
                        setState(38);// 设置状态
                        applyState(getState2());
                    }
                }).setRightButtonText(getString(R.string.sure)).setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CMDUtils.jieshufeilv(getBluetoothService(), true);
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * For a reserved device; confirming closes this screen.
     */
    private void showNoInterruptDialog() {
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.no_interrupt_tips))
                .setAnimation(AnimationType.Fadein).setCancelable(false).setLeftButtonText(getString(R.string.cancel))
                .setLeftButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).setRightButtonText(getString(R.string.sure)).setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Shown when a tapped start finds the device used by another account. It clears connecting and
     * drops the link.
     */
    private void showConsumeMenu() {
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage(getResources().getString(R.string.consume_menu))
                .setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.sure))
                .setRightButtonListener(new OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Cleared first so any late query reply does not start a session.
                        connecting = 0;// 断开连接
                        if (getBluetoothService().getState() == 3) {
                            getBluetoothService().stop();// 停止当前的蓝牙服务
                        }
                    }
                }).show();
    }

    // 设备信息已修改，提示重新登记
    private void showDeviceChangedRelogin() {
        // Dialogs from here on return quietly when alertDialog is null, which is the case after
        // onDestroy.
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage("该设备信息已修改，请重新登记")
                .setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (getBluetoothService().getState() == 3) {
                            getBluetoothService().stop();// 停止当前的蓝牙服务
                        }
                    }
                }).show();
    }

    // 设备信息已修改，提示联系管理员
    private void showDeviceChangedDialog() {
        // Shown to GroupID 2 accounts when the device project is 0 or not theirs.
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage("该设备信息已修改，请联系管理员")
                .setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (getBluetoothService().getState() == 3) {
                            getBluetoothService().stop();// 停止当前的蓝牙服务
                        }
                    }
                }).show();
    }

    // 设备不属于用户所在项目的提示
    private void showNotProjectDialog() {
        // Shown to GroupID 1 accounts when the device project is outside their list.
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage("操作失败,此设备非您所属项目!")
                .setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (getBluetoothService().getState() == 3) {
                            getBluetoothService().stop();// 停止当前的蓝牙服务
                        }
                    }
                }).show();
    }

    // 切换界面
    @Override
    public void onNewIntent(Intent intent) {
        // Reuses this activity for a new device. It rebinds views and listeners and reconnects,
        // but does not reload the project list.
        super.onNewIntent(intent);
        deviceInfo = (DeviceInfo) intent.getExtras().getSerializable("DeviceInfo");
        // Runs initBluetooth and registerReceiver again for the same receiver object.
        bindViews();
        // 显示设备的Name
        refreshDeviceView();
        setupButtons();
        // Same Bluetooth check as checkBluetoothAndConnect, except the connect is delayed by 400
        // ms.
        if (!bluetoothAdapter.isEnabled()) {
            state = 31;
            applyState(state);
            openBluetooth();
        } else {
            // 延迟加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBluetoothService().connect(getBluetoothAdapter().getRemoteDevice(getDeviceInfo().devMac));
                }
            }, 400);
        }
        // As at start-up, a reconnect by itself never starts a session.
        connecting = 0;
    }

    @Override
    public void onDestroy() {
        // The bind_new_decive event may have unregistered it already.
        try {
            unregisterReceiver(DISCONNECTED_RECEIVER);
        } catch (IllegalArgumentException e) {
        }
        // Removes the pending timeout so message 6 cannot reach a finished activity.
        mHandler.removeMessages(6);
        if (bluetoothService != null) {
            // Service state 3 is the connected state used throughout this class. The link is
            // stopped only then.
            if (bluetoothService.getState() == 3) {
                bluetoothService.stop();// 停止当前的蓝牙服务
            }
        }
        super.onDestroy();
        // Cleared after super.onDestroy. Dialog helpers and endFeeRate check for null and do
        // nothing afterwards.
        alertDialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives BluetoothService messages on the main thread: 1 for connection changes, 2 for
     * received bytes, and 6 for this activity's idle timeout.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] readBuf;
            switch (msg.what) {
                case 1:// 连接状态变化
                    // arg1 values: 2 connecting, 3 connected, 4 disconnected, 5 failed. Other
                    // values redraw the current state unchanged.
                    switch (msg.arg1) {
                        case 2:// 连接中
                            state = 37;
                            break;
                        case 3:// 连接成功
                            hideProgress();
                            state = 34;
                            // The timer starts on connect so a link with no query reply is still
                            // dropped after 60 seconds.
                            scheduleTimeout();
                            break;
                        case 4:// 连接断开
                            state = 38;
                            break;
                        case 5:// 连接失败
                            showToast("连接失败,请稍后再试!");
                            state = 33;
                            break;
                        default:
                            break;
                    }
                    // Drawn for every connection message, including unlisted arg1 values.
                    applyState(getState2());
                    break;
                case 2:
                    // Bytes are handed to AnalyTools, which drives the listener methods of this
                    // activity. The hex string and the StringBuffer built here are not used.
                    readBuf = (byte[]) msg.obj;// 将Msg.Obj包里的内容解析到readbuf[]中去
                    DigitalTrans.bytesToHexString(readBuf);
                    AnalyTools.analyWaterDatas(readBuf);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < readBuf.length; i++) {
                        sb.append(readBuf[i]);
                    }
                    break;
                // Sent by scheduleTimeout. It stops a connected service and sets state to 0
                // without redrawing, so later taps do nothing.
                case 6:// 超时断开
                    if (bluetoothService != null) {
                        if (bluetoothService.getState() == 3) {
                            bluetoothService.stop();// 停止当前的蓝牙服务
                            state = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void startDeal(boolean flag) {
    }

    // 结束成功后采集数据
    public void stopDeal(boolean flag) {
        // After a successful stop the data is read, which leads to the record upload.
        if (flag) {
            CMDUtils.caijishuju(bluetoothService, true);
        }
    }

    // EventBus消息
    @Subscribe
    public void eventMsg(String msg) {
        // Posted when the user binds a new device. It releases the receiver and the link and
        // clears the counters; onDestroy tolerates the receiver being gone.
        if (msg.equals("bind_new_decive")) {
            // 注销广播，注销服务，停止当前的服务
            unregisterReceiver(DISCONNECTED_RECEIVER);
            mHandler.removeMessages(6);
            if (bluetoothService != null) {
                if (bluetoothService.getState() == 3) {
                    bluetoothService.stop();// 停止当前的蓝牙服务
                }
            }
            connectFail = 0;
            reconnectCount = 0;
        } else if (msg.equals("monney_is_change")) {
            // Reloads the account from preferences so the balance matches what another screen
            // saved.
            accountInfo = Common.getUserInfo(adminPrefs);
            monneyRemainTxt.setText(Common.getShowMonty(
                    accountInfo.AccMoney + accountInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
    }

    /**
     * Checks the network before the rate request. Without a network it shows the no-network dialog
     * and leaves the image enabled.
     */
    private void startConsumeWithKeys(int projectId, int deviceId, byte[] keys, byte[] randomNumber) {
        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(alertDialog, this);
        } else {
            // Disabled until requestDownRate or xiafafeilvOnback re-enables it.
            deviceStateImg.setEnabled(false);
            requestDownRate(projectId, deviceId, keys, randomNumber);
        }
    }

    /**
     * 查询预扣金额
     */
    private void queryWithHolding() {
        // Fetches the amount held for a running session. Failures, empty replies and unparsable
        // replies leave the bill text unchanged.
        FormBody formBody;
        FormBody.Builder builder = new FormBody.Builder()
                .add("PrjID", "" + deviceInfo.PrjID)
                .add("DevBigTypeID", "" + deviceInfo.Dsbtypeid)
                .add("loginCode", accountInfo.TelPhone + "," + accountInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken);

        formBody = builder.build();
        Request request = new Request.Builder().url(Common.BASE_URL + "getWithHolding").post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                // The parse and the text update run on the UI thread because they touch views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!DialogFactory.isNotEmpty(result)) {
                            return;
                        }
                        PerBean publicPostConsumeData = new Gson().fromJson(result, PerBean.class);
                        if (publicPostConsumeData == null) {
                            return;
                        }
                        // The value is followed by the literal "0元". For example, 1.5 is shown as
                        // 1.50元.
                        monneyBillTxt.setText(publicPostConsumeData.getData().getYkMoney() + "0元");
                    }
                });
            }
        });
    }

    // 预约消费取消时调用
    private void cancelBothCode() {
        // Cancels the pending reservation using MyApp.bookingCode. Only a "0" reply shows
        // feedback.
        FormBody build = new FormBody.Builder().add("prjId", "" + deviceInfo.PrjID)
                .add("accId", accountInfo.AccID + "")
                .add("telPhone", accountInfo.TelPhone + "")
                .add("bookingCode", MyApp.bookingCode + "")
                .add("loginCode", accountInfo.TelPhone + "," + accountInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken).build();

        final Request request = new Request.Builder().url(Common.BASE_URL + "canCelBothCode").post(build).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Gson gson = new Gson();
                BaseEntity baseEntity = gson.fromJson(result, BaseEntity.class);
                // Parsed on the OkHttp thread, and the toast is moved to the UI thread.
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

    // 结束费率
    private void endFeeRate() {
        // Does nothing once alertDialog has been cleared in onDestroy. Otherwise it blocks taps
        // and sends the end command; the reply comes back in jieshufeilvOnback.
        if (alertDialog == null) {
            return;
        }
        showProgress();// 显示进度条
        CMDUtils.jieshufeilv(bluetoothService, true);
    }

    /**
     * 设备出错的提示
     */
    private void showDeviceErrorRelogin() {
        // Clears connecting, so a session is never started automatically after a device error.
        hideProgress();
        connecting = 0;
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage("设备出错.再试试吧!")
                .setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (getBluetoothService().getState() == 3) {
                            getBluetoothService().stop();// 停止当前的蓝牙服务
                        }
                    }
                }).show();
    }

    /**
     * Chooses which dialog to show for a project mismatch, based on the account group. The result
     * of the check is computed separately in isDeviceInUserProject.
     */
    private void checkAccountPermission(int keyValue3) {
        // 判断设备返回的项目ID
        if (accountInfo.GroupID == 2) {
            // A device project of 0 always counts as changed, whatever the account's own project
            // is.
            if (prjId == 0) {
                showDeviceChangedDialog();
                return;
            }
            if (accountInfo.PrjID != prjId) {
                showDeviceChangedDialog();
                return;
            }
        } else if (accountInfo.GroupID == 1) {
            if (prjId == 0) {
                showDeviceChangedRelogin();
                return;
            }
            // 判断prjid是否在项目列表中
            if (getPrjIds() != null && getPrjIds().size() > 0) {
                // Matching is by string because the list holds strings. For example, device
                // project 12 is looked up as "12".
                if (getPrjIds().contains(prjId + "")) {
                } else {
                    showNotProjectDialog();
                    return;
                }
            } else {
                // Falls back to the account's own project only when the list is missing or empty,
                // that is before loadPrjList has succeeded.
                if (accountInfo.PrjID != prjId) {
                    showNotProjectDialog();
                }
            }
        } else {
            showToast("用户类型错误");
            return;
        }
    }

    // 设备返回的项目ID是否属于当前用户
    private boolean isDeviceInUserProject() {
        // Returns the same result checkAccountPermission reports through dialogs. Groups other
        // than 1 and 2 always fail.
        if (prjId == 0) {
            return false;
        }
        if (accountInfo.GroupID == 2) {
            return accountInfo.PrjID == prjId;
        }
        if (accountInfo.GroupID == 1) {
            // A loaded list replaces the account's own PrjID. After a successful load, project 1
            // always passes because "1" is always appended.
            if (getPrjIds() != null && getPrjIds().size() > 0) {
                return getPrjIds().contains(prjId + "");
            }
            return accountInfo.PrjID == prjId;
        }
        return false;
    }

    /**
     * Asks the server for rate data for the device. On success it writes that data to the device,
     * and the device reply arrives in xiafafeilvOnback.
     */
    private void requestDownRate(final int projectId, int deviceId, byte[] keys, byte[] randomNumber) {
        FormBody.Builder fbody = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("AccID", "" + accountInfo.AccID);
        map.put("DevID", "" + deviceId);
        map.put("GroupID", "" + accountInfo.GroupID);
        map.put("PrjID", "" + projectId);
        map.put("consumeMothe", "0");
        map.put("xfMothe", "0");
        // The signature covers only these six values. Any field added to the map must be sent with
        // the same value in the form below.
        String sign = SignUtil.sign(map);
        // Colons are removed from the MAC. For example, AA:BB:CC:DD:EE:FF is sent as AABBCCDDEEFF.
        String[] tempMac = deviceInfo.devMac.split(":");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < tempMac.length; i++) {
            buffer.append(tempMac[i]);
        }
        // A local copy of the device random number, hex-encoded for the request. It hides the
        // keyByte field of the same name.
        byte[] keyByte = new byte[randomNumber.length];
        for (int i = 0; i < randomNumber.length; i++) {
            keyByte[i] = randomNumber[i];
        }
        fbody = new FormBody.Builder()
                .add("PrjID", "" + projectId)
                .add("AccID", "" + accountInfo.AccID)
                .add("GroupID", "" + accountInfo.GroupID)
                .add("DevID", "" + deviceId)
                .add("DevMac", buffer.toString())
                .add("randomNumber", DigitalTrans.bytesToHexString(keyByte))
                .add("consumeMothe", "0")
                .add("signature", sign)
                .add("xfMothe", "0")
                .add("accNum", "18302")
                .add("protocolType", "" + protocolType)
                .add("loginCode", accountInfo.TelPhone + "," + accountInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken);

        FormBody body = fbody.build();
        // The reply body is encrypted and is decrypted before parsing.
        Request request = new Request.Builder().url(Common.BASE_URL + "downRate_water").post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideProgress();
                        showToast("下发费率失败,请稍后再试!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                final String decrypted;
                try {
                    // If decryption throws, the method stops after a toast, and the progress bar
                    // and disabled image are left as they are.
                    decrypted = DecryptUtil.decrypt(result);
                } catch (Exception e1) {
                    showToast("sorry,this secret key is error!");
                    return;
                }
                if (!DialogFactory.isNotEmpty(decrypted)) {
                    return;
                }
                // Set before the error code is known, so saveConsume can still run for a failed
                // download.
                MyApp.orderState = 1;
                runOnUiThread(new Runnable() {
                    public void run() {
                        downFate = new Gson().fromJson(decrypted, DownFateEntity.class);
                        // Numeric server codes: 0 write to device, 6 low balance, 7 logged out, 10
                        // pending reservation, 12 unused bath order with low balance, 2 deposit
                        // required, any other code shows the server message.
                        switch (Integer.parseInt(downFate.getError_code())) {
                            case 0:
                                try {
                                    // The device write only sends the bytes; taps stay disabled
                                    // until xiafafeilvOnback re-enables them.
                                    CMDUtils.downFateToDev(bluetoothService, downFate.getData().getDownData());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // The balance is refreshed so the screen matches the server after the
                            // refusal.
                            case 6:
                                hideProgress();
                                deviceStateImg.setEnabled(true);
                                showBalanceDialog();// 显示余额不足
                                refreshAccountInfo(accountInfo);// 刷新账户信息
                                break;
                            case 7:
                                hideProgress();
                                Common.logout2(Bath2Activity.this, getPrefs(), alertDialog, downFate.getMessage());
                                break;
                            // Lets the user cancel the reservation or leave the screen.
                            case 10:
                                hideProgress();
                                deviceStateImg.setEnabled(true);
                                showCancelReservationDialog(downFate.getMessage());
                                break;
                            // Leaves the progress bar and disabled image untouched; the dialog
                            // buttons leave this screen.
                            case 12:
                                showThreeButtonDialog("有澡堂订单未使用，余额不足", "取消", "去充值");
                                break;
                            // Opens the deposit screen for this device type if the user confirms.
                            case 2:
                                showDepositDialog(downFate.getMessage());
                                deviceStateImg.setEnabled(true);
                                hideProgress();
                                break;
                            default:
                                hideProgress();
                                deviceStateImg.setEnabled(true);
                                showErrorDialog(downFate.getMessage());
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * The message depends on the group: GroupID 1 gets an acknowledgement only, GroupID 2 is also
     * offered recharge. Other groups see nothing.
     */
    private void showBalanceDialog() {
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        // 弹窗显示不同内容
        if (accountInfo.GroupID == 1) {
            // GroupID 1 accounts are not offered a recharge button.
            alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.yuebuzu_tip2))
                    .setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText("我知道了")
                    .setRightButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            }).show();
        } else if (accountInfo.GroupID == 2) {
            alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.yuebuzu_tips))
                    .setAnimation(AnimationType.Fadein).setCancelable(false).setLeftButtonText(getString(R.string.cancel))
                    .setLeftButtonListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }).setRightButtonText(getString(R.string.charge)).setRightButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Bath2Activity.this, RechageActivity.class));
                    alertDialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * The msg argument is not shown; the dialog uses fixed text. Confirming opens the deposit
     * screen with DevTypeID as a string.
     */
    private void showDepositDialog(String msg) {
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("设备需要交押金当前用户没交押金，确定交纳押金?")
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setLeftButtonText("取消")
                .setRightButtonText("确定")
                .setLeftButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .setRightButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent newIntent = new Intent(Bath2Activity.this, MyDespoitActivity.class);
                        // The device type is sent as text, for example "4".
                        newIntent.putExtra("DevType", "" + getDeviceInfo().DevTypeID);
                        startActivity(newIntent);
                    }
                }).show();
    }

    /**
     * Shows the server's message. Acknowledging it also drops the Bluetooth link.
     */
    private void showErrorDialog(String msg) {
        hideProgress();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setTitle(getString(R.string.tips)).setMessage(msg).setAnimation(AnimationType.Fadein)
                .setCancelable(false).setRightButtonText(getString(R.string.i_known)).setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBluetoothService() != null) {
                    if (getBluetoothService().getState() == 3) {
                        getBluetoothService().stop();// 停止当前的蓝牙服务
                    }
                }
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Leaving cancel calls cancelBothCode; the right button closes this screen. alertDialog is
     * used without a null check.
     */
    private void showCancelReservationDialog(String msg) {
        hideProgress();
        alertDialog.setTitle(getString(R.string.tips)).setMessage(msg).setAnimation(AnimationType.Fadein)
                .setCancelable(false).setLeftButtonText("取消预约").setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                cancelBothCode();
            }
        }).setRightButtonText("退出").setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Layout type 2 with title, left, right and close buttons. Only the close button keeps the
     * user on this screen.
     */
    private void showThreeButtonDialog(String msg, String btn1, String btn2) {
        if (alertDialog == null) {
            return;
        }
        // An empty title is passed; the message carries the whole prompt.
        alertDialog.setTitle("").setDialogType(2).setMessage(msg).setAnimation(AnimationType.Fadein)
                .setCancelable(false).setLeftButtonText(btn1)
                .setRightButtonText(btn2).setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Goes to the main page through the app's screen stack instead of a new intent.
                screenStack.startPage(MainUserActivity.class);
            }
        }).setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivity(new Intent(Bath2Activity.this, RechageActivity.class));
            }
        }).setCloseButtonClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Restarts the 60-second idle timer. Removing the old message first means only one timeout is
     * ever pending, and calling it again pushes the deadline back.
     */
    private void scheduleTimeout() {
        mHandler.removeMessages(6);// 启动计时器
        Message msg = new Message();
        msg.what = 6;
        // 60000 ms is one minute; after that mHandler case 6 drops a connected link.
        mHandler.sendMessageDelayed(msg, 60000);
    }

    /**
     * Reloads the account from the server and stores it in preferences, then updates the balance
     * and the in-memory account. Does nothing when there is no network.
     */
    private void refreshAccountInfo(final UserInfo userInfo) {
        if (Common.isNetWorkConnected(this)) {
            String isOpUser = "0";
            // GroupID 1 is sent as isOpUser "1"; every other group is sent as "0".
            if (accountInfo.GroupID == 1) {
                isOpUser = "1";
            }
            FormBody formBody = new FormBody.Builder()
                    .add("PrjID", "" + accountInfo.PrjID).add("WXID", "0")
                    .add("TelPhone", "" + accountInfo.TelPhone)
                    .add("loginCode", accountInfo.TelPhone + "," + accountInfo.loginCode)
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.version)
                    .add("secretToken", MyApp.secretToken)
                    .add("isOpUser", isOpUser).build();
            Request request = new Request.Builder().url(Common.BASE_URL + "accountInfo")
                    .post(formBody).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    final String result = response.body().string();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!DialogFactory.isNotEmpty(result)) {
                                return;
                            }
                            PublicGetData publicGetData = new Gson().fromJson(
                                    result, PublicGetData.class);
                            // Only code "0" updates anything, so the stored account keeps its old
                            // balance on any other reply.
                            if (publicGetData.error_code.equals("0")) {
                                UserInfo userInfoFrmwebSer = new Gson().fromJson(
                                        publicGetData.data, UserInfo.class);
                                if (userInfoFrmwebSer != null) {
                                    // The server data has no login code, so the one from the
                                    // passed account is kept; the login fields sent later depend
                                    // on it.
                                    userInfoFrmwebSer.loginCode = userInfo.loginCode;
                                    SharedPreferences.Editor editor = getPrefs().edit();
                                    editor.putString("user_phone_num", "" + userInfoFrmwebSer.TelPhone);
                                    editor.putString("user_info", new Gson().toJson(userInfoFrmwebSer));
                                    editor.putInt("is_user", userInfoFrmwebSer.GroupID);
                                    // commit is synchronous, so the getUserInfo call below reads
                                    // the values just written.
                                    editor.commit();
                                    try {
                                        getMonneyRemainTxt().setText(Common.getShowMonty(userInfoFrmwebSer.AccMoney + userInfoFrmwebSer.GivenAccMoney,
                                                Bath2Activity.this.getString(R.string.yuan1)));
                                        // Reloads from preferences rather than using the parsed
                                        // object, so the in-memory account matches what other
                                        // screens read.
                                        setUserInfo(Common.getUserInfo(getPrefs()));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    // 下发费率失败时保存消费记录
    private void saveConsume() {
        // Uploads a zero-usage record for a rate download the device rejected. It uses the consume
        // time and charge from downFate, and the reply is not checked.
        if (MyApp.orderState == -1) {
            return;
        }
        FormBody.Builder builder = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("AccID", "" + accountInfo.AccID);
        // ConsumeDT and PerMoney must match the form fields below, because they are signed here
        // and checked against the posted values.
        map.put("ConsumeDT", downFate.getData().getConsumeDT());
        map.put("PerMoney", "" + downFate.getData().getPerMoney());
        map.put("UpMoney", "0");
        builder = new FormBody.Builder()
                .add("PrjID", "" + accountInfo.PrjID)
                .add("AccID", "" + accountInfo.AccID)
                .add("DevID", "" + deviceInfo.DevID)
                .add("GroupID", "" + accountInfo.GroupID)
                .add("UpMoney", "0")
                .add("PerMoney", "" + downFate.getData().getPerMoney())
                .add("ConsumeDT", downFate.getData().getConsumeDT())
                .add("devType", "" + deviceInfo.Dsbtypeid)
                .add("loginCode", accountInfo.TelPhone + "," + accountInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("consumeMothe", "0")
                .add("xfMothe", "0");
        // The signature is added after the form is built from the same values; changing one
        // without the other breaks it.
        String sign = SignUtil.sign(map);
        builder.add("signature", sign);
        builder.add("secretToken", MyApp.secretToken);
        FormBody body = builder.build();
        Request request = new Request.Builder().url(Common.BASE_URL + "savexf").post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    // 检查网络后上传消费记录
    private void checkNetThenSave(boolean isRequestNewData, final int prjId, final int accountId,
                                  final int cmdId, final int groupId, final String upMoney,
                                  final String consumeMoney, final String consumeDate, final int devId) {
        // Without a network nothing is uploaded and the device is not acknowledged. The same
        // reading is requested again on the next read.
        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(alertDialog, this);
        } else {
            saveConsumeRecord(isRequestNewData, prjId, accountId, cmdId, groupId, upMoney,
                    consumeMoney, consumeDate, devId);
        }
    }

    // 上传采集到的消费记录
    private void saveConsumeRecord(boolean isRequestNewData, final int prjId, final int accountId,
                                   final int cmdId, final int groupId, final String upMoney,
                                   final String consumeMoney, final String consumeDate, final int deviceId) {
        // Posts a device reading to savexf. Success acknowledges the record to the device with
        // fanhuicunchu; failures retry the read up to a limit.
        FormBody.Builder builder = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("AccID", "" + accountId);
        // The device sends a two-digit year, so "20" is added in front for both the signature and
        // the form.
        map.put("ConsumeDT", "20" + consumeDate);
        map.put("PerMoney", "" + consumeMoney);
        map.put("UpMoney", upMoney);
        builder = new FormBody.Builder().add("PrjID", "" + prjId)
                .add("AccID", "" + accountId).add("DevID", "" + deviceInfo.DevID)
                .add("GroupID", "" + groupId).add("UpMoney", upMoney)
                .add("PerMoney", "" + consumeMoney).add("ConsumeDT", "20" + consumeDate)
                .add("devType", "" + deviceInfo.Dsbtypeid)
                .add("loginCode", accountInfo.TelPhone + "," + accountInfo.loginCode)
                .add("phoneSystem", "Android").add("version", MyApp.version);
        // Signed over AccID, ConsumeDT, PerMoney and UpMoney; the form must send the same values.
        String sign = SignUtil.sign(map);
        builder.add("signature", sign).add("consumeMothe", "0").add("xfMothe", "0").add("secretToken", MyApp.secretToken);
        FormBody body = builder.build();
        Request request = new Request.Builder().url(Common.BASE_URL + "savexf").post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                if (!DialogFactory.isNotEmpty(result)) {
                    return;
                }
                // Assigned on the OkHttp thread and read on the UI thread here and later in
                // fanhuicunchuOnback.
                consumeData = new Gson().fromJson(result, PublicPostConsumeData.class);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Codes: "0" acknowledge to the device, "7" log out, "-1" show the message
                        // and drop the link. Any other code counts as a retry.
                        if (consumeData.error_code.equals("0")) {
                            MyApp.orderState = 1;
                            try {
                                CMDUtils.fanhuicunchu(getBluetoothService(), true, consumeDate, prjId,
                                        cmdId, accountId, deviceId);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (consumeData.error_code.equals("7")) {
                            Common.logout2(Bath2Activity.this, getPrefs(),
                                    alertDialog, consumeData.message);
                        } else if (consumeData.error_code.equals("-1")) {
                            showToast(consumeData.msg);
                            if (getBluetoothService().getState() == 3) {
                                getBluetoothService().stop();// 停止当前的蓝牙服务
                            }
                        } else {
                            // Counts failures across calls, so the limit below applies to the
                            // total since the counter was last set.
                            incrementRetryTimes();
                            // 保存（重试）数据的重要变量
                            pendingValue = groupId;
                            pendingCount = accountId;
                            // 保存数据
                            if (getRetryTimes() >= 3) {
                                // From the third failure on, the record is acknowledged to the
                                // device without a saved copy, so the device is not held in the
                                // busy state.
                                try {
                                    CMDUtils.fanhuicunchu(getBluetoothService(), true, consumeDate, prjId,
                                            cmdId, accountId, deviceId);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Re-reading the data leads to caijishujuOnback and another
                                // upload.
                                CMDUtils.caijishuju(getBluetoothService(), true);// 继续采集数据
                            }
                        }
                    }
                });
            }
        });
    }

    // 下发费率的回调
    public void xiafafeilvOnback(boolean flag) {
        // Called when the device answers the rate download. Success starts the session display;
        // failure uploads a zero record and shows the device error.
        hideProgress();
        deviceStateImg.setEnabled(true);
        if (flag) {
            state = 35;
            applyState(state);
            // Marks the logged-in account as the session owner so a tap in state 35 passes the
            // ownership check and can end it.
            selectedAccId = accountInfo.AccID;
            monneyBillTxt.setText(Common.getShowMonty(downFate.getData().getPerMoney(),
                    getString(R.string.yuan1)));
            refreshAccountInfo(accountInfo);
        } else {
            // The zero record is uploaded before the dialog, so it is sent even when alertDialog
            // is null.
            saveConsume();
            showDeviceErrorRelogin();
        }
    }
}
