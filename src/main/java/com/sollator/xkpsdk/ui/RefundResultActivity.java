/*
 * Shows whether a refund application succeeded and for how much, using the "refund_result" and
 * "money" intent extras. initData makes exactly one of the success and failure layouts visible.
 * The confirm button posts "refund_success" on the default EventBus and closes the screen. No
 * request is sent, so both result handlers are empty.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;

import org.greenrobot.eventbus.EventBus;

public class RefundResultActivity extends RsBaseNetActivity implements View.OnClickListener {

    public TextView moneyText1;
    public TextView moneyText2;
    public Button confirmButton;
    public LinearLayout successLayout;
    public LinearLayout failureLayout;

    public final void initData() {
        String result = getIntent().getStringExtra("refund_result");
        String money = getIntent().getStringExtra("money");
        // A missing "refund_result" extra throws here. "0" (the server's success code) shows the
        // success layout; any other value shows the failure.
        if (!result.equals("0")) {
            successLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
            // Both branches write the same amount to both money views, so money "12.50" shows as
            // "￥12.50" and a missing extra shows as "￥null".
            moneyText1.setText("￥"+money);
            moneyText2.setText("￥"+money);
        } else {
            successLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
            moneyText1.setText("￥"+money);
            moneyText2.setText("￥"+money);
        }
    }

    public final void initView() {
        moneyText1 = (TextView) findViewById(R.id.refund_result_money_1);
        moneyText2 = (TextView) findViewById(R.id.refund_result_money_2);
        successLayout = (LinearLayout) findViewById(R.id.refund_result_1);
        failureLayout = (LinearLayout) findViewById(R.id.refund_result_2);
        // The confirm button uses the loginOut_btn id, which is the id onClick checks for.
        confirmButton = (Button) findViewById(R.id.loginOut_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_result);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("退款申请");
        // initView must run first because initData writes to the views it finds.
        initView();
        initData();
    }

    @Override
    public void handleFailure() {

    }

    @Override
    public void handleResult(String msg, String method) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginOut_btn) {
            // The same event is posted after a failure as after a success; it carries no outcome.
            EventBus.getDefault().post("refund_success");
            finish();
        }
    }
}
