/*
 * Shows the details of one refund application and lets the user cancel it. The application arrives
 * as the "ApplyRecordingBean" extra. initData reads it, loads the user from the "adminInfo"
 * preferences and sends "refundDetailNew". Both that request and the later "refundCancel" take
 * AccID, PrjID, the application ID and its type from these two shared fields. handleResult tells
 * the replies apart by the method name: the detail reply fills the views, and any other reply is
 * taken as a finished cancel. onCreate runs initView before initData, so the views are found
 * before the first request goes out.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;
import com.sollator.xkpsdk.response.RefundMoneyDetailEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RefundMoneyStatusActivity extends RsBaseNetActivity implements View.OnClickListener {

    public TextView divMoneyText;
    public TextView statusText;
    public TextView divAccountText;
    public TextView nameText;
    public TextView phoneText;
    public TextView applicateDateText;
    public Button refundCancelButton;
    public RelativeLayout devLayout;
    public TextView devNameText;
    public TextView bankText;
    public TextView refundHintText;
    public ApplyRecordingBean applyRecording;

    public final void initData() {
        // Without extras applyRecording stays null, and requestDetail, called just below, throws
        // when it reads the ID.
        if (getIntent().getExtras() != null) {
            applyRecording = (ApplyRecordingBean) getIntent().getExtras().getSerializable("ApplyRecordingBean");
        }
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        requestDetail();
    }

    public final void initView() {
        initTitleBar("退款详情");
        divMoneyText = (TextView) findViewById(R.id.refund_status_1);
        statusText = (TextView) findViewById(R.id.refund_status_2);
        divAccountText = (TextView) findViewById(R.id.refund_status_3);
        nameText = (TextView) findViewById(R.id.refund_status_4);
        phoneText = (TextView) findViewById(R.id.refund_status_5);
        applicateDateText = (TextView) findViewById(R.id.refund_status_6);
        refundCancelButton = (Button) findViewById(R.id.refund_cancel_btn);
        devLayout = (RelativeLayout) findViewById(R.id.refund_status_dev_layout);
        devNameText = (TextView) findViewById(R.id.refund_status_dev);
        bankText = (TextView) findViewById(R.id.refund_status_7);
        refundHintText = (TextView) findViewById(R.id.refund_money_hint);
        refundCancelButton.setOnClickListener(this);
    }

    /**
     * 请求详情
     */
    public final void requestDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("AccID", userInfo2.AccID + "");
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("applicateID", applyRecording.getApplicateID() + "");
        // Concatenation with "" sends each value as text, so an object value left unset goes out
        // as "null".
        params.put("applicateType", applyRecording.getApplicateType() + "");
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("refundDetailNew", params);
    }

    /**
     * 取消申请
     */
    public final void requestCancel() {
        Map<String, String> params = new HashMap<>();
        params.put("AccID", userInfo2.AccID + "");
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("applicateID", applyRecording.getApplicateID() + "");
        params.put("applicateType", applyRecording.getApplicateType() + "");
        // The cancel request always carries an empty reason; nothing is asked of the user.
        params.put("Reason", "");
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("refundCancel", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_money_status);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void handleFailure() {

    }

    @Override
    public void handleResult(String msg, String method) {
        // Only the detail request's name is matched. The only other request this screen sends is
        // "refundCancel", so its reply falls to the else branch.
        if (method.equals("refundDetailNew")) {
            Gson gson = new Gson();
            RefundMoneyDetailEntity entity = gson.fromJson(msg, RefundMoneyDetailEntity.class);
            if (entity.getData() != null) {
                divMoneyText.setText("" + entity.getData().getDivmoney());
                // Status 1 and 2 both read as under review and keep the cancel button visible; 3
                // is success, 4 cancelled and 5 rejected, and these three hide the button. Only 4
                // and 5 recolour the status text. Any other value leaves the status text and
                // button as the layout set them, while the fields below are still filled.
                switch (entity.getData().getStatus()) {
                    case 1:
                        statusText.setText("申请审核中");
                        refundCancelButton.setVisibility(View.VISIBLE);
                        refundHintText.setText(getResources().getString(R.string.money_refund_3));
                        break;
                    case 2:
                        statusText.setText("申请审核中");
                        refundHintText.setText(getResources().getString(R.string.money_refund_3));
                        refundCancelButton.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        statusText.setText("申请成功");
                        refundHintText.setText(getResources().getString(R.string.money_refund_4));
                        refundCancelButton.setVisibility(View.GONE);
                        break;
                    case 4:
                        statusText.setText("申请已取消");
                        statusText.setTextColor(getResources().getColor(R.color.shuangse));
                        refundCancelButton.setVisibility(View.GONE);
                        refundHintText.setText(getResources().getString(R.string.money_refund_6));
                        break;
                    case 5:
                        statusText.setText("申请拒绝");
                        statusText.setTextColor(getResources().getColor(R.color.shuangse));
                        refundCancelButton.setVisibility(View.GONE);
                        refundHintText.setText(getResources().getString(R.string.rent_recording_3));
                        break;
                }

                String devName = entity.getData().getDevname();
                // The device row is shown only for a non-empty name, so a reply with a null or ""
                // devname hides it.
                if (devName != null && devName.length() > 0) {
                    devLayout.setVisibility(View.VISIBLE);
                    devNameText.setText(devName);
                } else {
                    devLayout.setVisibility(View.GONE);
                }
                // Prefixing "" turns a null field into the text "null", so a missing name shows as
                // "null" rather than blank.
                divAccountText.setText("" + entity.getData().getDivaccount());
                nameText.setText("" + entity.getData().getName());
                phoneText.setText("" + entity.getData().getPhone());
                applicateDateText.setText("" + entity.getData().getApplicateDT());
                bankText.setText(entity.getData().getDivbank());
            }

        } else {
            // The cancel reply body is not parsed, so this toast appears whatever the reply holds.
            // The "rec-cancel" string is posted on the default EventBus before finish closes this
            // screen.
            showToast("取消成功!");
            EventBus.getDefault().post("rec-cancel");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, in initView.
        if (v.getId() == R.id.refund_cancel_btn) {
            requestCancel();
        }
    }
}
