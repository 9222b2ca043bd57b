/*
 * Lists the current user's refund records and lets each row open either its detail screen or its
 * cancel screen. onCreate runs initView, initData and setListeners in that order. initView finds
 * the list view. initData attaches a new adapter, loads the user from the "adminInfo" preferences
 * and sends the "refundRecord" request. setListeners hooks the adapter's row callbacks. Each
 * response reaches handleResult, which parses it and hands the record list to the adapter, keeping
 * the same list in recordList for the detail click.
 */
package com.sollator.xkpsdk.ui;

import sdk.core.base.adapter.RefundRecordAdapter;
import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;
import com.sollator.xkpsdk.databean.RecordListBean;
import com.sollator.xkpsdk.response.RefundMoneyRecordEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款记录
 */
public class RefundMoneyRecordActivity extends RsBaseNetActivity {

    public ListView refundListView;
    public List<RecordListBean> recordList;
    public RefundRecordAdapter refundRecordAdapter;

    /**
     * Needs refundListView already set by initView, and must create the adapter before
     * setListeners registers its callback on it.
     */
    public final void initData() {
        refundRecordAdapter = new RefundRecordAdapter(this);
        refundListView.setAdapter(refundRecordAdapter);
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        requestRecords();
    }

    public final void initView() {
        initTitleBar("退款记录");
        refundListView = (ListView) findViewById(R.id.list_view_refund);
    }

    /**
     * 请求记录
     */
    public final void requestRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("AccID", userInfo2.AccID + "");
        params.put("PrjID", userInfo2.PrjID + "");
        // The login code is sent as phone and code joined by a comma, so TelPhone "P" and
        // loginCode "C" give "P,C".
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("refundRecord", params);
    }

    @Override
    public void handleFailure() {

    }

    @Override
    public void handleResult(String msg, String method) {
        Gson gson = new Gson();
        RefundMoneyRecordEntity entity = gson.fromJson(msg, RefundMoneyRecordEntity.class);
        // The method name is not checked, so every response is parsed as a record list; a reply
        // with no data leaves the current rows shown.
        if (entity.getData() != null) {
            recordList = entity.getData().getRecordList();
            refundRecordAdapter.setData(recordList);
            refundRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_money_record);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initView();
        initData();
        setListeners();
    }

    public final void setListeners() {
        refundRecordAdapter.setOnRecordClickListener(new RefundRecordAdapter.OnRecordClickListener() {
            @Override
            public void onDetailClick(int position) {
                Intent intent = new Intent(RefundMoneyRecordActivity.this, RefundMoneyStatusActivity.class);
                // Only the application ID is set, so the status screen sends whatever
                // applicateType a new bean holds by default.
                ApplyRecordingBean applyRecording = new ApplyRecordingBean();
                // The row's Tdivid is the application's id; an index past the end of recordList throws here.
                applyRecording.setApplicateID(recordList.get(position).getTdivid() + "");
                intent.putExtra("ApplyRecordingBean", applyRecording);
                startActivity(intent);
            }

            @Override
            public void onCancelClick(int position) {
                Intent intent2 = new Intent(RefundMoneyRecordActivity.this, RefundCancelActivity.class);
                Bundle bundle2 = new Bundle();
                // The cancel screen gets the whole row object from the adapter, which after
                // handleResult holds the same list as recordList.
                bundle2.putSerializable("RecordListBean", refundRecordAdapter.getItem(position));
                intent2.putExtras(bundle2);
                startActivity(intent2);
            }
        });
    }
}
