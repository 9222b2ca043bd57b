/*
 * Lets a logged-in user file an air-conditioner fault appeal for the device passed in the intent.
 * onCreate binds the views, then initData reads the stored user and the mDeviceInfo extra, shows
 * the room path and pre-fills the contact phone. The minus and plus buttons adjust a card-sleeve
 * count shown in a read-only view. The submit button checks the phone length before sending
 * AirAppeal through the presenter, and any reply then shows a success toast and closes the screen.
 */
package com.sollator.xkpsdk.ui;

import sdk.core.lib.util.KeyboardUtil;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//空调申诉
public class AirAppealActivity extends RsBaseNetActivity implements View.OnClickListener {

    public TextView roomIdView;
    public ClearEditText personTellInput;//联系人电话
    public EditText roomEditInput; //故障说明
    public Button roomButton; //提交故障信息

    public LinearLayout minusButtonLayout;//减号
    public TextView cardCountView; //卡套的数量，只读
    public LinearLayout addButtonLayout; //加号

    public DeviceInfo deviceInfo;
    public LinearLayout rootLayout;
    public RelativeLayout layout3, layout2;
    public LinearLayout layout1;
    /**
     * Input containers whose fields lose the soft keyboard when the root layout is touched.
     */
    public List<View> roomViews;//放输入框的视图


    /**
     * Counter changed by the plus and minus buttons, starting at 1. Minus stops at 0, and plus has
     * no upper limit.
     */
    public int cardCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_appeal);
        ButterKnife.bind(this);
        initTitleBar("申诉");
        // bindViews must come before initData, which writes into the views it looks up.
        bindViews();
        initData();
    }

    @Override
    public void handleResult(String json, String tag) {
        // The reply is not parsed: any result reaching here, whatever its tag, counts as success.
        showToast("申诉成功!");
        finish();
    }

    /**
     * 初始页面数据
     */
    public final void initData() {
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        // The launching intent must carry a DeviceInfo under mDeviceInfo, since both the room
        // label and the submit parameters read it.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");//设备信息
        // The label joins the four location names with dashes, in the order QUName, LDName,
        // LCName, FJName.
        roomIdView.setText(deviceInfo.QUName + "-" + deviceInfo.LDName + "-" + deviceInfo.LCName + "-" + deviceInfo.FJName);
        personTellInput.setText(userInfo2.TelPhone + "");
        roomViews = new ArrayList<View>();
        roomViews.add(layout1);
        roomViews.add(layout2);
        roomViews.add(layout3);

        // Touching blank space moves focus to the root and hides the keyboard. Returning false
        // lets the touch continue to normal handling.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rootLayout.setFocusable(true);
                rootLayout.setFocusableInTouchMode(true);
                rootLayout.requestFocus();
                KeyboardUtil.hideKeyboard(AirAppealActivity.this, roomViews);
                return false;
            }
        });
    }

    public final void bindViews() {
        roomIdView = (TextView) findViewById(R.id.appeal_room_id);
        personTellInput = (ClearEditText) findViewById(R.id.appeal_person_tell);
        roomEditInput = (EditText) findViewById(R.id.appeal_room_edit_txt);
        roomButton = (Button) findViewById(R.id.appeal_room_btn);

        minusButtonLayout = (LinearLayout) findViewById(R.id.air_btn_minus);
        cardCountView = (TextView) findViewById(R.id.air_card_count);
        addButtonLayout = (LinearLayout) findViewById(R.id.air_btn_add);

        rootLayout = (LinearLayout) findViewById(R.id.air_appeal_root_layout);
        layout3 = (RelativeLayout) findViewById(R.id.air_appeal_root_layout_3);
        layout2 = (RelativeLayout) findViewById(R.id.air_appeal_root_layout_2);
        layout1 = (LinearLayout) findViewById(R.id.air_appeal_root_layout_1);

        minusButtonLayout.setOnClickListener(this);
        addButtonLayout.setOnClickListener(this);
        roomButton.setOnClickListener(this);
    }

    /**
     * 空调故障申述
     */
    public final void submitAppeal() {
        // Appending "" turns each value into a string, so a null field is sent as the text null.
        Map<String, String> params = new HashMap<String, String>();
        //AccID= 账户id,AreaID= 房间id,Content=故障说明,DevID=设备id,PrjID= 网点id, Telphone=报修人手机号, RepAreaNum= 空调卡套数量, loginCode= 手机号, loginCode
        params.put("AccID", userInfo2.AccID + "");
        params.put("AreaID", deviceInfo.FJID + "");// 所属的房间序号
        params.put("Content", roomEditInput.getText().toString() + "");// 申诉的内容
        params.put("DevID", deviceInfo.DevID + "");// 当前设备的id
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("Telphone", personTellInput.getText().toString() + "");
        // The count is read from the view's text rather than from cardCount.
        params.put("RepAreaNum", cardCountView.getText().toString() + "");//卡套数量
        // loginCode is sent as the user's phone and login code joined by a comma.
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode + "");

        presenter.request("AirAppeal", params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.air_btn_minus) {//减号
            // Decrements only from a positive count, so from 1 one tap shows 0 and further taps do
            // nothing.
            if (cardCount > 0) {
                cardCountView.setText((--cardCount) + "");
            }

        } else if (view.getId() == R.id.air_btn_add) {//加号
            ++cardCount;
            cardCountView.setText(cardCount + "");
        } else if (view.getId() == R.id.appeal_room_btn) {//提交故障信息
            String tell = personTellInput.getText().toString();
            // Only exactly 11 characters submit. Any other length, including empty, shows the
            // format error.
            if (tell != null && tell.length() == 11) {
                submitAppeal();
            } else if (tell == null) {
                showToast("请输入要申诉的联系电话号码");
            } else {
                showToast("申诉的联系电话号码格式不正确");
            }
        }
    }


    @Override
    public void handleFailure() {

    }
}
