/*
 * Shows the user's current reservation. onCreate sends getDevOrder with the account, the project
 * and the login code. handleResult shows the device type name and the time left; a failed request
 * shows the no-reservation text instead.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.WashingOrderBean;

import java.util.HashMap;
import java.util.Map;

/** The user's reservation of a device (extra yuyue: the kind, as a word), as getDevOrder reports it. */
public class WashingQueryActivity extends RsBaseNetActivity {
    public TextView orderText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_washing_query);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        // The title is the yuyue extra followed by the reservation suffix.
        initTitleBar(getIntent().getStringExtra("yuyue") + "预约");
        orderText = (TextView) findViewById(R.id.washing_query_txt);
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        Map<String, String> map = new HashMap<>();
        map.put("AccID", userInfo2.AccID + "");
        map.put("PrjID", userInfo2.PrjID + "");
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("getDevOrder", map);
    }

    @Override
    public void handleResult(String bodyData, String tagName) {
        WashingOrderBean order = new Gson().fromJson(bodyData, WashingOrderBean.class);
        // The remaining time is divided by 60 for the minutes label, so hhastime is read as
        // seconds; for example, 300 shows 5 minutes.
        orderText.setText(order.getDevtypeName() + "，剩余" + order.getHhastime() / 60 + "分钟");
    }

    @Override
    public void handleFailure() {
        // A failed request is the only path to the no-reservation text; a successful reply is
        // always shown as an order.
        orderText.setText("暂无预约");
    }
}
