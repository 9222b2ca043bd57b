/*
 * Lets the user cancel a pending refund record that arrives as a serialized RecordListBean intent
 * extra. The record's amount and apply time are shown, and the stored user is loaded from
 * "adminInfo" preferences. The cancel button sends a "refundCancel" request through the inherited
 * presenter, with account, project, reason and login code. Any result the presenter delivers shows
 * a success toast and closes the screen. A failure leaves the screen open with no message.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.RecordListBean;

import java.util.HashMap;
import java.util.Map;

public class RefundCancelActivity extends RsBaseNetActivity implements View.OnClickListener {

    public TextView titleText, cancelMoneyText, applyTimeText;
    public EditText reasonEdit;
    public Button cancelButton;
    public RecordListBean recordBean;

    @Override
    public void handleResult(String flag, String data) {
        showToast("取消成功!");
        finish();
    }

    @Override
    public void handleFailure() {

    }

    public final void initViews() {
        titleText = (TextView) findViewById(R.id.refund_recording_title);
        cancelMoneyText = (TextView) findViewById(R.id.refund_cancel_money);
        applyTimeText = (TextView) findViewById(R.id.refund_recording_time);

        reasonEdit = (EditText) findViewById(R.id.refund_recording_et);

        cancelButton = (Button) findViewById(R.id.refund_cancel_btn);
        cancelButton.setOnClickListener(this);
    }

    public final void initData() {
        initTitleBar("取消申请");
        // Without extras, recordBean stays null, but the lines below read from it. The caller must
        // therefore supply the "RecordListBean" extra.
        if (getIntent().getExtras() != null) {
            recordBean = (RecordListBean) getIntent().getExtras().getSerializable("RecordListBean");
        }

        titleText.setText("退款待处理");
        cancelMoneyText.setText("￥ " + recordBean.getAmount());
        applyTimeText.setText(recordBean.getApplyTime());
        // preferences and userInfo2 are inherited fields. submitCancel relies on them being set
        // here before any click.
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
    }

    public final void submitCancel() {
        Map<String, String> params = new HashMap<>();
        params.put("AccID", "" + userInfo2.AccID);
        params.put("PrjID", "" + userInfo2.PrjID);

        params.put("Reason", reasonEdit.getText().toString());
        // The server receives the phone and login code joined by a comma, for example
        // "138...,abc".
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("refundCancel", params);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button's id triggers a request; clicks from other views are ignored.
        if (v.getId() == R.id.refund_cancel_btn) {
            submitCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_cancel);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initViews();
        // initViews must run before initData, because initData writes into the text views that
        // initViews finds.
        initData();
    }
}
