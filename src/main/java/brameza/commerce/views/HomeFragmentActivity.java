/*
 * Builds the home screen fragment, which shows three things: a fixed grid of four function icons,
 * a grid of apps supplied by DataManager with a trailing "All" entry, and a pull-to-refresh
 * message list fetched from ApiService. The fragment registers itself as a DataManager listener in
 * onCreateView. Its onResult reacts to numbered data types by reloading messages and apps,
 * updating the language button or storing a new login session. Icon taps and scan results that
 * need a token first call DataLoader.load and act only in its callback, sending the user to web
 * login when the token has expired. When the app grid holds exactly one real app, the fragment
 * opens that app directly.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.core.AuthManager;
import brameza.commerce.core.ApiService;
import brameza.commerce.core.DataLoader;
import brameza.commerce.core.DataManager;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.core.UserManager;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.data.FriendCache;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.component.ProgressDialog;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.AppMessage;
import brameza.commerce.model.FriendModel;
import brameza.commerce.model.IconInfo;
import brameza.commerce.model.LoginSession;
import brameza.commerce.model.UserIMInfo;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.RefreshableView2;
import brameza.commerce.utils.ToastUtils;
import brameza.commerce.views.adapter.AppGridAdapter;
import brameza.commerce.views.adapter.IconGridAdapter;
import brameza.commerce.views.adapter.MessageListAdapter;
import brameza.commerce.views.message.FriendInfoActivity;
import brameza.karics.library.zxing.android.CaptureActivity;

/**
 * Implements ResultCallback so DataManager can push numbered updates to onResult; one-off loads
 * use separate anonymous ResultCallback instances.
 */
public class HomeFragmentActivity extends BaseFragment implements View.OnClickListener, ResultCallback {
    private View rootView;
    /**
     * Read from LocaleManager on each view creation and forced to true when AuthManager reports
     * not authed; it picks the locale the language button switches to and sets the button's
     * selected state.
     */
    private boolean isChinese;
    private GridView gridView1;
    private GridView gridView2;
    private ListView listView;
    private ImageView settingImageView;
    private ImageView userImageView;
    private ImageView languageImageView;
    private TextView titleTextView;
    private ImageView titleImageView;
    private RelativeLayout topLayout;
    /**
     * Filled by initIconInfos in the fixed order auth code, pay code, scan, card; handleIconClick
     * depends on positions 0 to 3 following that order.
     */
    private ArrayList<IconInfo> iconInfos = new ArrayList<IconInfo>();

    private ArrayList<AppMessage> messageList;
    private MessageListAdapter messageListAdapter;
    private AppGridAdapter appGridAdapter;
    private IconGridAdapter iconGridAdapter;
    /**
     * Holds DataManager's apps followed by one extra "All" entry, so after setup its last index is
     * always "All" and a size of 2 means exactly one real app.
     */
    private List<AppBean> appBeans = new ArrayList<AppBean>();
    private HashMap<String, AppBean> appBeanMap = new HashMap<String, AppBean>();

    private ProgressDialog progressDialog;

    private RefreshableView2 refreshableView;
    private LoadingDialog loadingDialog;
    /**
     * Holds the label built after the last message load; it is shown at the start of the next
     * load, so the first load shows an empty label.
     */
    private String refreshText = "";
    /**
     * Latest session, taken from DataManager at view creation or from a dataType 7 update.
     */
    private LoginSession loginSession;
    /**
     * Set on every checkSingleApp call and read by its pending DataLoader callback, so a later
     * check that finds more apps stops the direct launch.
     */
    private boolean isSingleApp = false;

    public HomeFragmentActivity() {
    }

    /**
     * Stores the callback that the user icon (action 0, 3) and the All entry (action 0, 1) report
     * to.
     */
    public HomeFragmentActivity(FragmentCallback callback) {
        fragmentCallback = callback;
    }

    //..........INIT..........
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_home, container, false);
        AuthManager.register(this);
        isChinese = LocaleManager.getInstance().isChinese();
        initViews();
        // Registered so that later DataManager updates reach onResult; onDestroy removes the
        // registration again.
        DataManager.getInstance().addListener(this);

        // The session may not exist yet; a later dataType 7 update supplies it instead.
        if (DataManager.getInstance().userSession != null) {
            loginSession = DataManager.getInstance().userSession.loginSession;
            onLoginChanged();
        }

        return rootView;
    }

    private void initViews() {
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        titleTextView = (TextView) rootView.findViewById(R.id.txtTitle1);
        titleImageView = (ImageView) rootView.findViewById(R.id.imgTitle1);
        String titleString = DataManager.getInstance().getTitle();
        // A null or empty title from DataManager falls back to the home_title string resource.
        if ((titleString == null) || (titleString.equals(""))) {
            titleTextView.setText(R.string.home_title);
        } else {
            titleTextView.setText(titleString);
        }
        settingImageView = (ImageView) rootView.findViewById(R.id.iv_setting);
        languageImageView = (ImageView) rootView.findViewById(R.id.iv_language);
        userImageView = (ImageView) rootView.findViewById(R.id.iv_user);
        settingImageView.setOnClickListener(this);
        userImageView.setOnClickListener(this);
        languageImageView.setOnClickListener(this);

        gridView1 = (GridView) rootView.findViewById(R.id.gridView_1);
        // When not authed, the language button is hidden and isChinese is forced to true
        // regardless of LocaleManager. When authed, the button is hidden only if language
        // switching is disabled, and its selected state mirrors isChinese.
        if (!AuthManager.isAuthed()) {
            isChinese = true;
            languageImageView.setVisibility(View.GONE);
        } else {
            if (!AuthManager.isLanguageEnabled()) {
                languageImageView.setVisibility(View.GONE);
            }
            if (isChinese) {
                languageImageView.setSelected(true);
            } else {
                languageImageView.setSelected(false);
            }
        }

        gridView2 = (GridView) rootView.findViewById(R.id.gridView_2);
        listView = (ListView) rootView.findViewById(R.id.listview);
        refreshableView = (RefreshableView2) rootView.findViewById(R.id.refrshView);

        loadingDialog = new LoadingDialog(getActivity());

        // initIconInfos must run first, because the adapter is given the list object that
        // iconInfos points to at this moment.
        initIconInfos();
        iconGridAdapter = new IconGridAdapter(getActivity(), iconInfos);
        gridView1.setAdapter(iconGridAdapter);
        gridView1.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, final View view, final int position,
                                    long id) {
                // isClicking blocks a second icon tap while a token check is pending, and such
                // taps only toast a wait message. Each branch below clears it; the verified branch
                // clears it only when its callback runs.
                if (!isClicking) {
                    isClicking = true;
                    // With no network the action runs at once without a token check, and
                    // handleIconClick chooses an offline screen where it has one.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        isClicking = false;
                        handleIconClick(position);
                    } else {
                        // Login type "0" sends the user to web login instead of running the icon
                        // action.
                        if (UserManager.getInstance().getLoginType().equals("0")) {
                            navigateTo(WebLoginActivity.class);
                            isClicking = false;
                        } else {
                            verifyThenHandleIcon(position);
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(), (int) R.string.err_pls_wait);
                }
            }
        });

        // The list is refilled in place, so appBeans stays the same object that the click listener
        // and onResult read.
        appBeans.clear();
        appBeans.addAll(DataManager.getInstance().getAppBeans());
        // The appended All entry carries the session's user id, or null when no session exists
        // yet.
        appBeans.add(new AppBean(DataManager.getInstance().userSession == null ? null : DataManager.getInstance().userSession.loginSession.getUserId(), R.drawable.all_icon, getActivity().getResources().getString(R.string.all_text), "All"));
        appGridAdapter = new AppGridAdapter(getActivity(), appBeans);
        gridView2.setAdapter(appGridAdapter);
        appGridAdapter.notifyDataSetChanged();

        gridView2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, final View view, final int position, final long id) {
                if (AuthManager.isAuthed()) {
                    // The last position is always the appended All entry. For example, with 3 apps
                    // from DataManager the list has 4 items, and position 3 reports action (0, 1)
                    // to the callback.
                    if (position == appBeans.size() - 1) {
                        fragmentCallback.onAction(0, 1, "");
                    } else {
                        // Apps whose type is not "0" open with their param values and the API base
                        // URL. Type "0" apps open their own URL in single-view mode, with a verify
                        // URL and a method name appended as query parameters.
                        if (!appBeans.get(position).getType().equals("0")) {
                            Intent intent = new Intent(getActivity(), WebOpenBeanAppActivity.class);
                            intent.putExtra("param1", appBeans.get(position).getParam1());
                            intent.putExtra("param", appBeans.get(position).getParam());
                            intent.putExtra("baseurl", ApiConfig.getBaseUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), WebMessageActivity.class);
                            intent.putExtra("url", appBeans.get(position).getUrl() + "?&verifyurl=" + ApiConfig
                                    .getBaseUrl() + "&method=NoBase/GetInfoByToken");
                            intent.putExtra("singleView", true);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(), R.string.err_unauthed);
                }
            }
        });

        initMessageList();
    }

    //..........PRIVATE FUNCTION..........

    //点击应用
    private void handleIconClick(int position) {
        // Positions match the order in initIconInfos: 0 auth code, 1 pay code, 2 scan, 3 card; any
        // other position does nothing.
        switch (position) {
            case 0: {
                // Auth code opens the web page when online and the local AuthentCode2Activity when
                // offline, so it also works on the grid's offline path.
                if (AuthManager.isAuthenCodeEnabled()) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), WebAuthCodeActivity.class);
                        intent.putExtra("isPost", true);
                        intent.putExtra("url", "ppage/myaccount?cutpage=1");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AuthentCode2Activity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), R.string.err_unauthed);
                }
            }
            break;
            case 1:
                if (AuthManager.isPayEnabled()) {
                    Intent intent = new Intent();
                    intent.putExtra("key", "HOME");
                    intent.setClass(getActivity(), ScanQrcodePayActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.err_unauthed);
                }
                break;
            case 2:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CaptureActivity.class);
                intent.putExtra("TYPE", "HOME");
                // Scan starts CaptureActivity for a result with request code 0x2710 (10000);
                // onActivityResult then reads its "result" extra.
                startActivityForResult(intent, 0x2710);
                break;
            case 3:
                if (AuthManager.isMessageEnabled()) {
                    Intent messageIntent = new Intent(getActivity(), WebMessageActivity.class);
                    messageIntent.putExtra("url", AuthManager.getMessageUrl());
                    startActivity(messageIntent);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.err_unauthed);
                }
                break;
        }
    }

    //初始化首页应用列表
    private void initIconInfos() {
        // Builds a fresh list on each call, in the order that handleIconClick's positions rely on.
        iconInfos = new ArrayList<>();
        IconInfo authenCode = new IconInfo();
        authenCode.setIcon(getResources().getDrawable(R.drawable.aut_icon));
        authenCode.setIcon_title(getString(R.string.title_authCode));
        authenCode.setEtitle("AuthenCode");
        iconInfos.add(authenCode);
        IconInfo paymentCode = new IconInfo();
        paymentCode.setIcon(getResources().getDrawable(R.drawable.pay_icon));
        paymentCode.setIcon_title(getString(R.string.title_paymentCode));
        paymentCode.setEtitle("PayCode");
        iconInfos.add(paymentCode);
        IconInfo scanCode = new IconInfo();
        scanCode.setIcon(getResources().getDrawable(R.drawable.scan_icon));
        scanCode.setIcon_title(getString(R.string.addgroup_saosao_text));
        scanCode.setEtitle("Scan");
        iconInfos.add(scanCode);
        IconInfo payRecord = new IconInfo();
        payRecord.setIcon(getResources().getDrawable(R.drawable.cardvou_icon));
        payRecord.setIcon_title("卡包");
        payRecord.setEtitle("Card");
        iconInfos.add(payRecord);
    }

    //初始化消息列表
    private void initMessageList() {
        // The adapter is created here but attached to the list view only after the first
        // successful load.
        messageList = new ArrayList<>();
        messageListAdapter = new MessageListAdapter(getActivity(), messageList);
        // The first load starts right away. A later pull asks DataManager to refresh, and
        // DataManager's dataType 0 update calls loadMessages again.
        loadMessages();
        refreshableView.setRefreshListener(new RefreshableView2.RefreshListener() {
            @Override
            public void onRefresh(RefreshableView2 view) {
                DataManager.getInstance().refresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is visible with its top at 0.
                // An empty list has no child, so top counts as 0 and refresh stays enabled.
                View c = listView.getChildAt(0);
                int top = c == null ? 0 : c.getTop();
                if (firstVisibleItem == 0 && top == 0) {
                    refreshableView.setRefreshEnabled(true);
                } else {
                    refreshableView.setRefreshEnabled(false);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AuthManager.isAuthed()) {
                    final AppMessage message = messageList.get(position);
                    Intent intent = new Intent(getActivity(), WebOpenBeanAppActivity.class);
                    // A message with its own non-empty base URL opens against that URL with empty
                    // params and passes its titles; otherwise its params are sent to the API base
                    // URL.
                    if ((message.getBaseUrl() != null) && (!message.getBaseUrl().isEmpty())) {
                        intent.putExtra("param1", "");
                        intent.putExtra("param", "");
                        intent.putExtra("baseurl", message.getBaseUrl());
                        intent.putExtra("title", message.getTitle());
                        intent.putExtra("etitle", message.getEtitle());
                    } else {
                        intent.putExtra("param1", message.getParam1());
                        intent.putExtra("param", message.getParam());
                        intent.putExtra("baseurl", ApiConfig.getBaseUrl());
                    }

                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.err_unauthed);
                }
            }
        });
    }

    //加载消息
    private void loadMessages() {
        ApiService.getInstance().fetchMessages(1, new ResultCallback() {
            @Override
            public void onResult(int responseCode, int errorCode, Object data) {
                // The label set here was built after the previous load, so the list shows the time
                // of the last finished load; the new text is built only afterwards.
                refreshableView.setRefreshText(refreshText);
                refreshText = buildRefreshText();
                // Error code 2 is accepted alongside 0, so its data is shown like a normal result.
                if ((responseCode == 0)
                        && ((errorCode == 0) || (errorCode == 2))) {
                    List<AppMessage> messages = (List<AppMessage>) data;
                    messageList.clear();
                    messageList.addAll(messages);
                    // Setting the adapter on each success attaches it on the first load;
                    // notifyDataSetChanged then redraws with the new contents.
                    listView.setAdapter(messageListAdapter);
                    messageListAdapter.notifyDataSetChanged();
                }
                // Finishing the refresh goes through the handler message, after the list
                // update has been queued; a failed load ends it too.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created without a Looper, so it runs on the thread that built the fragment. What 0 ends the
     * refresh animation, and any other code is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshableView.finishRefresh();
                    break;
            }
        }
    };


    //设置刷新后的时间字符串
    private String buildRefreshText() {
        String timeText;
        // The prefix follows LocaleManager at build time, not the isChinese field.
        if (LocaleManager.getInstance().isChinese()) {
            timeText = "最后更新：";
        } else {
            timeText = "lastRefresh:";
        }

        // A full date-time and a date-only string are formatted for the current time. When the
        // first starts with the second, that date part is replaced by 今天 and the time is kept;
        // otherwise the full text is used.
        String refreshDate = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        String today = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE);
        if (refreshDate.startsWith(today)) {
            timeText += refreshDate.replace(today, "今天");
        } else {
            timeText += refreshDate;
        }
        return timeText;
    }

    private boolean isClicking = false;

    //..........CALLBACK..........
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                if (AuthManager.isAuthed()) {
                    Intent settingIntent = new Intent(getActivity(), SystemSettingActivity.class);
                    startActivity(settingIntent);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.err_unauthed);
                }
                break;
            case R.id.iv_user:
                // The user icon is passed to the host through action (0, 3) rather than handled
                // here.
                fragmentCallback.onAction(0, 3, "");
                break;
            case R.id.iv_language:
                // The new locale is the opposite of isChinese, and the button state is updated
                // before restartApp replaces the task.
                if (isChinese) {
                    LocaleManager.getInstance().setLocale("en");
                    languageImageView.setSelected(false);
                } else {
                    LocaleManager.getInstance().setLocale("zh");
                    languageImageView.setSelected(true);
                }

                restartApp();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Removing the listener stops DataManager from calling onResult after the fragment is
        // gone, and the dialogs are dismissed so they do not outlive it.
        DataManager.getInstance().removeListener(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the home screen with one real app opens that app
        // again.
        checkSingleApp();
    }

    @Override
    public void onResult(int dataType, int errorCode, Object data) {
        // Any non-zero error from the data manager only ends a pull-to-refresh, so the UI keeps its
        // previous state.
        if (errorCode != 0) {
            handler.sendEmptyMessage(0);
            return;
        }

        // Data type 10 only updates the language button, and only when authed; it can show the
        // button but never hides it.
        if (dataType == 10) {
            if (AuthManager.isAuthed()) {
                if (AuthManager.isLanguageEnabled()) {
                    languageImageView.setVisibility(View.VISIBLE);
                }
                if (isChinese) {
                    languageImageView.setSelected(true);
                } else {
                    languageImageView.setSelected(false);
                }
            }
        } else if (dataType == 0) {
            // Data type 0 reloads messages, rebuilds the app list with the All entry and re-checks
            // single-app mode, mirroring the setup in initViews.
            loadMessages();
            appBeans.clear();
            appBeans.addAll(DataManager.getInstance().getAppBeans());
            appBeans.add(new AppBean(DataManager.getInstance().userSession == null ? null : DataManager.getInstance()
                    .userSession.loginSession.getUserId(), R.drawable.all_icon, getActivity().getResources().getString(R.string.all_text), "All"));
            appGridAdapter = new AppGridAdapter(getActivity(), appBeans);
            gridView2.setAdapter(appGridAdapter);
            appGridAdapter.notifyDataSetChanged();

            checkSingleApp();
        } else if (dataType == 5) {
            initIconInfos();
            iconGridAdapter.notifyDataSetChanged();
        } else if (dataType == 7) {
            // Data type 7 expects data to be a LoginSession.
            loginSession = (LoginSession) data;
            onLoginChanged();
        }
    }

    private void onLoginChanged() {

    }

    //..........RESTART APP..........
    private void restartApp() {
        // NEW_TASK with CLEAR_TASK clears the current task and starts MainActivity fresh, so the
        // screens are rebuilt after a locale change.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }

    //..........SINGVLE APP MODE..........
    private boolean checkSingleApp() {
        // Size 2 means DataManager supplied exactly one app plus the All entry. For example, [A,
        // All] opens A, while [A, B, All] only clears the flag. The launch waits for
        // DataLoader.load, and any load error sends the user to web login instead.
        if (appBeans.size() == 2) {
            isSingleApp = true;
            final AppBean firstApp = appBeans.get(0);
            DataLoader.getInstance().load(new ResultCallback() {
                @Override
                public void onResult(int dataType, int errorCode, Object data) {
                    if (errorCode == 0) {
                        // isSingleApp is read again because another check may have cleared it
                        // while the load was pending.
                        if (isSingleApp) {
                            Intent intent = new Intent(getActivity(), WebMessageActivity.class);
                            intent.putExtra("url", firstApp.getUrl() + "?&verifyurl=" + ApiConfig.getBaseUrl()
                                    + "&method=NoBase/GetInfoByToken");
                            intent.putExtra("singleView", true);
                            startActivity(intent);
                        }
                    } else {
                        navigateTo(WebLoginActivity.class);
                    }
                }
            });

            // The return value only reports that single-app mode was entered; the launch itself
            // happens later, in the callback.
            return true;
        }

        isSingleApp = false;
        return false;
    }

    //..........VERIFY AND HANDLE ICON..........
    private void verifyThenHandleIcon(final int position) {
        loadingDialog.show();

        DataLoader.getInstance().load(new ResultCallback() {
            @Override
            public void onResult(int dataType, int errorCode, Object data) {
                loadingDialog.dismiss();
                // Dismissing the dialog and clearing isClicking come before the branch, so the
                // grid unlocks on success and on every error.
                isClicking = false;

                // Error 0 runs the icon action, 2 means the token expired and leads to web login,
                // and any other code only shows a load error.
                if (errorCode == 0) {
                    handleIconClick(position);
                } else if (errorCode == 2) {
                    ToastUtils.showToast(getActivity(), R.string.err_token_expired);
                    navigateTo(WebLoginActivity.class);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.err_load_data);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and the request code is not checked. Only an OK result with
        // data is handled as a scanned code; otherwise any "result" extra is shown as a toast.
        if (resultCode == -1 && data != null) {
            final String content = data.getStringExtra("result");
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Content must be longer than the 5-character prefix "user:" to count as a user
                // code. For example, "user:42" gives "42", while "user:" alone goes to
                // openPayment.
                if(content.length() > 5 && content.substring(0, 5).equals("user:")) {
                    String userInfo = content.substring(5, content.length());
                    handleUserCode(userInfo);

                }else {
                    openPayment(content);
                }
            } else {
                ToastUtils.showToast(getActivity(), R.string.err_network_unaviliable);
            }
        } else {
            if (data != null) {
                final String content1 = data.getStringExtra("result");
                ToastUtils.showToast(getActivity(), content1);
            }
        }
    }

    //..........OPEN PAYMENT..........
    private void openPayment(final String content) {
        // The token is checked through DataLoader before the payment page opens, and errors follow
        // the same 0, 2, other split as verifyThenHandleIcon.
        DataLoader.getInstance().load(new ResultCallback() {
            @Override
            public void onResult(int dataType, int errorCode, Object data) {
                if (errorCode == 0) {
                    // The account must be non-null, non-empty and not "0"; otherwise an
                    // account-list error toast is shown.
                    if (UserManager.getInstance().getLoginSession().getAccount() != null && !(UserManager
                            .getInstance().getLoginSession().getAccount().equals("")) && !(UserManager.getInstance()
                            .getLoginSession().getAccount().equals("0"))) {

                        final Intent intent = new Intent(getActivity(), WebOpenPaymentActivity.class);
                        try {
                            // The scanned content is URL-encoded twice with UTF-8. For example, "a
                            // b" becomes "a+b" and then "a%2Bb".
                            intent.putExtra("param", "account=" + UserManager.getInstance().getLoginSession()
                                    .getAccount()
                                    + "&sno=" + UserManager.getInstance().getLoginSession().getSno() + "&content=" +
                                    URLEncoder.encode(URLEncoder.encode(content, "UTF-8"), "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.error_accountList);
                    }

                } else if (errorCode == 2) {
                    ToastUtils.showToast(getActivity(), R.string.err_token_expired);
                    navigateTo(WebLoginActivity.class);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.err_load_data);
                }
            }
        });
    }

    //..........HANDLE USER CODE..........
    private void handleUserCode(final String userInfo) {
        // Sends the text after "user:" to ApiService.queryUser; on error, the returned data itself
        // is shown as the toast text.
        ApiService.getInstance().queryUser(userInfo, new ResultCallback() {
            @Override
            public void onResult(int responseCode, int errorCode, Object data) {
                if (errorCode == 0) {
                    // The user id is the text before the first "|" in the returned string; for
                    // example, "42|x" gives "42". It is compared with the session's sno to block
                    // adding oneself.
                    String userId = ((String) data).split("\\|")[0];
                    // When the cached friend list is null, nothing further happens after the self
                    // check.
                    List<FriendModel> results = FriendCache.getInstance().getFriends();
                    if(userId.equals(UserManager.getInstance().getLoginSession().getSno())) {
                        Toast.makeText(getActivity(), R.string.cannot_add_self_as_friend, Toast.LENGTH_SHORT).show();
                    } else if (results != null) {
                        boolean canAdd = false;
                        // canAdd becomes true when a cached friend's id, as text, equals userId;
                        // that case shows the no_add toast, and only an id not in the cache leads
                        // to loading user info.
                        for (FriendModel friendModel : results) {
                            if (String.valueOf(friendModel.getId()).equals(userId)) {
                                canAdd = true;
                                break;
                            }
                        }
                        if (canAdd) {
                            Toast.makeText(getActivity(), R.string.no_add, Toast.LENGTH_SHORT).show();
                        } else {
                            if(userId.equals(UserManager.getInstance().getLoginSession().getSno())) {
                                Toast.makeText(getActivity(), R.string.cannot_add_self_as_friend, Toast.LENGTH_SHORT).show();
                            } else {
                                // Success with a non-null UserIMInfo opens FriendInfoActivity with
                                // its uid and jump_flag 0, and a failed load shows a timeout
                                // toast.
                                UserManager.getInstance().loadUserInfo(userId, new ResultCallback() {
                                    @Override
                                    public void onResult(int responseCode, int errorCode, Object data) {
                                        if (errorCode == 0) {
                                            UserIMInfo userIMInfoResponse = (UserIMInfo) data;
                                            if (userIMInfoResponse != null) {
                                                Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Uid", userIMInfoResponse.uid);
                                                bundle.putInt("jump_flag", 0);
                                                intent.putExtras(bundle);

                                                startActivity(intent);
                                            }
                                        } else {
                                            ToastUtils.showToast(getActivity(), R.string.err_load_timeout);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(),(String)data);
                }
            }
        });
    }
}
