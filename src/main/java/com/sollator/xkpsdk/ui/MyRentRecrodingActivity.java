/*
 * Lists the user's rental applications. onCreate sets up an empty adapter and sends refundByID
 * with the project, the account and the login code. handleResult parses the reply into
 * ApplyRecordingResult and gives the adapter only the records whose applicate type is 2.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;
import com.sollator.xkpsdk.databean.ApplyRecordingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import a.b.b.a.RecordingListAdapter;

/** The user's rental applications (type 2 of the application records), opened from the rental screen. */
public class MyRentRecrodingActivity extends RsBaseNetActivity {
    public ListView listView;
    public RecordingListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rent_recroding);
        initTitleBar("租赁记录");
        listView = (ListView) findViewById(R.id.rent_recording_lv);
        adapter = new RecordingListAdapter(this);
        // The adapter is attached before the request, so the list starts empty and is refilled in
        // place when the reply arrives.
        listView.setAdapter(adapter);
        userInfo2 = Common.getUserInfo(getSharedPreferences("adminInfo", MODE_PRIVATE));
        Map<String, String> params = new HashMap<>();
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("AccID", userInfo2.AccID + "");
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("refundByID", params);
    }

    @Override
    public void handleResult(String result, String method) {
        ApplyRecordingResult bean = new Gson().fromJson(result, ApplyRecordingResult.class);
        List<ApplyRecordingBean> rents = new ArrayList<>();
        // A reply with no data or no record list gives an empty list, which clears the adapter
        // rather than leaving the old rows.
        if (bean.getData() != null && bean.getData().getRecordList() != null) {
            for (ApplyRecordingBean r : bean.getData().getRecordList()) {
                // Records of any other applicate type are left out of this screen.
                if (r.getApplicateType() == 2) {
                    rents.add(r);
                }
            }
        }
        adapter.setData(rents);
        // notifyDataSetChanged after setData makes the ListView redraw with the new rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleFailure() {
    }
}
