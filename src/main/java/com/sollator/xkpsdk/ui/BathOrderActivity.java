/*
 * Drives a bath reservation screen: the user drills down through up to three levels of areas and
 * then picks a bathroom, whose water meters fill a grid, and then books it. Each step sends a
 * named request through presenter.request, and handleResult branches on the same names to fill
 * caches and move to the next step. A single popup list is reused for every level, and
 * currentLevel tells the click and back handlers which cached list a position indexes and which
 * request comes next. Booking runs in a fixed order: an account check, then the usage-code check,
 * then the appointment request, with a dialog for each refusal.
 */
package com.sollator.xkpsdk.ui;

import sdk.data.json.JsonParser;
import sdk.core.app.adapter.AreaAdapter;
import sdk.core.app.adapter.WaterMeterAdapter;
import com.jaeger.library.StatusBarUtil;
import sdk.core.lib.dialog.AnimationType;
import sdk.core.app.widget.PopupHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.AreaInfo;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.databean.BathRoomInfo;
import com.sollator.xkpsdk.databean.BathWaterMeterInfo;
import com.sollator.xkpsdk.databean.OrderMoneyBean;
import com.sollator.xkpsdk.response.AppointmentBathCodeResponse;
import com.sollator.xkpsdk.response.AreaInfoResponse;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.BathRoomResponse;
import com.sollator.xkpsdk.response.FindBathWaterMeterResponse;
import com.sollator.xkpsdk.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 预约澡堂界面
 */
public class BathOrderActivity extends RxBaseNetActivity implements View.OnClickListener {

    public TextView freeText, usedText, queryText;
    public MyGridView waterMeterGrid;
    public Button orderButton;
    /**
     * Names picked at levels 1–3 and for the bathroom. They are joined with "-" into selectedText
     * on each item click and all reset to empty when the popup closes.
     */
    public String selectedArea1, selectedArea2, selectedArea3, selectedArea4;
    /**
     * Holds "已选：" followed by the joined names. The dismiss listener strips those three leading
     * characters to show the path on queryText.
     */
    public StringBuffer selectedText; // 已选区域信息显示文本
    /**
     * Set only by requestWaterMeter and cleared on every popup item click, so the order button
     * books only when the last pick was a bathroom.
     */
    public String selectedBathroomId; // 选中的浴室Id

    public AreaAdapter areaAdapter;
    public WaterMeterAdapter waterMeterAdapter;

    /**
     * Cached reply for each level, kept so the back button can show a parent level again without a
     * new request.
     */
    public List<AreaInfo> level1Areas; // 当前级别的数据源
    public List<AreaInfo> level2Areas;
    public List<AreaInfo> level3Areas;
    /**
     * Bathrooms converted to AreaInfo with mark 4, so the same AreaAdapter and click code can list
     * them.
     */
    public List<AreaInfo> bathRooms; // 浴室列表
    public List<BathWaterMeterInfo> waterMeters; // 水表列表

    public View popupView;
    public ListView popupListView;
    public LinearLayout popupBackLayout;
    public TextView popupContentText; // 已点区域信息显示文本
    public PopupHelper popupHelper;
    /**
     * Values 1–3 are area levels and 4 is bathrooms. The value picks which cached list a clicked
     * position indexes and where the back button goes.
     */
    public int currentLevel; // 当前级别标示

    /**
     * Defaults to 5 and is replaced when the account reply has status 1.
     */
    public float minMoney = 5; // 洗澡最低余额

    @Override
    public void onClick(View v) {
        // Reopens the popup at the top level, using the list cached from the first areainfo reply.
        if (v.getId() == R.id.bath_order_query_tv) {
            showAreaPopup(level1Areas);
            currentLevel = 1;
        } else if (v.getId() == R.id.bath_order_btn) {
            // A bathroom must be picked before the account check starts the booking chain.
            if (selectedBathroomId != null && !selectedBathroomId.equals("")) {
                requestBathAccount();
            } else {
                showMessage("请选择澡堂");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bath_order);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);

        // initViews runs first because initData attaches the adapter to waterMeterGrid, which
        // initViews looks up.
        initViews();
        initData();
    }

    /**
     * 请求浴室预约使用码
     */
    public final void requestAppointmentBathCode() {
        // 判断使用码是否启用
        BathCodeInfo codeInfo = Common.getBathCode(appContext);
        // A stored code flag of "0" stops the booking and offers to enable the code. With no
        // stored info, the request goes ahead.
        if (codeInfo != null && codeInfo.getIsbathpasswd().equals("0")) {
            showEnableCodeDialog("使用码未开启，使用设置需开启使用码", "取消", "开启使用码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo2.AccID));
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("bathroomId", selectedBathroomId);
        // loginCode is sent as the phone and the login code joined by a comma, the same format
        // every request here uses.
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        // The reply is handled in the appointmentBathCode branch of handleResult.
        presenter.request("appointmentBathCode", params);
    }

    @Override
    public void handleError(int errorCode) {

    }

    @Override
    public void handleResult(String content, String interfaceName) {
        if (interfaceName.equals("areainfo")) {
            AreaInfoResponse response = JsonParser.parse(content, AreaInfoResponse.class);
            if (response != null && response.getArlist() != null && !response.getArlist().isEmpty()) {
                // The reply's level comes from the AreaMark of its first item, so the server
                // decides which cache is filled. A mark outside 1–3 still sets currentLevel but
                // leaves every cache and the popup unchanged.
                currentLevel = response.getArlist().get(0).AreaMark;
                switch (currentLevel) {
                    case 1:
                        level1Areas = response.getArlist();
                        showAreaPopup(level1Areas);
                        break;
                    case 2:
                        level2Areas = response.getArlist();
                        showAreaPopup(level2Areas);
                        break;
                    case 3:
                        level3Areas = response.getArlist();
                        showAreaPopup(level3Areas);
                        break;
                }
            } else {
                showMessage(getString(R.string.no_data));
            }
        } else if (interfaceName.equals("findBathRooms")) {
            BathRoomResponse response = JsonParser.parse(content, BathRoomResponse.class);
            if (response != null && response.getData() != null && !response.getData().getList().isEmpty()) {
                // Bathrooms are level 4. Each becomes an AreaInfo with mark 4, the bathroom id and
                // the name, so item clicks read AreaID and AreaName the same way they do for
                // areas.
                currentLevel = 4;
                List<BathRoomInfo> bathRoomInfos = response.getData().getList();
                bathRooms = new ArrayList<>();
                for (BathRoomInfo bathRoomInfo : bathRoomInfos) {
                    bathRooms.add(new AreaInfo(4, bathRoomInfo.getBathroomId(), bathRoomInfo.getBathroomName()));
                }
                showAreaPopup(bathRooms);
            } else {
                showMessage(getString(R.string.no_data));
            }
        } else if (interfaceName.equals("findBathWaterMeter")) {
            FindBathWaterMeterResponse response = JsonParser.parse(content, FindBathWaterMeterResponse.class);
            if (response != null && response.getData() != null && !response.getData().getList().isEmpty()) {
                // The grid is refilled and the order button enabled only when at least one meter
                // came back. An empty list leaves the previous grid in place.
                waterMeters = response.getData().getList();
                waterMeterAdapter.setData(waterMeters);
                waterMeterAdapter.notifyDataSetChanged();
                orderButton.setEnabled(true);
                freeText.setText(String.format(Locale.getDefault(), "空闲：%d台", response.getData().getFreeCount()));
                usedText.setText(String.format(Locale.getDefault(), "使用中：%d台", response.getData().getUseCount()));
                // Closes the popup so the loaded meter grid and order button are visible.
                popupHelper.getPopupWindow().dismiss();
            } else {
                showMessage(getString(R.string.no_data));
            }
        } else if (interfaceName.equals("getBathAccount")) {
            // 获取浴室账户
            OrderMoneyBean orderMoneyBean = new Gson().fromJson(content, OrderMoneyBean.class);
            // Status arrives as a string and is parsed to an int. 0 offers a recharge, though the
            // dialog's left button still proceeds to booking. 1 books at once, and any other value
            // does nothing.
            int statusFlag = Integer.parseInt(orderMoneyBean.getData().getStatus());
            switch (statusFlag) {
                case 0:
                    showRechargeDialog(orderMoneyBean.getMessage(), "继续", "充值");
                    break;
                case 1:
                    // Divides the reported minimum by 1000, e.g. 5000 becomes 5.
                    minMoney = orderMoneyBean.getData().getMinMoney() / 1000;
                    requestAppointmentBathCode();
                    break;
            }
        } else if (interfaceName.equals("appointmentBathCode")) {
            // Code 0 opens the order info screen and closes this one. Code 3 means no free place.
            // Code 4 means no usage code is set, and it also clears the stored code so the next
            // check does not rely on it. Code 5 blocks rebooking that day. Any other code shows
            // the server message, and a null parse result shows nothing.
            BaseEntity response = JsonParser.parse(content, AppointmentBathCodeResponse.class);
            if (response != null) {
                if (response.getError_code().equals("0")) {
                    startActivity(new Intent(this, BathOrderInfoActivity.class));
                    finish();
                } else if (response.getError_code().equals("3")) {
                    showCancelDialog("澡位已满,请稍后重试", "取消");
                } else if (response.getError_code().equals("4")) {
                    showSetCodeDialog("使用码未设置，使用设置需设置使用码", "取消", "设置使用码");
                    // 重置洗澡CODE
                    Common.saveBathCode(appContext, null);
                } else if (response.getError_code().equals("5")) {
                    showConfirmDialog("使用码在有效期内未使用且没取消预约，当天不能再次预约使用", "确定");
                } else {
                    showMessage(response.getMessage());
                }
            }
        }
    }

    /**
     * 请求 浴室账户
     */
    public final void requestBathAccount() {
        // The account check comes first. Its reply decides between the recharge dialog and the
        // usage-code step.
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo2.AccID));
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("getBathAccount", params);
    }

    public final void initData() {
        // Preferences and userInfo2 are loaded first because every request builder reads
        // userInfo2.
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        // Area id 0 asks for the top level, whose reply opens the popup at level 1.
        requestAreaInfo(0);
        // The buffer and both adapters must exist before any popup is bound, because bindPopupView
        // and the meter branch of handleResult use them.
        selectedText = new StringBuffer();
        areaAdapter = new AreaAdapter(this);
        waterMeterAdapter = new WaterMeterAdapter(this);
        waterMeterGrid.setAdapter(waterMeterAdapter);
    }

    public final void initViews() {
        initTitleBar("澡堂");
        freeText = findViewById(R.id.bath_order_dev_status_1);
        usedText = findViewById(R.id.bath_order_dev_status_2);
        queryText = findViewById(R.id.bath_order_query_tv);
        waterMeterGrid = findViewById(R.id.bath_order_gv);
        orderButton = findViewById(R.id.bath_order_btn);

        // Both views share this activity as listener, and onClick tells them apart by view id.
        queryText.setOnClickListener(this);
        orderButton.setOnClickListener(this);
    }

    /**
     * 请求浴室列表
     *
     * @param floorId 楼层Id
     */
    public final void requestBathRooms(int floorId) {
        Map<String, String> params = new HashMap<>();
        // The floor id is the AreaID of the clicked level-3 area.
        params.put("floorId", floorId + "");
        params.put("prjId", userInfo2.PrjID + "");
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("findBathRooms", params);
    }

    /**
     * 请求区域楼层信息
     *
     * @param areaId 区域id 0：首次取值
     */
    public final void requestAreaInfo(int areaId) {
        // AreaID 0 means the first request. Otherwise it is the id of the clicked level-1 or
        // level-2 area, and the reply's AreaMark gives the next level.
        Map<String, String> params = new HashMap<>();
        params.put("AreaID", String.valueOf(areaId));
        params.put("PrjID", String.valueOf(userInfo2.PrjID));
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("areainfo", params);
    }

    /**
     * 加载水表信息
     *
     * @param bathroomId 浴室Id
     */
    public final void requestWaterMeter(int bathroomId) {
        // Records the bathroom as chosen before its meters load. The value lasts until the next
        // popup item click clears it.
        selectedBathroomId = String.valueOf(bathroomId);
        Map<String, String> params = new HashMap<>();
        params.put("bathroomId", selectedBathroomId);
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        presenter.request("findBathWaterMeter", params);
    }

    /**
     * 展示区域选择面板
     */
    public final void showAreaPopup(final List<AreaInfo> areas) {
        // While the popup is open, it is rebound to the new list in place, so drilling down or
        // going back reuses one window. Otherwise a new view is inflated, shown full size below
        // queryText, and given a dismiss listener.
        if (popupHelper != null && popupHelper.getPopupWindow().isShowing()) {
            bindPopupView(popupView, areas);
        } else {
            popupView = LayoutInflater.from(this).inflate(R.layout.pop_bath_order_style, null);
            bindPopupView(popupView, areas);
            popupHelper = new PopupHelper.Builder(this).setView(popupView).setAnimationStyle(16)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).build().showAsDropDown(queryText);
            popupHelper.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    queryText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pull_down), null);
                    // Rewrites queryText only when a choice was made. For example, "已选：A-B" loses
                    // its three-character prefix and shows "A-B". delete also changes selectedText
                    // itself, so the prefix is gone until the next click.
                    if (selectedText.length() > 3 && selectedText.toString().contains("已选：")) {
                        queryText.setText(selectedText.delete(0, 3).toString());
                    }
                    queryText.setTextColor(getResources().getColor(R.color.color_333333));
                    // Clearing the names means the next drill-down starts a fresh path.
                    selectedArea1 = "";
                    selectedArea2 = "";
                    selectedArea3 = "";
                    selectedArea4 = "";
                }
            });
        }
    }

    public final void bindPopupView(View popContentView, final List<AreaInfo> areas) {
        popupListView = popContentView.findViewById(R.id.bath_order_pop_list);
        popupBackLayout = popContentView.findViewById(R.id.bath_order_back_layout);
        popupContentText = popContentView.findViewById(R.id.bath_order_content_tv);
        // The arrow flips to pull_up while the popup is open, and onDismiss flips it back to
        // pull_down.
        queryText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pull_up), null);
        // One shared areaAdapter serves all levels, and setData swaps its list.
        popupListView.setAdapter(areaAdapter);
        areaAdapter.setData(areas);
        areaAdapter.notifyDataSetChanged();
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each click restarts the path text and clears the bathroom choice, so only a
                // level-4 click leaves a bookable selection.
                selectedText.delete(0, selectedText.length()).append("已选：");
                selectedBathroomId = "";
                // A click only issues the request for the next level. currentLevel moves when that
                // reply arrives in handleResult, except at level 4, where the meters load and the
                // popup closes.
                switch (currentLevel) {
                    case 1:
                        if (level1Areas != null && !level1Areas.isEmpty()) {
                            requestAreaInfo(level1Areas.get(position).AreaID);
                            selectedArea1 = level1Areas.get(position).AreaName;
                        }
                        break;
                    case 2:
                        if (level2Areas != null && !level2Areas.isEmpty()) {
                            requestAreaInfo(level2Areas.get(position).AreaID);
                            selectedArea2 = level2Areas.get(position).AreaName;
                        }
                        break;
                    case 3:
                        if (level3Areas != null && !level3Areas.isEmpty()) {
                            requestBathRooms(level3Areas.get(position).AreaID);
                            selectedArea3 = level3Areas.get(position).AreaName;
                        }
                        break;
                    case 4:
                        if (bathRooms != null && !bathRooms.isEmpty()) {
                            requestWaterMeter(bathRooms.get(position).AreaID);
                            selectedArea4 = bathRooms.get(position).AreaName;
                        }
                        break;
                }
                // For example, after picking areas A, B and C and then bathroom D, the text reads
                // "已选：A-B-C-D". An empty name is skipped together with its dash.
                if (!TextUtils.isEmpty(selectedArea1)) {
                    selectedText.append(selectedArea1);
                }
                if (!TextUtils.isEmpty(selectedArea2)) {
                    selectedText.append("-");
                    selectedText.append(selectedArea2);
                }
                if (!TextUtils.isEmpty(selectedArea3)) {
                    selectedText.append("-");
                    selectedText.append(selectedArea3);
                }
                if (!TextUtils.isEmpty(selectedArea4)) {
                    selectedText.append("-");
                    selectedText.append(selectedArea4);
                }
                popupContentText.setText(selectedText.toString());
            }
        });
        popupBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps one level up using the cached list, with no request, and clears the
                // name of the level being left. At level 1 it does nothing.
                switch (currentLevel) {
                    case 2:
                        showAreaPopup(level1Areas);
                        currentLevel = 1;
                        selectedArea2 = "";
                        break;
                    case 3:
                        showAreaPopup(level2Areas);
                        currentLevel = 2;
                        selectedArea3 = "";
                        break;
                    case 4:
                        showAreaPopup(level3Areas);
                        currentLevel = 3;
                        selectedArea4 = "";
                        break;
                }
            }
        });
    }

    /**
     * 展示取消dialog
     *
     * @param message    展示内容
     * @param rightValue 按钮文本
     */
    public final void showCancelDialog(String message, String rightValue) {
        // Every dialog here reuses the shared alertDialog2 and returns without showing anything
        // when it is null.
        if (alertDialog2 == null) {
            return;
        }
        alertDialog2.setTitle("").setDialogType(4).setMessage(message).setAnimation(AnimationType.Fadein)
                .setCancelable(false).setRightButtonText(rightValue).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        }).show();
    }


    /**
     * 显示确认dialog
     *
     * @param message    展示内容
     * @param rightValue 按钮文本
     */
    public final void showConfirmDialog(String message, String rightValue) {
        if (alertDialog2 == null) {
            return;
        }
        alertDialog2.setTitle("").setDialogType(7).setMessage(message).setAnimation(AnimationType.Fadein)
                .setCancelable(false).setRightButtonText(rightValue).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        }).show();
    }

    /**
     * 显示开启使用码 dialog
     *
     * @param message   展示内容
     * @param leftText  左按钮文本
     * @param rightText 右按钮文本
     */
    public final void showEnableCodeDialog(String message, String leftText, String rightText) {
        if (alertDialog2 == null) {
            return;
        }
        alertDialog2.setTitle("").setDialogType(7).setMessage(message).setAnimation(AnimationType.Fadein)
                .setCancelable(false).setLeftButtonText(leftText).setRightButtonText(rightText).setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        }).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                // 跳转 使用码 开启界面
                startActivity(new Intent(BathOrderActivity.this, CodeSettingSucessActivity.class));
            }
        }).show();
    }

    /**
     * 显示充值dialog
     *
     * @param message   展示内容
     * @param leftText  左按钮文本
     * @param rightText 右按钮文本
     */
    public final void showRechargeDialog(String message, String leftText, String rightText) {
        if (alertDialog2 == null) {
            return;
        }
        // This dialog also wires a close button. Its left button dismisses and still requests the
        // appointment, so booking can go ahead after the low-balance message.
        alertDialog2.setTitle("").setDialogType(1).setMessage(message).setAnimation(AnimationType.Fadein)
                .setCancelable(false).setLeftButtonText(leftText).setRightButtonText(rightText).setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                requestAppointmentBathCode();
            }
        }).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                // 跳转充值界面
                startActivity(new Intent(BathOrderActivity.this, RechageActivity.class));
            }
        }).setCloseButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        }).show();
    }

    /**
     * 显示设置使用码dialog
     *
     * @param message   展示内容
     * @param leftText  左按钮文本
     * @param rightText 右按钮文本
     */
    public final void showSetCodeDialog(String message, String leftText, String rightText) {
        if (alertDialog2 == null) {
            return;
        }
        // Shown for error code 4 after the stored code has been cleared. Its right button leads to
        // the code setup screen.
        alertDialog2.setTitle("").setDialogType(7).setMessage(message).setAnimation(AnimationType.Fadein)
                .setCancelable(false).setLeftButtonText(leftText).setRightButtonText(rightText).setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        }).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                // 跳转 设置使用码 界面
                startActivity(new Intent(BathOrderActivity.this, CodeSettingActivity.class));
            }
        }).show();
    }
}
