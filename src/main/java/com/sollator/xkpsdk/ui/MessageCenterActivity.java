/*
 * Lists the titles of the push messages. onCreate sets up the tap handler and requests the first
 * page through the presenter. handleResult then replaces the messages field and the adapter. The
 * tap handler reads that same field by position, so taps always follow the latest result. titleRes
 * gives the title resource, and because it is package-private and not final, a subclass in this
 * package can supply another.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.MsgPush;
import com.sollator.xkpsdk.databean.MsgPushResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The project's push messages (queryPushMsg), newest first; a message opens its detail. */
public class MessageCenterActivity extends RsBaseNetActivity {
    public ListView listView;
    public List<MsgPush> messages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initTitleBar(getString(titleRes()));
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        listView = (ListView) findViewById(R.id.message_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageCenterActivity.this, MessageDetailActivity.class);
                // MsgPush is Serializable, so it travels to the detail screen whole as the
                // "MsgPush" extra.
                intent.putExtra("MsgPush", messages.get(position));
                startActivity(intent);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("PrjID", String.valueOf(userInfo.PrjID));
        // CurNum "1" is the only value this screen sends, so only that page is requested.
        params.put("CurNum", "1");
        params.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);
        presenter.request("queryPushMsg", params);
    }

    int titleRes() {
        return R.string.sdk_message_center;
    }

    @Override
    public void handleResult(String bodyData, String tagName) {
        MsgPushResult result = new Gson().fromJson(bodyData, MsgPushResult.class);
        // A missing list becomes an empty one, so the loop and the empty view still work. Before
        // any reply arrives, the field also starts empty.
        messages = result.getData() == null ? new ArrayList<MsgPush>() : result.getData();
        List<String> titles = new ArrayList<>();
        for (MsgPush m : messages) {
            titles.add(m.getPushtitle());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // The empty view appears only when the reply held no messages. Otherwise it is hidden.
        findViewById(R.id.message_empty).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleFailure() {
    }
}
