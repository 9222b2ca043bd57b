/*
 * Shows the deposits that the pDeposit request returns. onCreate builds the request map from the
 * user info held in the adminInfo preferences, and adds DevType only when the intent carries it.
 * The presenter's answer reaches handleResult, which turns each returned row into one line of
 * remark and amount. handleFailure does nothing, so the text view keeps what the layout gave it.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.response.PublicArrayData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The deposits the server lists (pDeposit): a kind of device's (extra DevType), or all of the account's (the user menu). */
public class MyDespoitActivity extends RsBaseNetActivity {
    public TextView depositText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_despoit);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("押金");
        depositText = (TextView) findViewById(R.id.despoit_txt);
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        // preferences and userInfo2 are not declared here, so they come from the base class; they
        // must be set before the map reads AccID, PrjID, TelPhone and loginCode from them.
        userInfo2 = Common.getUserInfo(preferences);
        Map<String, String> map = new HashMap<>();
        map.put("AccID", userInfo2.AccID + "");
        map.put("PrjID", userInfo2.PrjID + "");
        if (getIntent().hasExtra("DevType")) {
            map.put("DevType", getIntent().getStringExtra("DevType"));
        }
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("pDeposit", map);
    }

    @Override
    public void handleResult(String bodyData, String tagName) {
        PublicArrayData data = new Gson().fromJson(bodyData, PublicArrayData.class);
        // data.data is parsed a second time into a list of maps; a null result is treated below as
        // having no rows.
        List<Map<String, Object>> rows = new Gson().fromJson(data.data, new TypeToken<ArrayList<Map<String, Object>>>() {
        }.getType());
        StringBuilder sb = new StringBuilder();
        if (rows != null) {
            for (Map<String, Object> row : rows) {
                // Gson reads JSON numbers into a Map<String, Object> as Double, so a savedeposit
                // of 200 prints as "200.0元". A missing key appends "null".
                sb.append(row.get("remark")).append("：").append(row.get("savedeposit")).append("元\n");
            }
        }
        // trim drops the last newline. With no rows, the text reads "无需交纳押金" (no deposit is due).
        depositText.setText(sb.length() == 0 ? "无需交纳押金" : sb.toString().trim());
    }

    @Override
    public void handleFailure() {
    }
}
