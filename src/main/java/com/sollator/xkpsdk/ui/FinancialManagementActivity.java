/*
 * Shows a list of projects: onCreate sets up the views and adapter, reads the saved user from the
 * "adminInfo" preferences and then sends a "prjlist" request. handleResult parses the JSON reply
 * into a PrjIDItemEntity and hands its data to the adapter.
 */
package com.sollator.xkpsdk.ui;

import a.b.b.a.ProjectListAdapter;
import com.jaeger.library.StatusBarUtil;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;

import java.util.HashMap;
import java.util.Map;

public class FinancialManagementActivity extends RsBaseNetActivity {
    public ListView listView;
    public ProjectListAdapter adapter;

    /**
     * Failed requests are ignored, so the list keeps whatever rows it already shows.
     */
    @Override
    public void handleFailure() {

    }

    @Override
    public void handleResult(String result, String api) {
        Gson gson = new Gson();
        PrjIDItemEntity prjIDItemEntity = gson.fromJson(result, PrjIDItemEntity.class);
        // A missing or empty data list leaves the rows already shown unchanged rather than
        // clearing them.
        if (prjIDItemEntity.getData() != null && !prjIDItemEntity.getData().isEmpty()) {
            adapter.setData( prjIDItemEntity.getData() );
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadProjectList(){
        Map<String, String> params = new HashMap<>();
        params.put("OPID", userInfo2.AccID+"");
        // Joins phone number and login code with a comma, so TelPhone 555 and loginCode xy are
        // sent as "555,xy".
        params.put("loginCode", userInfo2.TelPhone+","+userInfo2.loginCode);
        presenter.request("prjlist", params);
    }

    public final void initViews() {
        initTitleBar("项目列表");
        listView = (ListView) findViewById(R.id.lv_pro);
        preferences =  getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        adapter = new ProjectListAdapter(this);
        listView.setAdapter( adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_management);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        // initViews must run first because it loads userInfo2, which loadProjectList reads, and
        // creates the adapter that handleResult fills.
        initViews();
        loadProjectList();
    }

}
