/*
 * Registers a scanned device at a project location and, for scans that carry a MAC, confirms the
 * device over Bluetooth. The scan comes in as urlEntity params and is looked up on the server to
 * prefill the form. The user then picks project, category, area, building, floor and room from one
 * shared slide-up list, where the adapter currently set decides what a tap does.
 * validateAndRegister chooses between a room-occupancy check, a server-only call and a Bluetooth
 * connection. The Bluetooth path is a chain: query, server register or replace, clear, project
 * setting and type setting, linked through mHandler, the OnWaterAdminListener callbacks and shared
 * fields such as responseSize, typeIndex and replaceFlag.
 */
package com.sollator.xkpsdk.ui;

import sdk.data.json.JsonParser;
import sdk.core.app.adapter.AreaAdapter;
import sdk.core.app.adapter.CategoryAdapter;
import sdk.core.app.adapter.ProjectAdapter;
import sdk.core.app.adapter.TypeAdapter;
import sdk.core.base.receiver.BondStateReceiver;
import app.core.common.util.DialogFactory;
import com.jaeger.library.StatusBarUtil;
import sdk.core.base.util.UrlHelper;
import sdk.core.lib.dialog.AnimationType;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.jooronjar.BluetoothService;
import com.example.jooronjar.utils.AnalyAdminTools;
import com.example.jooronjar.utils.CMDUtils;
import com.example.jooronjar.utils.OnWaterAdminListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.AreaInfo;
import com.sollator.xkpsdk.databean.DeciveInfo2;
import com.sollator.xkpsdk.databean.DeciveType;
import com.sollator.xkpsdk.databean.DeciveTypeResult;
import com.sollator.xkpsdk.databean.DeciveTypeResult2;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.PrjIDItem;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;
import com.sollator.xkpsdk.databean.ProjectInfo;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.databean.WashingOrderBean;
import com.sollator.xkpsdk.response.GetDevBySncodeResponse;
import com.sollator.xkpsdk.response.PublicAreaData;
import com.sollator.xkpsdk.response.PublicArrayData;
import com.sollator.xkpsdk.response.RegisterSnDeviceResponse;
import com.sollator.xkpsdk.response.ReplaceSnDeviceResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each selector TextView keeps the chosen name as its text and the chosen ID as its tag. Empty
 * text or a tag of 0 means that level is not chosen yet, and both validation and the list loaders
 * rely on this pairing.
 */
public class DeviceScanRegisterActivity extends BaseActivity implements View.OnClickListener, OnWaterAdminListener {

    public TextView myMacText;
    public TextView myTypeText;
    public LinearLayout contentLayout;
    public LinearLayout spinnerLayout;
    public ListView spinnerList;
    public TextView spinnerTitle;
    public TextView projectNameText;
    public TextView categoryText;
    public TextView areaText;
    public TextView buildingText;
    public TextView floorText;
    public TextView roomText;
    public RelativeLayout projectLayout;
    public RelativeLayout categoryLayout;
    public RelativeLayout areaLayout;
    public RelativeLayout buildingLayout;
    public RelativeLayout floorLayout;
    public RelativeLayout roomLayout;
    public View emptyView;
    public Button registerButton;

    /**
     * Each adapter is created on its first load and refilled with setData after that. Whichever
     * adapter is set on spinnerList decides how onItemClick handles a tap.
     */
    public ProjectAdapter projectAdapter;
    public AreaAdapter areaAdapter;
    public CategoryAdapter categoryAdapter;
    public TypeAdapter typeAdapter;

    /**
     * Top-level categories from typeQryinfo. onItemClick and loadSubTypes index into this list by
     * the tapped position, so it must match what categoryAdapter shows.
     */
    public List<DeciveType> deviceTypes;
    /**
     * Subtypes from stypeQryinfo for the category last tapped; the reply is stored here without
     * checking its error_code.
     */
    public List<DeciveInfo2> deviceInfos;
    /**
     * The user's project IDs as strings, filled only by a successful loadProjects reply.
     * replaceDevice checks a device's PrjID against this list and skips that check while the list
     * is null.
     */
    public List<String> projectIds;

    /**
     * Built in validateAndRegister from category, building, floor and room joined by dashes. It is
     * sent as the device name, and registerDevice also sends it as the description.
     */
    public String deviceName;
    /**
     * The raw scanned value from the 'dev' param, which may contain colons. The Bluetooth path
     * strips them with replace(":", "") before sending the value as the SN.
     */
    public String devMac;
    /**
     * Assigned only in validateAndRegister from the project tag. registerDevice, checkDeviceInArea
     * and replaceDevice read this field, so they rely on validateAndRegister having run first in
     * the same attempt.
     */
    public int projectId;
    /**
     * Category type ID, taken from the tapped category or from the looked-up device's Dsbtypeid.
     * validateAndRegister sends codes 4 and 9 to the room check, and chaxueshebeiOnback maps 4 to
     * 9 onto typeIndex.
     */
    public int deviceTypeCode;
    /**
     * Scan result passed in the intent extras; its params supply the 'type' and 'dev' values.
     */
    public UrlHelper.Entity urlEntity;

    /**
     * The device found by queryDeviceBySn, or a placeholder built there. It stays null while that
     * lookup is pending, when it fails, or when the server returns a non-zero error_code.
     */
    public DeviceInfo deviceInfo;
    /**
     * 0 for MAC, 1 for SN and 2 for MAC+SN, sent to the server as devTypeStatus. The value 1 skips
     * every Bluetooth step. The field keeps its default of 0 when the type param is missing or
     * unrecognised.
     */
    public int scanType;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Subtype ID as text, set from a tapped subtype's devtypeid or from the device's DevTypeID. It
     * is sent as DevTypeID and later parsed to an int for settingDecive. The value "1" sends
     * registration through checkDeviceInArea.
     */
    public String devTypeStr = "";
    public int devTypeId;
    public int deviceId;
    /**
     * Length of the last successful chaxueshebei reply. xiafaxiangmuOnback reads it after the
     * project setting to decide whether a type setting must still be written.
     */
    public int responseSize;
    /**
     * Shared instance from sharedManager. onCreate points its handler at mHandler, so connection
     * and data messages reach this screen.
     */
    public BluetoothService bluetoothService = null;

    /**
     * opState is reset to 0 by the register button and by the connection handler. registerState is
     * set to 1 after each register tap, and qingchushebeiOnback acts only while it is 1.
     */
    public int opState = 0;
    public int registerState = 1;


    /**
     * A first back press closes the slide-up list if it is showing; only a press while the list is
     * hidden leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (spinnerLayout.getVisibility() != View.GONE){
            hideSpinnerPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each selector checks every higher level in order and stops with a toast at the first one
     * that is missing. It then asks for its list and, for most rows, disables the row until the
     * request answers, so a second tap cannot start a parallel load.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_view) {
            hideSpinnerPanel();
        }
        else if (v.getId() == R.id.project_name_layout) {
            // Re-enabled by loadProjects in its failure handler and its response handler.
            projectLayout.setEnabled(false);
            loadProjects();
        } else if (v.getId() == R.id.device_category_layout) {
            // The category list is fetched per project, so a project must be chosen first.
            if (projectNameText.getTag() == null) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            loadDeviceCategories();
            categoryLayout.setEnabled(false);
        } else if (v.getId() == R.id.select_area_layout) {
            if (projectNameText.getTag() == null) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            // The cast expects an Integer tag. The project tap and applyDeviceInfo both store one,
            // and a tag of 0 is the cleared state, handled just below.
            int prjId = (int) projectNameText.getTag();
            if (prjId == 0) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            if (TextUtils.isEmpty(projectNameText.getText().toString())) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            // Area ID 0 asks the server for the top level of the project's areas.
            int areaId = 0;
            areaLayout.setEnabled(false);
            loadAreas(areaId);

        } else if (v.getId() == R.id.select_building_layout) {
            if (projectNameText.getTag() == null) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            int prjId = (int) projectNameText.getTag();
            if (prjId == 0) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            if (TextUtils.isEmpty(projectNameText.getText().toString())) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(areaText.getText().toString())) {
                Common.showToast(this, R.string.select_area_first, Gravity.CENTER);
                return;
            }

            // The chosen area's ID becomes the parent for the building list. The floor and room
            // rows below pass the building and floor IDs in the same way.
            int areaId = (int) areaText.getTag();
            buildingLayout.setEnabled(false);
            loadAreas(areaId);

        } else if (v.getId() == R.id.select_floor_layout) {
            if (projectNameText.getTag() == null) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            int prjId = (int) projectNameText.getTag();
            if (prjId == 0) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            if (TextUtils.isEmpty(projectNameText.getText().toString())) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(areaText.getText().toString())) {
                Common.showToast(this, R.string.select_area_first, Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(buildingText.getText().toString())) {
                Common.showToast(this, R.string.select_ld_first, Gravity.CENTER);
                return;
            }

            int bdId = (int) buildingText.getTag();
            loadAreas(bdId);

        } else if (v.getId() == R.id.select_room_layout) {
            if (projectNameText.getTag() == null) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            int prjId = (int) projectNameText.getTag();
            if (prjId == 0) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(projectNameText.getText().toString())) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(areaText.getText().toString())) {
                Common.showToast(this, R.string.select_area_first, Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(buildingText.getText().toString())) {
                Common.showToast(this, R.string.select_ld_first, Gravity.CENTER);
                return;
            }

            if (TextUtils.isEmpty(floorText.getText().toString())) {
                Common.showToast(this, R.string.select_lc_first, Gravity.CENTER);
                return;
            }

            // The floor's ID is the parent whose children are the rooms.
            int floorId = (int) floorText.getTag();
            roomLayout.setEnabled(false);
            loadAreas(floorId);
        } else if (v.getId() == R.id.device_register_btn) {
            // validateAndRegister only starts asynchronous work. registerState is therefore
            // already 1 when qingchushebeiOnback later runs.
            opState = 0;
            validateAndRegister();
            registerState = 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The listener and the service handler are set before any Bluetooth
        // traffic can start. prefs and userInfo are loaded before initViews, because initViews may
        // start queryDeviceBySn, which reads userInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceregister);

        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);

        // Registers this activity as the target for AnalyAdminTools; the Onback methods below
        // implement that listener.
        AnalyAdminTools.setWaterAdminListener(this);

        prefs = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);

        // bluetoothAdapter is used only to turn a MAC string into a remote device in
        // connectBluetoothDevice.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothService = BluetoothService.sharedManager();
        bluetoothService.setHandlerContext(mHandler);
        initViews();

        IntentFilter filter = new IntentFilter();//添加actions
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // BondStateReceiver is built with this activity and receives bond-state changes until
        // onDestroy unregisters it.
        registerReceiver(receiver,filter);
    }

    @Override
    public void onDestroy() {
        // All cleanup shares one try block. If unregistering throws, the message removal and the
        // service stop are skipped, but super.onDestroy still runs. The service is stopped only
        // when getState() returns 3, the same state connectBluetoothDevice treats as ready to
        // query.
        try {
            unregisterReceiver(receiver);
            mHandler.removeMessages(6);
            if (bluetoothService != null&&bluetoothService.getState()==3) {
                bluetoothService.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // With alertDialog null, a late call to promptReplace returns without showing anything.
        alertDialog = null;
    }

    /**
     * Binds the views and makes this activity the click handler for the backdrop, every selector
     * row and the register button. It then reads the scan from the intent and installs the list's
     * tap handler; the panel starts hidden behind the form.
     */
    public final void initViews() {
        initTitleBar("设备登记");
        contentLayout = findViewById(R.id.content_layout);
        spinnerLayout = findViewById(R.id.spiner_layout);
        spinnerTitle = findViewById(R.id.spiner_title_txt);
        spinnerList = findViewById(R.id.spiner_listview);
        myMacText = findViewById(R.id.my_mac_txt);
        myTypeText = findViewById(R.id.my_type_txt);
        projectNameText = findViewById(R.id.project_name_txt);
        categoryText = findViewById(R.id.device_category_txt);
        areaText = findViewById(R.id.select_area_txt);
        buildingText = findViewById(R.id.select_building_txt);
        floorText = findViewById(R.id.select_floor_txt);
        roomText = findViewById(R.id.select_room_txt);
        projectLayout = findViewById(R.id.project_name_layout);
        categoryLayout = findViewById(R.id.device_category_layout);
        areaLayout = findViewById(R.id.select_area_layout);
        buildingLayout = findViewById(R.id.select_building_layout);
        floorLayout = findViewById(R.id.select_floor_layout);
        roomLayout = findViewById(R.id.select_room_layout);
        emptyView = findViewById(R.id.empty_view);
        registerButton = findViewById(R.id.device_register_btn);

        emptyView.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        buildingLayout.setOnClickListener(this);
        floorLayout.setOnClickListener(this);
        roomLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        contentLayout.setVisibility(View.VISIBLE);
        spinnerLayout.setVisibility(View.GONE);

        // With no extras or no urlEntity, nothing is prefilled and no lookup starts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            urlEntity = (UrlHelper.Entity) bundle.get("urlEntity");
        }
        if (urlEntity != null) {
            String type = urlEntity.params.get("type");
            devMac = urlEntity.params.get("dev");
            // The 'type' param picks the label and scanType. Any other value leaves scanType at 0
            // and the label unchanged, but the lookup below still runs.
            if (type != null && type.equals("MAC")) {
                myTypeText.setText("MAC:");
                scanType = 0;
            } else if (type != null && type.equals("SN")) {
                myTypeText.setText("SN:");
                scanType = 1;
            } else if (type != null && type.equals("MAC+SN")) {
                myTypeText.setText("MAC+SN:");
                scanType = 2;
            }

            myMacText.setText(devMac);
            // The lookup answers asynchronously. Until it returns, deviceInfo is null, and
            // registerDevice, replaceDevice and connectBluetoothDevice all read it.
            queryDeviceBySn(devMac);
        }

        // One handler serves every list and tells them apart by the adapter currently set. This is
        // why each loader sets its own adapter on the same ListView before showing the panel.
        spinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter() instanceof ProjectAdapter) {
                    ProjectInfo projectInfo = (ProjectInfo) ((ProjectAdapter) parent.getAdapter()).getItem(position);
                    // Picking a different project clears every lower level to empty text and tag
                    // 0, because areas and categories belong to a project. Tapping the project
                    // already shown keeps the lower choices.
                    if (!projectNameText.getText().toString().equals(projectInfo.PrjName)) {
                        projectNameText.setTag(projectInfo.PrjID);
                        projectNameText.setText(projectInfo.PrjName);

                        categoryText.setTag(0);
                        categoryText.setText("");
                        areaText.setTag(0);
                        areaText.setText("");
                        buildingText.setTag(0);
                        buildingText.setText("");
                        floorText.setTag(0);
                        floorText.setText("");
                        roomText.setTag(0);
                        roomText.setText("");
                    }
                    hideSpinnerPanel();
                } else if (parent.getAdapter() instanceof AreaAdapter) {
                    AreaInfo areaInfo = (AreaInfo) ((AreaAdapter) parent.getAdapter()).getItem(position);

                    // AreaMark places the item: 1 fills the area row, 2 the building row, 3 the
                    // floor row and 4 the room row. Each change clears only the rows below it. An
                    // item with any other mark just closes the list.
                    if (areaInfo.AreaMark == 1) {
                        if (!areaText.getText().toString().equals(areaInfo.AreaName)) {
                            areaText.setTag(areaInfo.AreaID);
                            areaText.setText(areaInfo.AreaName);

                            buildingText.setTag(0);
                            buildingText.setText("");
                            floorText.setTag(0);
                            floorText.setText("");
                            roomText.setTag(0);
                            roomText.setText("");
                        }
                    } else if (areaInfo.AreaMark == 2) {
                        if (!buildingText.getText().toString().equals(areaInfo.AreaName)) {
                            buildingText.setTag(areaInfo.AreaID);
                            buildingText.setText(areaInfo.AreaName);

                            floorText.setTag(0);
                            floorText.setText("");
                            roomText.setTag(0);
                            roomText.setText("");
                        }
                    } else if (areaInfo.AreaMark == 3) {
                        if (!floorText.getText().toString().equals(areaInfo.AreaName)) {
                            floorText.setTag(areaInfo.AreaID);
                            floorText.setText(areaInfo.AreaName);

                            roomText.setTag(0);
                            roomText.setText("");
                        }
                    } else if (areaInfo.AreaMark == 4) {
                        if (!roomText.getText().toString().equals(areaInfo.AreaName)) {
                            roomText.setTag(areaInfo.AreaID);
                            roomText.setText(areaInfo.AreaName);
                        }
                    }
                    hideSpinnerPanel();
                } else if (parent.getAdapter() instanceof CategoryAdapter) {
                    // A category tap goes straight into the subtype list. loadSubTypes reads
                    // deviceTypes at the same position, and the category's typeid is kept in
                    // deviceTypeCode for the later hardware checks.
                    hideSpinnerPanel();
                    loadSubTypes(position);
                    DeciveType deciveType = deviceTypes.get(position);
                    deviceTypeCode = deciveType.getTypeid();
                } else if (parent.getAdapter() instanceof TypeAdapter) {
                    // A subtype sets devTypeStr from its devtypeid and shows typename2 in the
                    // category row. That row's text is what validateAndRegister requires.
                    DeciveInfo2 deciveType = (DeciveInfo2) ((TypeAdapter) parent.getAdapter()).getItem(position);
                    String typename2 = deciveType.getTypename2();
                    devTypeStr = deciveType.getDevtypeid() + "";
                    categoryText.setText(typename2);
                    hideSpinnerPanel();
                }
            }
        });
    }

    /**
     * Starts the slide-out animation and sets visibility to GONE at once. GONE is the state
     * onBackPressed tests.
     */
    public final void hideSpinnerPanel() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        spinnerLayout.setAnimation(animation);
        animation.start();
        spinnerLayout.setVisibility(View.GONE);
    }

    /**
     * Posts the account details to prjlist and, on error_code 0, shows the projects in the shared
     * list. The reply is parsed twice: once as PrjIDItemEntity to rebuild projectIds, and once as
     * PublicArrayData, whose data field is parsed again into ProjectInfo items.
     */
    public void loadProjects() {
        if (Common.isNetWorkConnected(this)) {
            UserInfo userInfo = Common.getUserInfo(prefs);
            showDefaultLoading(DeviceScanRegisterActivity.this);
            FormBody body = new FormBody.Builder()
                    .add("OPID", "" + userInfo.AccID)
                    .add("TelPhone", "" + userInfo.TelPhone)
                    .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.version)
                    .add("secretToken", MyApp.secretToken)
                    .build();
            Request request = new Request.Builder()
                    .url(Common.BASE_URL + "prjlist")
                    .post(body)
                    .build();
            // OkHttp runs the callbacks on a worker thread, so every view change below is posted
            // with runOnUiThread.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // Re-enabling the row lets the user tap again to retry.
                            projectLayout.setEnabled(true);
                            Common.showToast(DeviceScanRegisterActivity.this, R.string.get_data_fail, Gravity.CENTER);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read on the worker thread, since string() reads the whole stream
                    // before the UI post.
                    final String retStr = response.body().string();
                    DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!DialogFactory.isNotEmpty(retStr)) {
                                return;
                            }
                            dismissLoading();
                            projectLayout.setEnabled(true);

                            PrjIDItemEntity entity = new Gson().fromJson(retStr,PrjIDItemEntity.class);
                            if (entity != null && entity.getError_code().equals("0")){
                                // projectIds is replaced only after a successful reply, so a
                                // failed reply keeps the previous list.
                                projectIds = new ArrayList<>();
                                List<PrjIDItem> prjIDItems = entity.getData();
                                if (prjIDItems != null && prjIDItems.size() > 0){
                                    for (int i = 0; i < prjIDItems.size(); i++){
                                        projectIds.add(""+prjIDItems.get(i).getPrjID());
                                    }
                                }
                            }


                            // The same text is parsed again for the display list, independent of
                            // the projectIds parse above.
                            PublicArrayData data = new Gson().fromJson(retStr, PublicArrayData.class);
                            if (data.error_code.equals("0")){
                                Type type = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                                ArrayList<ProjectInfo> projectInfoList = new Gson().fromJson(data.data, type);

                                if (projectAdapter == null){
                                    projectAdapter = new ProjectAdapter(DeviceScanRegisterActivity.this, projectInfoList);
                                } else {
                                    projectAdapter.setData(projectInfoList);
                                }
                                spinnerList.setAdapter(projectAdapter);
                                spinnerTitle.setText(R.string.select_project_name);
                                spinnerLayout.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(DeviceScanRegisterActivity.this, R.anim.slide_in_from_bottom);
                                spinnerLayout.setAnimation(animation);
                                animation.start();
                            } else if (data.error_code.equals("7")){
                                Common.logout(DeviceScanRegisterActivity.this, prefs, alertDialog);
                            } else {
                                Common.showToast(DeviceScanRegisterActivity.this, R.string.get_data_fail2, Gravity.CENTER);
                            }
                        }
                    });
                }
            });
        } else {
            Common.showNoNetworkDailog(alertDialog, this);
        }
    }

    /**
     * Asks typeQryinfo for the categories of the project held in the project tag; onClick has
     * already checked that the tag is set. On error_code 0 the panel opens even if the list came
     * back empty. Otherwise the server's message is shown as a toast.
     */
    public void loadDeviceCategories() {
        showDefaultLoading(this);
        String projectIdstring = projectNameText.getTag().toString();
        FormBody body = new FormBody.Builder()
                .add("PrjID", projectIdstring)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "typeQryinfo")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        categoryLayout.setEnabled(true);
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String retStr = response.body().string();
                DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!DialogFactory.isNotEmpty(retStr)) {
                            return;
                        }
                        categoryLayout.setEnabled(true);
                        dismissLoading();
                        // error_code is compared directly after parsing, so the reply is expected
                        // to parse into a result carrying that field.
                        DeciveTypeResult result = new Gson().fromJson(retStr.toString(), DeciveTypeResult.class);
                        if (result.getError_code().equals("0")) {
                            deviceTypes = result.getData();
                            if (deviceTypes != null && deviceTypes.size() > 0) {
                                // The adapter is only created or refilled when the list has items.
                                // An empty reply leaves whatever categoryAdapter already held.
                                if (categoryAdapter == null) {
                                    categoryAdapter = new CategoryAdapter(DeviceScanRegisterActivity.this, deviceTypes);
                                } else {
                                    categoryAdapter.setData(deviceTypes);
                                }
                            }
                            spinnerList.setAdapter(categoryAdapter);
                            spinnerTitle.setText(R.string.select_device_category);
                            spinnerLayout.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(DeviceScanRegisterActivity.this, R.anim.slide_in_from_bottom);
                            spinnerLayout.setAnimation(animation);
                            animation.start();
                        }else {
                            Toast.makeText(DeviceScanRegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the subtypes of the category at position for the current project and shows them
     * under the category title. position must index deviceTypes as it stood when the category list
     * was shown.
     */
    public final void loadSubTypes(int position) {
        showDefaultLoading(DeviceScanRegisterActivity.this);
        String projectIdstring = projectNameText.getTag().toString();
        FormBody body = new FormBody.Builder()
                .add("PrjID", projectIdstring)
                .add("typeID", deviceTypes.get(position).getTypeid()+"")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "stypeQryinfo")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String retStr = response.body().string();
                DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!DialogFactory.isNotEmpty(retStr)) {
                            return;
                        }
                        dismissLoading();
                        DeciveTypeResult2 result = new Gson().fromJson(retStr.toString(), DeciveTypeResult2.class);
                        // The reply is used without checking error_code.
                        deviceInfos = result.getData();
                        if (typeAdapter == null){
                            typeAdapter = new TypeAdapter(DeviceScanRegisterActivity.this, deviceInfos);
                        } else {
                            typeAdapter.setData(deviceInfos);
                        }
                        spinnerList.setAdapter(typeAdapter);
                        spinnerTitle.setText(R.string.select_device_category);
                        spinnerLayout.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(DeviceScanRegisterActivity.this, R.anim.slide_in_from_bottom);
                        spinnerLayout.setAnimation(animation);
                        animation.start();
                    }
                });
            }
        });
    }

    /**
     * 加载区域、幢、层、房间列表, level 等于0为默认读取小区级别， 等于对应幢ID则读取对应楼层，等于对应楼层ID则读取对应房间
     */
    public void loadAreas(final int level) {
        if (Common.isNetWorkConnected(this)) {
            // Callers check that the tag is set. A tag of 0 still stops here, before any request.
            int projectId = (int) projectNameText.getTag();
            if (projectId == 0) {
                Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
                return;
            }
            showDefaultLoading(DeviceScanRegisterActivity.this);
            FormBody body = new FormBody.Builder()
                    .add("PrjID", "" + projectId)
                    .add("AreaID", "" + level)
                    .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.version)
                    .add("secretToken", MyApp.secretToken)
                    .build();
            Request request = new Request.Builder()
                    .url(Common.BASE_URL + "areainfo")
                    .post(body)
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failure re-enables the area, building and room rows together,
                            // since any of them may have started this load.
                            dismissLoading();
                            areaLayout.setEnabled(true);
                            buildingLayout.setEnabled(true);
                            roomLayout.setEnabled(true);
                            Common.showToast(DeviceScanRegisterActivity.this, R.string.get_data_fail, Gravity.CENTER);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String retStr = response.body().string();

                    DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!DialogFactory.isNotEmpty(retStr)) {
                                return;
                            }
                            dismissLoading();
                            areaLayout.setEnabled(true);
                            buildingLayout.setEnabled(true);
                            roomLayout.setEnabled(true);

                            PublicAreaData data = new Gson().fromJson(retStr, PublicAreaData.class);
                            if (data.error_code.equals("0")){
                                Type type = new TypeToken<ArrayList<AreaInfo>>(){}.getType();

                                // The area array sits in arlist and is parsed in a second step
                                // with a TypeToken, because the generic element type is not kept
                                // at runtime.
                                ArrayList<AreaInfo> areaInfoList = new Gson().fromJson(data.arlist, type);
                                if (areaAdapter == null){
                                    areaAdapter = new AreaAdapter(DeviceScanRegisterActivity.this, areaInfoList);
                                } else {
                                    areaAdapter.setData(areaInfoList);
                                }
                                spinnerList.setAdapter(areaAdapter);
                                // The title is chosen from level. For any level outside 0 to 3 no
                                // case matches, and the panel keeps the title it showed last.
                                switch (level) {
                                    case 0: {
                                        spinnerTitle.setText(R.string.select_area2);
                                        break;
                                    }
                                    case 1: {
                                        spinnerTitle.setText(R.string.select_building2);
                                        break;
                                    }
                                    case 2: {
                                        spinnerTitle.setText(R.string.select_floor2);
                                        break;
                                    }
                                    case 3: {
                                        spinnerTitle.setText(R.string.select_room2);
                                        break;
                                    }
                                }
                                spinnerLayout.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(DeviceScanRegisterActivity.this, R.anim.slide_in_from_bottom);
                                spinnerLayout.setAnimation(animation);
                                animation.start();

                            } else if (data.error_code.equals("7")){
                                Common.logout(DeviceScanRegisterActivity.this, prefs, alertDialog);
                            } else {
                                Common.showToast(DeviceScanRegisterActivity.this, R.string.get_data_fail2, Gravity.CENTER);
                            }
                        }
                    });
                }
            });
        } else {
            // Without a network only the room row is re-enabled before the dialog.
            roomLayout.setEnabled(true);
            Common.showNoNetworkDailog(alertDialog, this);
        }
    }

    /**
     * Looks up the scanned code on applet/getDevBySncode and sets deviceInfo for the later
     * register, replace and connect steps. No loading indicator is shown for this request.
     */
    public final void queryDeviceBySn(String devMac) {
        if (Common.isNetWorkConnected(this)) {
            FormBody body = new FormBody.Builder()
                    .add("sncode", devMac)
                    .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.version)
                    .add("secretToken", MyApp.secretToken)
                    .build();
            Request request = new Request.Builder()
                    .url(Common.BASE_URL + "applet/getDevBySncode")
                    .post(body)
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("出错,请稍后再试!");
                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String body = response.body().string();
                    DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GetDevBySncodeResponse response1 = JsonParser.parse(body, GetDevBySncodeResponse.class);
                            if (response1.getError_code().equals("0")){
                                deviceInfo = response1.getData();
                                if (deviceInfo != null) {
                                    // In SN mode any found device is applied. In the MAC modes it
                                    // is applied only if it has a MAC, since the Bluetooth path
                                    // connects by that MAC.
                                    if (scanType == 1) {
                                        applyDeviceInfo(deviceInfo);
                                    } else {
                                        if (deviceInfo.devMac != null && !TextUtils.isEmpty(deviceInfo.devMac)) {
                                            applyDeviceInfo(deviceInfo);
                                        } else {
                                            // Otherwise a placeholder named new_device carries the
                                            // scanned 'dev' value as its MAC, so
                                            // connectBluetoothDevice still has an address to
                                            // connect to. The form is not prefilled in this case.
                                            deviceInfo = new DeviceInfo();
                                            deviceInfo.DevName = getString(R.string.new_device);
                                            deviceInfo.devMac = urlEntity.params.get("dev");
                                        }
                                    }
                                } else {
                                    deviceInfo = new DeviceInfo();
                                    deviceInfo.DevName = getString(R.string.new_device);
                                    deviceInfo.devMac = urlEntity.params.get("dev");
                                }
                            }else {
                                // A non-zero error_code shows the server's message and leaves
                                // deviceInfo as it was.
                                showMessage(response1.getMessage());
                            }
                        }
                    });
                }
            });
        } else {
            Common.showNoNetworkDailog(alertDialog, this);
        }
    }

    /**
     * Copies only the fields the server filled; a zero ID or an empty name is skipped so it does
     * not blank what is shown. Each name is stored with its ID as the tag, keeping the text/tag
     * pairing. Example: QUName 'North' with QUID 5 sets the area row to 'North' with tag 5, so a
     * building tap then loads areas under 5.
     */
    public final void applyDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo.DevTypeID != 0){
            devTypeStr = deviceInfo.DevTypeID+"";
            devTypeId = deviceInfo.DevTypeID;
        }

        if (deviceInfo.Dsbtypeid != 0){
            deviceTypeCode = deviceInfo.Dsbtypeid;
        }

        if (!TextUtils.isEmpty(deviceInfo.devMac)) {
            myMacText.setText(deviceInfo.devMac);
        }
        if (!TextUtils.isEmpty(deviceInfo.DevTypeName)) {
            categoryText.setText(deviceInfo.DevTypeName);
        }
        if (!TextUtils.isEmpty(deviceInfo.PrjName)) {
            projectNameText.setTag(deviceInfo.PrjID);
            projectNameText.setText(deviceInfo.PrjName);
        }
        if (!TextUtils.isEmpty(deviceInfo.QUName)) {
            areaText.setTag(deviceInfo.QUID);
            areaText.setText(deviceInfo.QUName);
        }
        if (!TextUtils.isEmpty(deviceInfo.LDName)) {
            buildingText.setText(deviceInfo.LDName);
            buildingText.setTag(deviceInfo.LDID);
        }
        if (!TextUtils.isEmpty(deviceInfo.LCName)) {
            floorText.setText(deviceInfo.LCName);
            floorText.setTag(deviceInfo.LCID);
        }
        if (!TextUtils.isEmpty(deviceInfo.FJName)) {
            roomText.setTag(deviceInfo.FJID);
            roomText.setText(deviceInfo.FJName);
        }
    }

    /**
     * Checks project, category, area, building, floor and room in that order and stops at the
     * first missing one with that level's toast. It then builds the name and picks the
     * registration path.
     */
    public void validateAndRegister() {
        if (projectNameText.getTag() == null) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_project_first, Gravity.CENTER);
            return;
        }
        // Stored in the field here; the later requests in this attempt read this value.
        projectId = (int) projectNameText.getTag();
        if (projectId == 0) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_project_first, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(projectNameText.getText().toString())) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_project_first, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(categoryText.getText().toString())) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_category_first, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(areaText.getText().toString())) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_area_first, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(buildingText.getText().toString())) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_ld_first, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(floorText.getText().toString())) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_lc_first, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(roomText.getText().toString())) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_fj_first, Gravity.CENTER);
            return;
        }

        // Example: category 'Washer', building 'B2', floor '3' and room '301' give
        // 'Washer-B2-3-301'.
        deviceName = categoryText.getText().toString() + "-" + buildingText.getText().toString() + "-" + floorText.getText().toString() + "-" + roomText.getText().toString();

        // replaceFlag goes back to -1 on every attempt. Only a replace confirmed in promptReplace
        // during this attempt then leads to replaceDevice.
        replaceFlag = -1;
        // Subtype "1" or category 4 or 9 first ask whether the room already holds a device.
        // Otherwise SN mode registers on the server alone, and the MAC modes connect over
        // Bluetooth first.
        if (devTypeStr.equals("1")){
            checkDeviceInArea();
        }else if (deviceTypeCode == 4 ||deviceTypeCode == 9 ){
            checkDeviceInArea();
        }else if (scanType == 1){
            showDefaultLoading(this);
            // The empty MAC makes registerDevice send devMac unchanged as the SN.
            registerDevice("", devMac);
        }else {
            connectBluetoothDevice();
        }
    }

    /**
     * If getState() already returns 3, the query command goes out at once. Otherwise a connect
     * starts, and mHandler sends the query when the service reports state 3. A MAC with colons is
     * uppercased for getRemoteDevice; one without colons goes through Common.getMacMode first.
     * With no MAC in deviceInfo, no connection is attempted.
     */
    public final void connectBluetoothDevice() {
        showDefaultLoading(this);
        if(bluetoothService.getState() == 3){
            CMDUtils.chaxueshebei(bluetoothService, true);
        }else {
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.devMac)) {
                if (deviceInfo.devMac.contains(":")) {
                    bluetoothService.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac.toUpperCase()));
                }else {
                    bluetoothService.connect(bluetoothAdapter.getRemoteDevice(Common.getMacMode(deviceInfo.devMac)));
                }
            }
        }
    }

    /**
     * Runs after the server accepts a register or replace. Its reply reaches qingchushebeiOnback,
     * which sends the project setting next.
     */
    public final void sendClearCommand() {
        CMDUtils.qingchushebei(bluetoothService, false);
    }

    /**
     * Reads the project tag rather than the projectId field, and stops with a toast on 0. The
     * reply to xiafaxiangmu reaches xiafaxiangmuOnback.
     */
    public final void sendProjectSetting(){
        int projectId = (int) projectNameText.getTag();
        if (projectId == 0) {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.select_project_first, Gravity.CENTER);
            return;
        }
        // deviceId comes from the register reply, or from the looked-up device when the reply has
        // no id or on a replace. Zero means neither gave one, so no project is sent.
        if (deviceId == 0) {
            Common.showToast(DeviceScanRegisterActivity.this, "设备编号:NULL", Gravity.CENTER);
            return;
        }
        try {
            // An IOException ends the attempt with a toast and hides loading.
            CMDUtils.xiafaxiangmu(bluetoothService, deviceId, projectId, true);
        } catch (IOException e) {
            e.printStackTrace();
            Common.showToast(DeviceScanRegisterActivity.this, "下发项目失败,请检查参数是否完整", Gravity.CENTER);
            dismissLoading();
        }
    }

    /**
     * Receives the messages bluetoothService posts. what 1 is switched on arg1 and what 2 hands
     * obj to the parser; any other what is ignored.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    // 蓝牙连接状态
                    switch(msg.arg1){
                        // arg1 3 is the state connectBluetoothDevice waits for, so the query is
                        // sent and its reply comes to chaxueshebeiOnback. arg1 5 ends the attempt
                        // with a failure toast.
                        case 3:
                            opState = 0;
                            CMDUtils.chaxueshebei(bluetoothService,true);
                            break;
                        case 5:
                            dismissLoading();
                            Common.showToast(DeviceScanRegisterActivity.this, R.string.xiafa_fail, Gravity.CENTER);
                            break;
                    }
                    break;
                case 2:
                    byte[] recbuf =  (byte[]) msg.obj;
                    if(recbuf!=null) {
                        // 接收数据并处理
                        AnalyAdminTools.analyWaterDatas(recbuf);
                    }
                    break;

            }
        }
    };


    @Override
    public void xiafaxiangmuOnback(boolean result_state, int recvLen, int type) {
        if (result_state){
            if (responseSize == 0){
                showToast("查询设备失败");
                dismissLoading();
            } else if (responseSize == 48){
                // Without a subtype or a mapped typeIndex, no type is written and the user is
                // asked to set the type.
                if (TextUtils.isEmpty(devTypeStr) || typeIndex == -1){
                    showToast("请设置设备的类型");
                    return;
                }

                try {
                    Log.e("DeviceRegisterActivity", "typeDecive:" + typeIndex);
                    Log.e("DeviceRegisterActivity", devTypeStr);
                    // devTypeStr must parse as an int here; it holds a devtypeid or a DevTypeID
                    // written as text.
                    CMDUtils.settingDecive(bluetoothService, 1, typeIndex, Integer.parseInt(devTypeStr), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (responseSize == 28){
                if (TextUtils.isEmpty(devTypeStr) || typeIndex == -1){
                    showToast("请设置设备的类型");
                    return;
                }

                try {
                    Log.e("DeviceRegisterActivity", "typeDecive:" + typeIndex);
                    Log.e("DeviceRegisterActivity", devTypeStr);
                    CMDUtils.settingDecive(bluetoothService, 1, typeIndex, Integer.parseInt(devTypeStr), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (responseSize == 23){
                Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_success, Gravity.CENTER);
                dismissLoading();
                // Finishing waits one second so the success toast can be seen, then RESULT_OK
                // tells the caller the device was registered.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 1000);
            }
        } else {
            dismissLoading();
            Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_fail, Gravity.CENTER);
        }
    }

    @Override
    public void qingchushebeiOnback(boolean result_state, int recvLen, int type) {
        if (registerState == 1) {
            //清除设备成功之后再设置项目
            if (result_state){
                sendProjectSetting();
            } else {
                dismissLoading();
                Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_fail, Gravity.CENTER);
            }
        }
    }

    /**
     * Set from deviceTypeCode in chaxueshebeiOnback: 4 gives 0, 5 gives 1, 6 gives 2, 7 gives 3, 8
     * gives 4 and 9 gives 5. Only those cases assign it, so any other code keeps -1 or the value
     * from an earlier attempt.
     */
    public int typeIndex = -1;
    @Override
    public void chaxueshebeiOnback(boolean result_state, int recvLen, int type) {

        Log.d("DeviceRegisterActivity", "size:" + recvLen);
        if(result_state){
            responseSize = recvLen;
            String name = "";
            switch (deviceTypeCode){
                case 4:
                    typeIndex = 0;
                    break;
                case 5:
                    typeIndex = 1;
                    break;
                case 6:
                    name = "洗衣机";
                    typeIndex = 2;
                    break;
                case 7:
                    name = "吹风机";
                    typeIndex = 3;
                    break;
                case 8:
                    name = "充电器";
                    typeIndex = 4;
                    break;
                case 9:
                    name = "空调";
                    typeIndex = 5;
                    break;
            }
            // For sizes 48 and 28 the reply's type must fit the category. Type 2 accepts only
            // typeIndex 2, type 5 only typeIndex 5, and any other type refuses those two. Example:
            // deviceTypeCode 6 gives typeIndex 2, so a type 5 reply is refused and a type 2 reply
            // goes on.
            if (responseSize == 48 || responseSize == 28){
                if (type == 2){
                    if (typeIndex != 2){
                        showToast("此设备不能登记为非洗衣机类型!");
                        dismissLoading();
                        return;
                    }
                    // replaceFlag is 101 only after the replace button in promptReplace.
                    if (replaceFlag == 101){
                        // The second argument is devMac without colons. registerDevice and
                        // replaceDevice take the SN from deviceInfo.devMac instead when devMac
                        // contains a colon.
                        replaceDevice(devMac, devMac.replace(":", ""));
                    } else {
                        registerDevice(devMac, devMac.replace(":", ""));
                    }
                    return;
                } else if (type == 5){
                    if (typeIndex != 5){
                        showToast("此设备不能登记为非空调类型!");
                        dismissLoading();
                        return;
                    }

                    if (replaceFlag == 101){
                        replaceDevice(devMac, devMac.replace(":", ""));
                    } else {
                        registerDevice(devMac, devMac.replace(":", ""));
                    }
                    return;

                } else {
                    if (typeIndex == 2){
                        showToast("此设备不能登记为洗衣机!");
                        dismissLoading();
                        return;
                    }else if (typeIndex == 5){
                        showToast("此设备不能登记为空调!");
                        dismissLoading();
                        return;
                    }
                    if (replaceFlag == 101){
                        replaceDevice(devMac, devMac.replace(":", ""));
                    } else {
                        registerDevice(devMac, devMac.replace(":", ""));
                    }
                    return;
                }
            } else if (responseSize == 23){
                // A 23-byte reply accepts only typeIndex 0, 1 or 3. Other values get a message
                // naming the category, and the name part is empty for a code with no name above,
                // such as 4, 5 or an unmapped code.
                if (typeIndex == 0 || typeIndex == 1 || typeIndex == 3){
                    if (replaceFlag == 101){
                        replaceDevice(devMac, devMac.replace(":", ""));
                    } else {
                        registerDevice(devMac, devMac.replace(":", ""));
                    }
                    return;
                } else {
                    showToast("登记失败,旧设备不能登记为"+name+",请重新登记!");
                    dismissLoading();
                    return;
                }
            }
        } else {
            // A failed query ends the attempt before responseSize is updated.
            dismissLoading();
            Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_fail, Gravity.CENTER);
        }
    }

    @Override
    public void settingDeciveType(boolean result) {
        if (result){
            dismissLoading();
            Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_success, Gravity.CENTER);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            }, 1000);
        } else {
            Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_fail, Gravity.CENTER);
            dismissLoading();
        }
    }

    /**
     * Registered in onCreate for bond-state changes and unregistered in onDestroy.
     */
    public BroadcastReceiver receiver = new BondStateReceiver(this);

    /**
     * Posts the device to applet/registerSnDevice with the room tag as AreaID, plus the name,
     * subtype, project and scan mode. deviceName and projectId must already be set by
     * validateAndRegister.
     */
    public final void registerDevice(String mac, String devmacAdreess) {
        if (Common.isNetWorkConnected(this)) {
            int roomId = (int) roomText.getTag();
            int devId = 0;
            // An existing DevID is reused only when the device is already in the project being
            // registered to. Example: DevID 57 in project 12 sends DeviceID 57 when projectId is
            // 12, and 0 when it is 13.
            if (deviceInfo != null && deviceInfo.DevID > 0 && deviceInfo.PrjID == projectId){
                devId = deviceInfo.DevID;
            }
            // With a non-empty mac, the SN becomes deviceInfo.devMac without colons if mac has
            // colons, or mac itself if not. With an empty mac, the SN passed in is kept; the
            // SN-mode calls rely on this when they pass devMac.
            if (mac != null && !TextUtils.isEmpty(mac)){
                if (mac.contains(":")){
                    devmacAdreess = deviceInfo.devMac.replace(":", "");
                } else {
                    devmacAdreess = mac;
                }
            }
            FormBody body = new FormBody.Builder()
                    .add("AreaID", "" + roomId)
                    .add("DevDescript", deviceName)
                    .add("DevName", deviceName)
                    .add("DevTypeID", devTypeStr)
                    .add("DeviceID", "" + devId)
                    .add("DeviceMac", mac)
                    .add("DeviceSn", devmacAdreess)
                    .add("IsUse", "1")
                    .add("OPID", "" + userInfo.AccID)
                    .add("PrjID", "" + projectId)
                    .add("devTypeStatus", String.valueOf(scanType))
                    .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.version)
                    .add("secretToken", MyApp.secretToken)
                    .add("protocolType", "")
                    .build();
            Request request = new Request.Builder()
                    .url(Common.BASE_URL + "applet/registerSnDevice")
                    .post(body)
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_fail, Gravity.CENTER);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String body = response.body().string();
                    DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!DialogFactory.isNotEmpty(body)) {
                                return;
                            }
                            RegisterSnDeviceResponse response1 = JsonParser.parse(body, RegisterSnDeviceResponse.class);

                            if (response1 != null){
                                if (response1.getError_code().equals("0")){
                                    // Integer.valueOf needs DevID to be numeric text. The value is
                                    // later sent by sendProjectSetting.
                                    if (response1.getDevID() != null) {
                                        deviceId = Integer.valueOf(response1.getDevID());
                                    } else if (deviceInfo != null) {
                                        deviceId = deviceInfo.DevID;
                                    }
                                    // Only non-SN scans go on to the clear command over Bluetooth.
                                    // SN mode ends here, because no device is connected.
                                    if (scanType != 1) {
                                        sendClearCommand();
                                    } else {
                                        Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_success, Gravity.CENTER);
                                        dismissLoading();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }, 1000);
                                    }
                                }else if (response1.getError_code().equals("7")){
                                    dismissLoading();
                                    // logout2 also receives the server's message.
                                    Common.logout2(DeviceScanRegisterActivity.this, prefs, alertDialog, response1.getMessage());
                                }else {
                                    dismissLoading();
                                    Common.showToast(DeviceScanRegisterActivity.this, response1.getMessage(), Gravity.CENTER);
                                }
                            } else {
                                dismissLoading();
                                Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_fail, Gravity.CENTER);
                            }
                        }
                    });
                }
            });
        } else {
            Common.showNoNetworkDailog(alertDialog, this);
        }
    }

    /**
     * Asks isDevbyAreaId whether the chosen room already holds a device of this subtype.
     * Integer.parseInt requires a numeric error_code. 0 opens the replace prompt, 2 shows the
     * server's message, and 1 goes on as a new registration, directly in SN mode or over Bluetooth
     * otherwise.
     */
    public final void checkDeviceInArea() {
        int areaId = (int)roomText.getTag();
        FormBody body = new FormBody.Builder()
                .add("PrjID", ""+projectId)
                .add("DevType", devTypeStr)
                .add("AreaId", ""+areaId)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "isDevbyAreaId")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseString = response.body().string();
                DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DialogFactory.isNotEmpty(responseString)) {
                            WashingOrderBean washingOrderBean = new Gson().fromJson(responseString.toString(), WashingOrderBean.class);
                            if (washingOrderBean != null){
                                int errorCode = Integer.parseInt(washingOrderBean.getError_code());
                                switch (errorCode){
                                    case 0:
                                        promptReplace();
                                        break;
                                    case 2:
                                        showToast(washingOrderBean.getMessage());
                                        dismissLoading();
                                        break;
                                    case 1:
                                        if (scanType == 1){
                                            notifyNoNetwork(DeviceScanRegisterActivity.this);
                                            // SN mode registers with an empty MAC and the scanned
                                            // value as the SN.
                                            registerDevice("", devMac);
                                            return;
                                        }
                                        // The MAC modes connect first, and chaxueshebeiOnback
                                        // calls registerDevice after the hardware check.
                                        connectBluetoothDevice();
                                        break;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the device's new room and name to applet/replaceSnDevice under the chosen project. It
     * reads deviceInfo directly, so it depends on queryDeviceBySn having set it.
     */
    public final void replaceDevice(String mac, String sn) {
        int pid = projectId;
        // The permission check runs only for a device that already has a project, once projectIds
        // has been loaded, and when the device is neither in project 1 nor named with the '示例'
        // marker. In that case its project must be one of the user's.
        if (deviceInfo.PrjID != 0 && projectIds != null && !(deviceInfo.PrjID == 1 || deviceInfo.DevName.contains("示例"))){
            if (!projectIds.contains(""+deviceInfo.PrjID)){
                showToast("对不起,你无操作此设备的权限!");
                dismissLoading();
                return;
            }
        }

        // The same SN rule as registerDevice: a mac with colons takes the colon-free
        // deviceInfo.devMac, and an empty mac keeps the SN passed in.
        if (mac != null && !TextUtils.isEmpty(mac)){
            if (mac.contains(":")){
                sn = deviceInfo.devMac.replace(":", "");
            } else {
                sn = mac;
            }
        }


        int roomId = (int) roomText.getTag();
        FormBody body = new FormBody.Builder()
                .add("AreaID", ""+roomId)
                .add("DevID", ""+devTypeStr)
                .add("DevName", ""+deviceName)
                .add("DeviceMac", mac)
                .add("DeviceSn", sn)
                .add("PrjID", ""+pid)
                .add("devTypeStatus", String.valueOf(scanType))
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .add("protocolType", "0")
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "applet/replaceSnDevice")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This shows when the request itself fails and no server reply arrives.
                        Common.showToast(DeviceScanRegisterActivity.this, "设备更改失败,设备已经初始化", Gravity.CENTER);
                        dismissLoading();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body().string();
                DeviceScanRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DialogFactory.isNotEmpty(body)) {

                            ReplaceSnDeviceResponse response = JsonParser.parse(body, ReplaceSnDeviceResponse.class);
                            if (response != null) {
                                if (response.getError_code().equals("0")) {
                                    // On success deviceId becomes the looked-up device's ID.
                                    // sendProjectSetting sends that ID after the clear command.
                                    deviceId = deviceInfo.DevID;
                                    Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_success2, Gravity.CENTER);
                                    if (scanType != 1) {
                                        sendClearCommand();
                                    } else {
                                        dismissLoading();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }, 1000);
                                    }
                                } else if (response.getError_code().equals("7")) {
                                    Common.logout2(DeviceScanRegisterActivity.this, prefs, alertDialog, response.getMessage());
                                    dismissLoading();
                                } else {
                                    Common.showToast(DeviceScanRegisterActivity.this, response.getMessage(), Gravity.CENTER);
                                    dismissLoading();
                                }
                            } else {
                                Common.showToast(DeviceScanRegisterActivity.this, "设备更改失败", Gravity.CENTER);
                                dismissLoading();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 101 marks a replace confirmed in promptReplace; otherwise -1, which validateAndRegister
     * resets on each attempt.
     */
    public int replaceFlag = -1;
    /**
     * Hides loading and asks whether to replace the device in the room; cancel only closes the
     * dialog. Replace sets replaceFlag, then in SN mode calls replaceDevice with the scanned code
     * as the SN. In the MAC modes it connects, so chaxueshebeiOnback can call replaceDevice after
     * the hardware check. With alertDialog null, nothing is shown.
     */
    public final void promptReplace() {
        dismissLoading();
        if (alertDialog == null)
            return;
        alertDialog.setTitle(getString(R.string.tips))
                .setMessage("该房间已登记,是否进行替换?")
                .setAnimation(AnimationType.Fadein).setCancelable(false).setLeftButtonText(getString(R.string.cancel))
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .setRightButtonText("替换")
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        showDefaultLoading(DeviceScanRegisterActivity.this);
                        replaceFlag = 101;
                        if (scanType == 1){
                            notifyNoNetwork(DeviceScanRegisterActivity.this);
                            replaceDevice("", devMac);
                            return;
                        }
                        connectBluetoothDevice();
                    }
                }).show();
    }


}
