/*
 * Contacts screen: a pull-to-refresh list of friends with an alphabet side bar, plus the same scan
 * and phone-contacts entries as the add-friend screen. Friends come from FriendApi page 1 or from
 * FriendCache. The friends field is replaced wholesale, and the Handler's message 1 then builds a
 * new ContactAdapter over it. A scan result must start with "user:" and is checked against the
 * current user and the loaded friends before the profile opens. A Hyphenate message listener added
 * in onCreate and removed in onDestroy reloads the list when a matching command message arrives.
 */
package brameza.commerce.views.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.core.ApiService;
import brameza.commerce.api.FriendApi;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.core.UserManager;
import brameza.commerce.data.FriendCache;
import brameza.common.viewhelper.SideBar;
import brameza.commerce.component.TitleBar;
import brameza.commerce.model.FriendModel;
import brameza.commerce.model.UserIMInfo;
import brameza.commerce.model.UserMe;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.utils.PreferenceUtils;
import brameza.commerce.utils.ToastUtils;
import brameza.commerce.views.BaseActivity;
import brameza.commerce.views.adapter.ContactAdapter;
import brameza.handmark.pulltorefresh.library.PullToRefreshBase;
import brameza.handmark.pulltorefresh.library.PullToRefreshListView;
import brameza.karics.library.zxing.android.CaptureActivity;

public class AddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleBar titleBar;
    private PullToRefreshListView friendListView;
    private ContactAdapter adapter;
    private SideBar alphabetBar;

    /**
     * Shared by the list, the side bar, item taps and the duplicate check. onResume may set it to
     * null when the cache is empty, until loadFriends replaces it.
     */
    private List<FriendModel> friends = new ArrayList<>();

    private RelativeLayout scanLayout, phonePeopleLayout;
    private Context context;
    private String scannedUserId;
    private UserMe currentUser;
    private TextView scanLabel, scanDescText, contactsLabel, contactsDescText;

    /**
     * Not changed anywhere in this class, so every load asks for page 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        context = this;
        currentUser = new UserMe(PreferenceUtils.getString("UserMeInfo"));
        initViews();

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        scanLabel = (TextView) findViewById(R.id.tv_saosao);
        scanDescText = (TextView) findViewById(R.id.tv_saosao_describe);
        contactsLabel = (TextView) findViewById(R.id.tv_contects);
        contactsDescText = (TextView) findViewById(R.id.tv_contects_describe);

        titleBar.setTitle(R.string.mail_list);
        // For any non-Chinese locale the resource title and labels are overwritten with fixed
        // English text.
        if (!LocaleManager.getInstance().isChinese()) {
            titleBar.setTitle("Contatcs");
            scanLabel.setText("Scan");
            scanDescText.setText("Scan QRcode");
            contactsLabel.setText("Contacts");
            contactsDescText.setText("Add or invite friend ");
        }
        titleBar.setLeftBtnVisible(true);
        titleBar.setLeftBtnImg(R.drawable.back_icon);
        scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
        phonePeopleLayout = (RelativeLayout) findViewById(R.id.rl_phone_people_oo);
        scanLayout.setOnClickListener(AddressActivity.this);
        phonePeopleLayout.setOnClickListener(AddressActivity.this);
        titleBar.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBar.TitleBarButton btnType = (TitleBar.TitleBarButton) v.getTag();
                if (btnType == TitleBar.TitleBarButton.Left) {
                    finish();
                }
            }
        });

        // The list is loaded here during setup; onResume then shows the cache or loads again.
        friendListView = $(R.id.listView);
        friendListView.setVisibility(View.VISIBLE);
        loadFriends();
        friendListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListView listView = friendListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        // List positions are offset by one, so a tap at position 1 opens friends index 0. The
        // friend goes in a nested Bundle under "bundle". "Uid" carries the friend's phone, not the
        // id, and "Code" carries the friend's code.
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddressActivity.this, FriendInfoActivity.class);
                intent.putExtra("jump_flag", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("FriendModel", friends.get(position - 1));
                intent.putExtra("bundle", bundle);
                intent.putExtra("Uid", friends.get(position - 1).getPhone());
                intent.putExtra("Code", friends.get(position - 1).getCode());
                startActivity(intent);
            }
        });

        // A pull from the top reruns loadFriends, which refetches page 1 and replaces the whole
        // list.
        friendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFriends();
            }
        });

        alphabetBar = (SideBar) findViewById(R.id.sidebar_phonecontact);
        alphabetBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Nothing happens before an adapter exists or while it is empty. Only the first
                // character of the touched letter is looked up, and -1 means no friend starts with
                // it.
                int count = adapter == null ? 0 : adapter.getCount();
                if (count > 0) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        ListView listView = friendListView.getRefreshableView();
                        listView.setSelection(position);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached list replaces the old one. A null cache falls back to a network load.
        friends = FriendCache.getInstance().getFriends();
        if (friends != null) {
            // Rendering goes through the handler instead of touching the list here, so the adapter
            // is built the same way for both sources.
            handler.sendEmptyMessage(1);
        } else {
            loadFriends();
        }
    }

    /**
     * On success it stops the refresh indicator, replaces friends with the returned list, stores
     * that list in FriendCache and posts message 1 to rebuild the adapter. On failure the returned
     * data is shown as the error text and the list is left as it was.
     */
    private void loadFriends() {
        FriendApi.getInstance().getFriends(pageIndex, new ResultCallback() {
            @Override
            public void onResult(int request, int status, Object data) {
                if (status == 0) {
                    friendListView.onRefreshComplete();
                    friends = (List<FriendModel>) data;
                    FriendCache.getInstance().saveFriends(friends);
                    // Reads the count back from the cache it just filled.
                    Log.i("mlist 数据", FriendCache.getInstance().getFriends().size() + "");
                    handler.sendEmptyMessage(1);
                } else {
                    ToastUtils.showToast(AddressActivity.this, (String) data);
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_scan://扫描二维码
                Intent intent = new Intent(AddressActivity.this, CaptureActivity.class);
                // Request code 100 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_phone_people_oo://手机联系人
                Intent phonePeopleIntent = new Intent(AddressActivity.this, PhoneContactPeopleActivity.class);
                startActivity(phonePeopleIntent);
                break;
            default:
                break;
        }

    }

    /**
     * Created while the activity is being constructed, so it handles messages on the main thread.
     * Only what == 1 does anything; any other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A fresh adapter is built around the current friends list each time instead
                    // of updating the old one; the side bar reads whichever adapter is current.
                    adapter = new ContactAdapter(context, friends);
                    friendListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 二维码信息回调
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String content = data.getStringExtra("result");
            if (content != null && content.length() > 5) {
                // Besides being longer than five characters, the result must begin with "user:".
                // The rest, for example "42" from "user:42", is the value queried. Any other
                // prefix shows "err_authent".
                if (content.substring(0, 5).equals("user:")) {
                    ApiService.getInstance().queryUser(content.substring(5, content.length()), new ResultCallback() {
                        @Override
                        public void onResult(int result, int status, Object data) {
                            if (status == 0) {
                                String mFriendIdStuIdString = (String) data;
                                String[] stringArray = mFriendIdStuIdString.split("\\|");
                                scannedUserId = stringArray[0].toString();
                                // 不能添加自己为好友
                                if (scannedUserId.equals(UserManager.getInstance().getLoginSession()
                                        .getUserId())) {
                                    Toast.makeText(AddressActivity.this, R.string.cannot_add_self_as_friend,
                                            Toast.LENGTH_SHORT).show();
                                } else if (friends != null) {
                                    int count = friends.size();
                                    boolean isContacter = false;
                                    for (int i = 0; i < count; i++) {
                                        // Ids are compared as text: the FriendModel id is turned
                                        // into a String and compared with the id from the reply.
                                        if (("" + friends.get(i).getId()).equals(scannedUserId)) {
                                            isContacter = true;
                                            break;
                                        }
                                    }
                                    if (isContacter) {//不能添加重复好友
                                        Toast.makeText(AddressActivity.this, "不能重复添加", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (scannedUserId.equals(UserManager.getInstance().getLoginSession()
                                                .getUserId())) {
                                            Toast.makeText(AddressActivity.this, R.string.cannot_add_self_as_friend,
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        UserManager.getInstance().loadUserInfo(scannedUserId, new ResultCallback() {
                                            @Override
                                            public void onResult(int resultType, int status, Object data) {
                                                if (status == 0) {
                                                    UserIMInfo user = (UserIMInfo) data;
                                                    if (user != null) {
                                                        Intent intent = new Intent(AddressActivity.this, FriendInfoActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("Uid", user.uid);
                                                        // Here the profile opens by uid only, with jump_flag
                                                        // 0, unlike a list tap, which passes the whole
                                                        // FriendModel and jump_flag 1.
                                                        bundle.putInt("jump_flag", 0);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    }
                                                } else {
                                                    ToastUtils.showToast(AddressActivity.this, R.string.err_load_timeout);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                ToastUtils.showToast(context, (String) data);
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "err_authent", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.showToast(this, R.string.scan_error);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        // Balances the addMessageListener call in onCreate; otherwise the chat manager would keep
        // calling into this destroyed activity.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }

    /**
     * Only command messages are acted on; the other callbacks are left empty.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Every message in the batch is cast to a command body. Each one whose action
                // equals the fixed action string triggers a full reload, so a batch with several
                // matches reloads several times.
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                final String action = cmdMsgBody.action();// 获取自定义action
                if (action.equals("添加好友刷新列表")) {
                    loadFriends();
                }
            }
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };
}
