/*
 * Lets an admin choose a project, drill down through area levels to a bathroom, and send a set or
 * exit-set machine-number request for that bathroom. Each request method sends a named request
 * with the project id and a login pair, and handleResult branches on the same names to store lists
 * and open or refresh popups. A shared selectionLevel tells the bath list's item and back handlers
 * which stored list they work on: 1 to 3 come from the reply's AreaMark, and 4 means bathrooms.
 * The set button needs a chosen bathroom id. The project's small-device numbers are shown as
 * labels wrapped into rows that fit the screen width.
 */
package com.sollator.xkpsdk.ui;

import sdk.data.json.JsonParser;
import sdk.core.app.adapter.AreaAdapter;
import sdk.core.app.adapter.ProjectAdapter;
import sdk.core.app.widget.PopupHelper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.AreaInfo;
import com.sollator.xkpsdk.databean.BathRoomInfo;
import com.sollator.xkpsdk.databean.DeviceTypeInfo;
import com.sollator.xkpsdk.databean.ProjectInfo;
import com.sollator.xkpsdk.response.AreaInfoResponse;
import com.sollator.xkpsdk.response.BathRoomResponse;
import com.sollator.xkpsdk.response.GetSmallDevIdResponse;
import com.sollator.xkpsdk.response.PrjlistResponse;
import com.sollator.xkpsdk.response.SetMachineOrderResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备编号编辑
 */

public class AdminDeviceSettingNumberActivity extends RxBaseNetActivity implements View.OnClickListener {

    public LinearLayout projectLayout;
    public LinearLayout bathLayout;
    public TextView projectTv;
    public TextView bathTv;
    public LinearLayout subdeviceLayout;
    public Button setBtn;
    public Button exitSetButton;

    /**
     * The project popup compares the picked name with this and reloads only when they differ.
     */
    public String projectName;  //项目名称
    /**
     * Sent with every area, bathroom and submit request, and changed only by picking another
     * project.
     */
    public int prjId;   //项目ID
    public ArrayList<ProjectInfo> projectList;   //项目列表
    public List<AreaInfo> firstAreaList; //一级区域
    public List<AreaInfo> secondAreaList; //二级区域
    public List<AreaInfo> thirdAreaList; //三级区域
    /**
     * Bathrooms are wrapped as AreaInfo with mark 4, so the area adapter and the level-4 click
     * read them like area entries.
     */
    public List<AreaInfo> bathRoomList; //浴室
    public AreaAdapter areaAdapter;
    public ProjectAdapter projectAdapter; //项目列表适配器
    public View bathPopupView;  //浴室列表
    public View projectPopupView; //项目列表的弹框视图
    public PopupHelper bathPopup; //浴室列表的弹框
    public PopupHelper projectPopup; //项目弹框
    public LinearLayout bathBackLayout; //浴室列表返回按钮
    public ListView bathPopupList, projectPopupList;
    public TextView bathContentTv; //区域浴室列表上方的浴室选择内容
    /**
     * Rebuilt on each bath list click as the selection prefix plus the chosen names. The dismiss
     * listener strips the prefix from this same buffer in place.
     */
    public StringBuffer selectionText; //选中的区域内容
    /**
     * Set from the first item's AreaMark of each area reply, or to 4 when bathrooms arrive, and
     * lowered one step by the back button.
     */
    public int selectionLevel; //当前列表的区域级别
    /**
     * Set by list clicks, cleared one at a time by the back button, and all cleared when the bath
     * popup closes.
     */
    public String firstLevelName, secondLevelName, thirdLevelName, fourthLevelName; //选中的各级名称
    /**
     * Null or empty means no bathroom is chosen. It is set only by a level-4 click, and cleared by
     * any other list click and by a project change.
     */
    public String bathId; //选中的浴室ID

    /**
     * Stored so that handleResult knows, after a success, whether to close the screen (0) or stay
     * and show the message (1).
     */
    public int submitMode;//设置提交的模式 1 设置 0 退出设置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_setting_number);
        ButterKnife.bind(this);
        // Data is loaded first so that initViews can put the stored project name into projectTv.
        initData();
        initViews();
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Reads the logged-in admin from the private adminInfo preferences into inherited fields.
        // The stored project becomes the starting selection.
        preferences = getSharedPreferences("adminInfo",
                Activity.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        prjId = userInfo2.PrjID;
        projectName = userInfo2.PrjName;
        selectionText = new StringBuffer();
        areaAdapter = new AreaAdapter(this);
        projectAdapter = new ProjectAdapter(this);
        // Loads the stored project's device numbers at once, without waiting for a project choice.
        requestSmallDevices(userInfo2.PrjID);
    }

    /**
     * 初始化控件
     */

    public final void initViews() {
        this.initTitleBar("设置机号");
        projectLayout = (LinearLayout) findViewById(R.id.setting_number_project_layout);
        bathLayout = (LinearLayout) findViewById(R.id.setting_number_bath_layout);
        projectTv = (TextView) findViewById(R.id.setting_number_project_tv);
        bathTv = (TextView) findViewById(R.id.setting_number_bath_tv);
        subdeviceLayout = (LinearLayout) findViewById(R.id.setting_number_subd_layout);
        setBtn = (Button) findViewById(R.id.setting_number_set_btn);
        exitSetButton = (Button) findViewById(R.id.setting_number_exit_set_btn);
        // The activity is the single click listener for all four views, and onClick tells them
        // apart by id.
        setBtn.setOnClickListener(this);
        exitSetButton.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        bathLayout.setOnClickListener(this);
        projectTv.setText(projectName);
    }

    /**
     * 查找区域
     */
    public final void requestAreaInfo(int areaId) {
        // The level of the returned list is not decided here; handleResult takes it from the first
        // item's AreaMark.
        Map<String, String> map = new HashMap<>();
        map.put("AreaID", String.valueOf(areaId));
        map.put("PrjID", String.valueOf(prjId));
        // The phone number and login code joined by a comma, the same pair that every request in
        // this class sends.
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("areainfo", map);

    }

    /**
     * 查找浴室
     */
    public final void requestBathRooms(int floorId) {
        // The bath list passes a third-level AreaID here, and the reply switches the list to level
        // 4.
        Map<String, String> map = new HashMap<>();
        map.put("floorId", String.valueOf(floorId));
        map.put("prjId", String.valueOf(prjId));
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("findBathRooms", map);
    }

    /**
     * 获取项目下面的小设备
     */
    public final void requestSmallDevices(int prjId) {
        // Uses the argument rather than the field, and callers pass the project that is current at
        // the time.
        Map<String, String> map = new HashMap<>();
        map.put("prjId", String.valueOf(prjId));//项目ID
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("getSmallDevId", map);

    }

    /**
     * 获取项目列表
     */
    public final void requestProjectList() {
        // The reply stores projectList and opens the project popup.
        Map<String, String> map = new HashMap<>();
        map.put("OPID", String.valueOf(userInfo2.AccID));//账户ID
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("prjlist", map);

    }

    /**
     * 获取手机的宽度
     */
    public final float getScreenWidth() {
        // Width in raw pixels, which showSmallDevices compares with the measured pixel widths of
        // the labels.
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 提交设置与退出设置
     *
     * @param mode 1 设置 0 退出设置
     */
    public final void submitSetting(int mode) {
        // Recorded before the request because the reply handling reads it. onClick calls this only
        // once bathId is non-empty.
        this.submitMode = mode;
        Map<String, String> map = new HashMap<>();
        map.put("bathroomId", bathId);//浴室ID
        map.put("prjId", String.valueOf(prjId));//项目ID
        map.put("mode", String.valueOf(submitMode));//提交模式
        map.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("setMachineOrder", map);
    }

    /**
     * 显示区域浴室
     */
    public final void showBathPopup(List<AreaInfo> arList) {

        // A new popup is built only when none is showing. While one is open, its list is rebound
        // in place, so drilling down or going back swaps the contents of the same window.
        if (bathPopup == null || !bathPopup.getPopupWindow().isShowing()) {
            bathPopupView = LayoutInflater.from(this).inflate(
                    R.layout.pop_bath_order_style, null);  //浴室列表
            bindBathPopup(bathPopupView, arList);
            //创建弹框
            bathPopup = new PopupHelper.Builder(this)
                    .setView(bathPopupView)
                    .setSoftInputMode(16)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    .build().
                            showAsDropDown(bathLayout);


            //绑定消失事件
            bathPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On close, the arrow points down again, bathTv gets the chosen path and the
                    // names are reset.
                    bathTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.pull_down), null);
                    // The prefix is three characters long. Because it is stripped in place, a
                    // second close without new clicks fails the contains check and the label is
                    // not cut again. Closing before a bathroom is picked shows the partial path,
                    // while bathId stays empty.
                    if (selectionText.length() > 3 && selectionText.toString().contains("已选：")) {
                        bathTv.setText(selectionText.delete(0, 3).toString());
                    }
                    // The names are reset so the next opening builds the path from nothing.
                    // selectionLevel is not reset here; the next area reply sets it again.
                    firstLevelName = "";
                    secondLevelName = "";
                    thirdLevelName = "";
                    fourthLevelName = "";
                }
            });
        } else {
            bindBathPopup(bathPopupView, arList);
        }

    }

    /**
     * 浴室绑定事件
     */
    public final void bindBathPopup(View contentView, List<AreaInfo> arList) {

        // The views are looked up on every bind because contentView can be a newly inflated view.
        bathPopupList = (ListView) contentView
                .findViewById(R.id.bath_order_pop_list);

        bathBackLayout = (LinearLayout) contentView
                .findViewById(R.id.bath_order_back_layout);
        bathContentTv = (TextView) contentView.
                findViewById(R.id.bath_order_content_tv);
        bathTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pull_up), null);
        // A single adapter is shared by all levels; setData swaps in the list for the current
        // level.
        bathPopupList.setAdapter(areaAdapter);
        areaAdapter.setData(arList);
        areaAdapter.notifyDataSetChanged();

        //弹框区域的监听
        bathPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes the stored list for the current level, which is the same list that
            // was handed to the adapter.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //拼接字段
                selectionText.delete(0, selectionText.length());
                selectionText.append("已选：");
                // Cleared on every click, so only a level-4 click leaves a bathroom selected.
                bathId = "";
                //首先判断当前选中的区域级别
                switch (selectionLevel) {
                    // Levels 1 to 3 only record the name and fetch the next level. The popup
                    // contents change when that reply arrives.
                    case 1:
                        if (firstAreaList != null && !firstAreaList.isEmpty()) {
                            //加载二级
                            requestAreaInfo(firstAreaList.get(position).AreaID);
                            firstLevelName = firstAreaList.get(position).AreaName;
                        }
                        break;
                    case 2:
                        if (secondAreaList != null && !secondAreaList.isEmpty()) {
                            //加载三级
                            requestAreaInfo(secondAreaList.get(position).AreaID);
                            secondLevelName = secondAreaList.get(position).AreaName;
                        }
                        break;
                    case 3:
                        if (thirdAreaList != null && !thirdAreaList.isEmpty()) {
                            //加载浴室
                            requestBathRooms(thirdAreaList.get(position).AreaID);
                            thirdLevelName = thirdAreaList.get(position).AreaName;
                        }

                        break;
                    case 4:
                        if (bathRoomList != null && !bathRoomList.isEmpty()) {
                            //选中浴室
                            bathId = String.valueOf(bathRoomList.get(position).AreaID);
                            fourthLevelName = bathRoomList.get(position).AreaName;
                        }
                        break;
                }
                // Example: the names North, B1, F2 and Room 3 give the prefix plus
                // "North-B1-F2-Room 3". The first name gets no dash in front of it.
                if (!TextUtils.isEmpty(firstLevelName)) {
                    selectionText.append(firstLevelName);
                }
                if (!TextUtils.isEmpty(secondLevelName)) {
                    selectionText.append("-");
                    selectionText.append(secondLevelName);
                }
                if (!TextUtils.isEmpty(thirdLevelName)) {
                    selectionText.append("-");
                    selectionText.append(thirdLevelName);
                }
                if (!TextUtils.isEmpty(fourthLevelName)) {
                    selectionText.append("-");
                    selectionText.append(fourthLevelName);
                }
                bathContentTv.setText(selectionText.toString());
                // Only a bathroom pick closes the popup, which runs the dismiss listener that
                // writes the path into bathTv.
                if (selectionLevel == 4) {
                    bathPopup.dismiss();
                }

            }
        });
        //返回事件监听
        bathBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves up one level. Level 1 has no case, so back does nothing there.
                switch (selectionLevel) {
                    case 4:  //当前四级
                        // The popup is already showing, so showBathPopup only rebinds the parent
                        // list. Only the name of the level being left is cleared.
                        showBathPopup(thirdAreaList);
                        selectionLevel = 3;
                        fourthLevelName = "";
                        break;
                    case 3: //当前三级
                        showBathPopup(secondAreaList);
                        selectionLevel = 2;
                        thirdLevelName = "";
                        break;
                    case 2: //当前二级
                        showBathPopup(firstAreaList);
                        selectionLevel = 1;
                        secondLevelName = "";
                        break;
                }
            }
        });
    }

    /**
     * 显示项目弹框
     */
    public final void showProjectPopup(ArrayList<ProjectInfo> arList) {
        // Follows the same build-or-rebind pattern as the bath popup.
        if (projectPopup == null || !projectPopup.getPopupWindow().isShowing()) {
            projectPopupView = LayoutInflater.from(this).inflate(
                    R.layout.pop_select_project_style, null);
            bindProjectPopup(projectPopupView, arList);
            //创建弹框
            projectPopup = new PopupHelper.Builder(this)
                    .setView(projectPopupView)
                    .setSoftInputMode(16)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    .build().
                            showAsDropDown(projectLayout);
            //绑定消失事件
            projectPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    projectTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.pull_down), null);
                }
            });
        } else {
            bindProjectPopup(projectPopupView, arList);
        }
    }

    /**
     * 绑定项目列表
     */
    public final void bindProjectPopup(View contentView, ArrayList<ProjectInfo> arList) {
        projectPopupList = (ListView) contentView.
                findViewById(R.id.select_project_pop_list);
        // The up arrow marks the list as open; the dismiss listener turns it back down.
        projectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pull_up), null);
        projectPopupList.setAdapter(projectAdapter);
        projectAdapter.setData(arList);
        projectAdapter.notifyDataSetChanged();
        //弹框项目的监听
        projectPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, which runs the dismiss listener and resets the arrow.
                projectPopup.dismiss();
                //不一样才加载
                if (!projectName.equals(projectList.get(position).PrjName)) {
                    prjId = projectList.get(position).PrjID;
                    projectName = projectList.get(position).PrjName;
                    //更新项目
                    projectTv.setText(projectName);
                    //同时更新区域
                    bathTv.setText("");
                    // A bathroom belongs to the old project, so the selection, its label and the
                    // old device rows are cleared before reloading that project's devices.
                    bathId = "";
                    subdeviceLayout.removeAllViews();
                    requestSmallDevices(prjId);
                }

            }

        });
    }

    /**
     * 显示小设备编号
     */
    public final void showSmallDevices(List<DeviceTypeInfo> list) {
        // The first row. linearlp, with its 10dp top margin, is reused by every row.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);//创建线性布局的LayoutParams
        linearlp.setMargins(0, (int) dpToPx(10), 0, 0);//（左，顶，右，底）单位：像素
        linearLayout.setLayoutParams(linearlp);

        //可用宽度：屏幕宽度减去边距
        float screenWidth = getScreenWidth() - dpToPx(30);
        //创建每个
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) dpToPx(8), 0, 0, 0);//（左，顶，右，底）单位：像素
        // True when the current row is finished. The row is added to subdeviceLayout at the start
        // of the next pass, just before a new row is made.
        boolean isAdd = false;
        float remainWidth = screenWidth;//每次初始化，需把屏幕的宽度，赋给剩余宽度
        for (int i = 0; i < list.size(); i++) {
            if (isAdd) {
                subdeviceLayout.addView(linearLayout);
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(linearlp);

                isAdd = false;
            }
            TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.activity_admin_setting_number_item, null);
            // Each label shows the device type name and its type id.
            textView.setText(String.format("%s编号：%s", list.get(i).getDevTypeName(), list.get(i).getDevTypeID()));
            // Both measure specs are 0 (unspecified), so the measured width is the label's natural
            // width.
            textView.measure(0, 0);//先让那个textView测试自己的宽度，需要传入两个0
            //当前输入的框框的长度textView.getMeasuredWidth()，大于屏幕
            if (screenWidth < textView.getMeasuredWidth()) {
                subdeviceLayout.addView(linearLayout);
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(linearlp);
                linearLayout.addView(textView);
                isAdd = true;
                continue;
            }
            //说明剩余的宽度已经不够在当前行了
            if (remainWidth < textView.getMeasuredWidth()) {
                //那就重新计算排入第二行
                i--;//复用i
                remainWidth = screenWidth;//剩余宽度=总的屏幕宽度，重新计算需要设置的行数
                isAdd = true;
                continue;//跳过本次操作
            }
            //计算剩余宽度需要除掉对应的间距
            remainWidth = remainWidth - textView.getMeasuredWidth() - dpToPx(8);
            // The first label in a row keeps default params, so it has no leading margin.
            if (linearLayout.getChildCount() == 0) {
                linearLayout.addView(textView);
            } else {
                textView.setLayoutParams(lp);
                linearLayout.addView(textView);
            }
        }
        // Every row added inside the loop is replaced by a new one straight after, so the last row
        // is appended here. removeView leaves the layout unchanged when that row is not yet a
        // child.
        subdeviceLayout.removeView(linearLayout);
        subdeviceLayout.addView(linearLayout);
    }

    public final float dpToPx(int dpValue) {
        // Scales dp by the display density; for example, 10dp at density 3 gives 30px. Callers
        // cast the result to int, which drops any fraction.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dpValue, this.getResources().getDisplayMetrics());
        return px;
    }

    @Override
    public void handleResult(String jsonStr, String type) {
        // Branches on the same type names that the request methods send.
        if (type.equals("setMachineOrder")) {
            SetMachineOrderResponse response = (SetMachineOrderResponse) JsonParser.parse(jsonStr, SetMachineOrderResponse.class);

            if (response != null) {
                // Error code "0" counts as success. Any other code shows the server's message, and
                // a null parse result is ignored.
                if (response.getError_code().equals("0")) {
                    switch (submitMode) {
                        case 0:
                            finish();
                            break;
                        case 1:
                            showMessage(response.getMessage());
                            break;
                    }
                } else {
                    showMessage(response.getMessage());
                }
            }

        } else if (type.equals("areainfo")) {
            AreaInfoResponse areainfo = JsonParser.parse(jsonStr,
                    AreaInfoResponse.class);
            if (areainfo != null && areainfo.getArlist() != null
                    && !areainfo.getArlist().isEmpty()) {
                // The first item's mark applies to the whole list. A mark outside 1 to 3 still
                // changes selectionLevel but shows no list.
                selectionLevel = areainfo.getArlist().get(0).AreaMark;
                switch (selectionLevel) {
                    case 1: //一级区域
                        firstAreaList = areainfo.getArlist();
                        showBathPopup(firstAreaList);
                        break;
                    case 2://二级区域
                        secondAreaList = areainfo.getArlist();
                        showBathPopup(secondAreaList);
                        break;
                    case 3:  //三级区域
                        thirdAreaList = areainfo.getArlist();
                        showBathPopup(thirdAreaList);
                        break;
                }

            } else {
                showMessage(getString(R.string.no_data));
            }

        } else if (type.equals("findBathRooms")) {
            BathRoomResponse bathRoomResponse = JsonParser.parse(
                    jsonStr, BathRoomResponse.class);
            if (bathRoomResponse != null && bathRoomResponse.getData() != null
                    && !bathRoomResponse.getData().getList().isEmpty()) {
                //浴室为第四级
                selectionLevel=4;
                List<BathRoomInfo> bathRoomInfoList = bathRoomResponse.getData().getList();
                //重建浴室列表
                bathRoomList = new ArrayList<>();
                for (BathRoomInfo bathRoomInfo : bathRoomInfoList) {
                    // The bathroom id goes into the AreaID slot, which the level-4 click reads as
                    // bathId.
                    AreaInfo areaInfo = new AreaInfo(4, bathRoomInfo.getBathroomId(), bathRoomInfo.getBathroomName());
                    bathRoomList.add(areaInfo);
                }
                showBathPopup(bathRoomList);

            } else {
                showMessage(getString(R.string.no_data));
            }

        } else if (type.equals("getSmallDevId")) {
            GetSmallDevIdResponse getSmallDevIdResponse = (GetSmallDevIdResponse) JsonParser.parse(jsonStr, GetSmallDevIdResponse.class);

            if (getSmallDevIdResponse != null && getSmallDevIdResponse.getData() != null
                    && !getSmallDevIdResponse.getData().getPddList().isEmpty()) {
                // The rows are rebuilt only when the new list is non-empty. Switching project
                // clears them first, so an empty or failed reply leaves the list empty.
                subdeviceLayout.removeAllViews();
                showSmallDevices(getSmallDevIdResponse.getData().getPddList());
            }
        } else if (type.equals("prjlist")) {
            PrjlistResponse prjlistResponse = (PrjlistResponse) JsonParser.parse(jsonStr, PrjlistResponse.class);
            if (prjlistResponse != null && prjlistResponse.getData() != null
                    && !prjlistResponse.getData().isEmpty()) {
                // Stored so that the project popup's click handler indexes the same list it shows.
                this.projectList = prjlistResponse.getData();
                //显示弹框
                showProjectPopup(projectList);
            }
        }
    }

    /**
     * Request failures are not handled here, so the screen stays as it was.
     */
    @Override
    public void handleError(int errorType) {

    }

    @Override
    public void onClick(View v) {
        // Setting needs a chosen bathroom; without one, only a prompt is shown.
        if (v.getId() == R.id.setting_number_set_btn) {
            if (bathId == null || bathId.equals("")) {
                showMessage("请选择澡堂");
                return;
            }
            submitSetting(1);
            return;
        }

        // With no bathroom chosen, exit closes the screen at once. Otherwise it sends the exit
        // request, and the screen closes only on a success reply.
        if (v.getId() == R.id.setting_number_exit_set_btn) {
            if (bathId == null || bathId.equals("")) {
                finish();
            } else {
                submitSetting(0);
            }
            return;
        }

        if (v.getId() == R.id.setting_number_project_layout) {
            requestProjectList();
            return;
        }
        if (v.getId() == R.id.setting_number_bath_layout) {
            // Starts the drill-down over from area id 0, showing whatever level the reply marks.
            requestAreaInfo(0);
            return;
        }

    }
}
