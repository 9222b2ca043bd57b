/*
 * Home-screen fragment that inflates its layout once and wires every service tile and message view
 * to onClick. It fills a promotion list and a latest-push line from two form POSTs to
 * Common.BASE_URL. Network callbacks run off the UI thread and post their view changes with
 * runOnUiThread, skipping them when getActivity() is null. spreadList, push and pushTitle outlive
 * view recreation and are applied again in onCreateView. The bath tile instead goes through
 * presenter.request, whose answer comes back through onDataResult and picks the next screen. A
 * failed spread request falls back to pingNetwork to probe the network.
 */
package com.sollator.xkpsdk.fragment;

import sdk.data.json.JsonParser;
import core.app.module.adapter.SpreadAdapter;
import core.app.module.base.BaseFragment;
import core.app.module.util.StringUtils;
import app.core.common.util.DialogFactory;
import sdk.core.lib.dialog.AnimationType;
import sdk.support.core.dialog.LoadingDialog;
import sdk.core.lib.util.SslHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.databean.MsgPush;
import com.sollator.xkpsdk.databean.MsgPushResult;
import com.sollator.xkpsdk.databean.MsgQueryList;
import com.sollator.xkpsdk.databean.MsgQuerySpread;
import com.sollator.xkpsdk.response.FindBathCodeStatusResponse;
import com.sollator.xkpsdk.ui.AirChoseActivity;
import com.sollator.xkpsdk.ui.BathChoseActivity;
import com.sollator.xkpsdk.ui.BathOrderActivity;
import com.sollator.xkpsdk.ui.BathOrderInfoActivity;
import com.sollator.xkpsdk.ui.DrinkChoseActivity;
import com.sollator.xkpsdk.ui.H5Activity;
import com.sollator.xkpsdk.ui.MessageCenterActivity;
import com.sollator.xkpsdk.ui.MessageDetailActivity;
import com.sollator.xkpsdk.ui.PushMessageCenter;
import com.sollator.xkpsdk.ui.RechageActivity;
import com.sollator.xkpsdk.ui.SearchBratheDeviceActivity;
import com.sollator.xkpsdk.ui.WashingChosActivity;
import com.sollator.xkpsdk.widget.MyListView;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves as the single click listener for all views bound in bindViews, and onClick dispatches by
 * view id.
 */
public class OneFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout rechargeLayout, scanLayout;
    public RelativeLayout washLayout, laundryLayout, drinkLayout, hairDryerLayout, chargeLayout, otherLayout, airLayout, bathLayout;
    public TextView moreMessageLayout, messageView,pushMessageView, titleView;

    public View rootView;
    public MyListView listView;

    public SpreadAdapter adapter;
    /**
     * Appended to by loadSpreads and not replaced on success, so a reload must clear it first, as
     * the refresh listener does. Item clicks index into it by list position.
     */
    public List<MsgQuerySpread> spreadList = new ArrayList<>();
    /**
     * 0 until bindViews has done its one-time scroll nudge, then 1.
     */
    public int hasScrolled = 0;

    public SmartRefreshLayout refreshLayout;
    public ScrollView scrollView;
    /**
     * Title of the first pushed message from the latest load, kept so that a recreated view can
     * show it again.
     */
    public String pushTitle;

    public MessageReceiver messageReceiver;
    public MsgPushResult pushResult;
    /**
     * First entry of the last non-empty push result. It stays null until one loads, and a tap on
     * messageView is ignored while it is null.
     */
    public MsgPush push;
    public LoadingDialog loadingDialog;

    public OneFragment() {

    }

    /**
     * 查询淋浴状态
     */
    public final void requestBathStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo.AccID));
        params.put("prjId", String.valueOf(userInfo.PrjID));
        // Sent as the phone and login code joined by a comma, so phone P and code C give "P,C".
        // The reply comes back through onDataResult under the tag findBathStatus.
        params.put("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode));
        presenter.request("findBathStatus", params);
    }

    /**
     * Posts the project and login data to queryPushMsg, asking for page 1, and shows the first
     * returned message's title in messageView. Empty or missing data leaves the previous push and
     * title in place.
     */
    public final void loadPushMessages() {
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("CurNum", "1")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken);
        FormBody formBody = formBuilder.build();
        // Same form as loadSpreads; the two requests differ only in endpoint and in how the reply
        // is used.
        Request request = new Request.Builder().url(Common.BASE_URL + "queryPushMsg")
                .post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure only ends a pull-to-refresh in progress, and the message line keeps
                // its old text.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be consumed only once, so it is captured as a string before
                // switching to the UI thread.
                final String body = response.body().string();
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh();
                if (DialogFactory.isNotEmpty(body)) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pushResult = new Gson().fromJson(body.toString(),
                                        MsgPushResult.class);
                                if ((pushResult.getData() != null) && (pushResult
                                        .getData().size() > 0)) {
                                    // Only index 0 is used and any later entries are ignored.
                                    push = pushResult.getData().get(0);
                                    pushTitle = pushResult.getData().get(0)
                                            .getPushtitle();
                                    messageView.setText(pushTitle);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Checks connectivity first and returns after the no-network dialog if offline. Otherwise it
     * posts to querySpread. On error_code "0" it appends every returned item to spreadList and
     * hands the list to the adapter. Code "7" logs the user out with the server message, and any
     * other code is shown as a toast.
     */
    public final void loadSpreads() {
        if (!Common.isNetWorkConnected(getActivity())) {
            Common.showNoNetworkDailog(alertDialog, getActivity());
            return;
        }
        final FormBody.Builder formBuilder = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("CurNum", "1")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url(Common.BASE_URL + "querySpread")
                .post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh();
                // A failed spread request triggers the network probe, which decides between the
                // no-network dialog and a load-failure toast.
                pingNetwork();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                // An empty body stops here, before the refresh indicator is finished and before
                // networkState changes.
                if (!DialogFactory.isNotEmpty(body)) return;
                // Set to 1 on any non-empty reply, whether or not error_code reports success.
                MyApp.networkState = 1;
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MsgQueryList msgQueryList = new Gson().fromJson(body.toString(), MsgQueryList.class);
                            if (msgQueryList == null) return;
                            if (msgQueryList.getError_code().equals("0")) {
                                if ((msgQueryList.getData() != null) && (msgQueryList.getData().size() > 0)) {
                                    // Items are appended, not replaced: with 2 items already held
                                    // and 3 returned, the list ends with 5.
                                    for (int i = 0; i < msgQueryList.getData().size(); i++) {
                                        spreadList.add(msgQueryList.getData().get(i));
                                    }
                                    if (adapter != null)
                                        adapter.setData(spreadList);
                                } else {
                                    // An empty result swaps in a fresh empty list rather than
                                    // clearing the old one.
                                    spreadList = new ArrayList<>();
                                    adapter.setData(spreadList);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (msgQueryList.getError_code().equals("7"))
                                Common.logout2(getActivity(), prefs, alertDialog, msgQueryList.getMessage());
                            else
                                Toast.makeText(getActivity(), msgQueryList.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts both loads without waiting, and each one updates its own views when it answers.
     * Unlike the refresh listener, it does not clear spreadList first, so a repeated call appends
     * to the items already held.
     */
    public final void refreshData() {
        loadSpreads();
        loadPushMessages();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.one_xizao) {
            startActivity(new Intent(getActivity(), BathChoseActivity.class));
        } else if (v.getId() == R.id.one_xiyi) {
            startActivity(new Intent(getActivity(), WashingChosActivity.class));
        } else if (v.getId() == R.id.one_yinshui) {
            Intent intent = new Intent(getActivity(), DrinkChoseActivity.class);
            intent.putExtra("capture_type", 5);
            startActivity(intent);
        } else if (v.getId() == R.id.one_chuifengji) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("capture_type", 7);
            startActivity(intent);
        } else if (v.getId() == R.id.one_chongdian) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("capture_type", 8);
            startActivity(intent);
        } else if (v.getId() == R.id.one_other) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("capture_type", 255);
            startActivity(intent);
        } else if (v.getId() == R.id.one_air) {
            // With no air device saved in prefs, the user is sent to search for one; otherwise
            // they go straight to AirChoseActivity. Both paths pass capture_type 9.
            if (Common.getBindAirDeviceInfo(prefs) == null) {
                Intent intent = new Intent(getActivity(), SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type", 9);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), AirChoseActivity.class);
                intent.putExtra("capture_type", 9);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.one_baths) {
            //淋浴从这里走
            userInfo = Common.getUserInfo(prefs);
            // userInfo is reloaded from prefs just above, so a project bound since onCreate is
            // seen. PrjID 0 means none is bound, and the bind dialog then replaces the status
            // request.
            if (userInfo.PrjID == 0) {
                showBindDialog("请先绑定项目,充值后再使用");
                return;
            }
            requestBathStatus();
        } else if (v.getId() == R.id.one_rechange) {
            startActivity(new Intent(getActivity(), RechageActivity.class));
        } else if (v.getId() == R.id.one_scan) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("capture_type", 255);
            startActivity(intent);
        } else if (v.getId() == R.id.one_more_message) {
            startActivity(new Intent(getActivity(), MessageCenterActivity.class));
        } else if (v.getId() == R.id.one_message) {
            // push is null until loadPushMessages has shown a message, so early taps do nothing.
            if (push == null) return;
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("MsgPush", push);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.query_push_message) {
            startActivity(new Intent(getActivity(), PushMessageCenter.class));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view exists. The requests built later take their PrjID, AccID,
        // TelPhone and loginCode from it.
        userInfo = Common.getUserInfo(prefs);
        // PrjID 0 only shows a prompt, and the fragment still goes on to create its view and load.
        if (userInfo.PrjID == 0) {
            showMessage("请先绑定设备");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflating, binding, list setup and the first
        // refreshData happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_one, container, false);
            bindViews(rootView);
            initList();

            refreshData();
        }

        // A cached view gets the held spreads and title handed back, because the loads are not
        // repeated on this path.
        if (spreadList != null && spreadList.size() > 0) {
            adapter.setData(spreadList);
        }

        if (pushTitle != null && pushTitle.length() > 0) {
            messageView.setText(pushTitle);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册消息接收器
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataResult(String result, String s) {
        // Logs the raw reply at error level under the tag super.
        Log.e("super", result);
        // s is the tag given to presenter.request; only findBathStatus is handled and other tags
        // are ignored.
        if (s.equals("findBathStatus")) {
            FindBathCodeStatusResponse statusResponse = JsonParser.parse(result, FindBathCodeStatusResponse.class);
            if (statusResponse != null && statusResponse.getData() != null) {
                String upStatusID = statusResponse.getData().getUpStatusID();
                Intent intent = new Intent();
                // Status "0" or "1" overwrites the stored bath code with the server's code, when
                // one is saved, and opens BathOrderInfoActivity carrying the whole response and
                // TURN_FROM 200. Status "2" opens BathOrderActivity with no extras.
                if (upStatusID.equals("0") || upStatusID.equals("1")) {
                    BathCodeInfo bathCodeInfo = Common.getBathCode(bathPrefs);
                    if (bathCodeInfo != null) {
                        bathCodeInfo.setBathCode(statusResponse.getData().getBathCode());
                        Common.saveBathCode(bathPrefs, bathCodeInfo);
                    }
                    if (getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BATH_CODE_STATUS", statusResponse);
                        bundle.putInt("TURN_FROM", 200);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), BathOrderInfoActivity.class);
                    }
                } else if (upStatusID.equals("2")) {
                    if (getActivity() != null) {
                        intent.setClass(getActivity(), BathOrderActivity.class);
                    }
                }
                // The intent is started only when a class was set; other status values or a
                // detached fragment leave it unset.
                if (intent.getComponent() != null) startActivity(intent);
            }
        }
    }

    @Override
    public void onDataEmpty() {

    }

    /**
     * Returns without showing anything when alertDialog is null. The left button opens device
     * search with capture_type 4, the right button opens the scanner with capture_type 255, and
     * the close button dismisses the dialog.
     */
    public final void showBindDialog(String dialogContent) {
        if (alertDialog == null) return;
        alertDialog.setTitle("").setDialogType(2)
                .setMessage(dialogContent)
                .setAnimation(AnimationType.Fadein).setCancelable(false).setLeftButtonText("搜索绑定").setRightButtonText("扫码绑定")
                .setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SearchBratheDeviceActivity.class);
                        intent.putExtra("capture_type", 4);
                        startActivity(intent);
                    }
                }).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("capture_type", 255);
                startActivity(intent);
            }
        }).setCloseButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Must run after bindViews, because it uses the listView and refreshLayout found there.
     */
    public final void initList() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes spreadList directly, which matches the rows only while the
                // adapter holds that same list.
                String spreadURL = spreadList.get(position).getSpreadURL();
                // URLs that don't match Patterns.WEB_URL are ignored, and the row tap then does
                // nothing.
                if (Patterns.WEB_URL.matcher(spreadURL).matches()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), H5Activity.class);
                    intent.putExtra("h5_tag", "querySpread");
                    intent.putExtra("h5_url", spreadList.get(position).getSpreadURL());
                    startActivity(intent);
                }
            }
        });

        // Only pull-to-refresh is offered, because both requests always ask for page 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Cleared first because loadSpreads appends; without this, each pull would
                // duplicate every row.
                spreadList.clear();
                loadSpreads();
                loadPushMessages();
            }
        });
    }

    /**
     * If the device reports no connection, it shows the no-network dialog. Otherwise it sends a
     * GET to a fixed public HTTPS page through its own client, which has 10-second connect, read
     * and write timeouts.
     */
    public final void pingNetwork() {
        if (!Common.isNetWorkConnected(getActivity())) {
            Common.showNoNetworkDailog(alertDialog, getActivity());
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .sslSocketFactory(MyApp.sslSocketFactory, SslHelper.trustManager())
                .build();
        Request request = new Request.Builder()
                .url("https://www.baidu.com/")
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed probe shows a load-failure toast, but only while the fragment is
                // attached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "加载失败,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

            // Any response sets networkState to -1, whatever its status code, and the body is not
            // read.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //存在网络
                MyApp.networkState = -1;
            }
        });
    }

    /**
     * Finds every view, creates the SpreadAdapter and registers this fragment as the click
     * listener for each tile and message view. listView, refreshLayout, messageView and adapter
     * must be set here before initList and the loads use them.
     */
    public final void bindViews(View view) {
        //title
        titleView = view.findViewById(R.id.title_txt);

        refreshLayout = view.findViewById(R.id.home_refreshLayout);
        scrollView = view.findViewById(R.id.scrollView);

        rechargeLayout = view.findViewById(R.id.one_rechange);
        scanLayout = view.findViewById(R.id.one_scan);

        washLayout = view.findViewById(R.id.one_xizao);
        laundryLayout = view.findViewById(R.id.one_xiyi);
        drinkLayout = view.findViewById(R.id.one_yinshui);
        hairDryerLayout = view.findViewById(R.id.one_chuifengji);
        chargeLayout = view.findViewById(R.id.one_chongdian);
        otherLayout = view.findViewById(R.id.one_other);
        airLayout = view.findViewById(R.id.one_air);
        bathLayout = view.findViewById(R.id.one_baths);

        moreMessageLayout = view.findViewById(R.id.one_more_message);
        messageView = view.findViewById(R.id.one_message);
        pushMessageView = view.findViewById(R.id.query_push_message);

        listView = view.findViewById(R.id.one_list);
        adapter = new SpreadAdapter(getActivity());
        listView.setAdapter(adapter);

        washLayout.setOnClickListener(this);
        laundryLayout.setOnClickListener(this);
        drinkLayout.setOnClickListener(this);
        hairDryerLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        airLayout.setOnClickListener(this);
        bathLayout.setOnClickListener(this);

        rechargeLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        moreMessageLayout.setOnClickListener(this);
        messageView.setOnClickListener(this);
        pushMessageView.setOnClickListener(this);

        // The 20-pixel scroll nudge runs only on the first call for this instance, gated by
        // hasScrolled.
        if (hasScrolled == 0) {
            scrollView.smoothScrollBy(0, 20);
            hasScrolled = 1;
        }

        // Common.HOME_TITLE replaces the layout's title only when it is non-empty.
        if (!TextUtils.isEmpty(Common.HOME_TITLE))
            titleView.setText(Common.HOME_TITLE);
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog has been created yet or when it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // The first call only creates the dialog through DialogFactory. show() is called here on
        // later calls, when the dialog is not already showing.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.getInstance().createLoadingDialog(getContext(), "加载");
        } else {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    //广播接收
    public class MessageReceiver extends BroadcastReceiver {
        /**
         * Must be set before a broadcast arrives; with a null owner, the exception thrown inside
         * the try is only printed.
         */
        public OneFragment owner;

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Only this action is handled. The message and extras are gathered into text, and
                // the reload of push messages is what updates the screen.
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!StringUtils.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }

                    owner.loadPushMessages();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
