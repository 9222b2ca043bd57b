/*
 * Shows the device's phone contacts that the server matches, alongside the cached friend list,
 * with a name search box. On creation it checks the contact permission and closes if it is
 * missing. Otherwise a background thread reads each phone number, strips the spaces and drops the
 * user's own number. Back on the UI thread it sends the numbers to FriendApi.matchContacts, and a
 * status-0 result is shown through ContactAdapter2. Each edit of the search text rebuilds the
 * adapter from name matches. tipText is the one message view for the loading, empty and no-match
 * states.
 */
package brameza.commerce.views.message;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.api.FriendApi;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.core.UserManager;
import brameza.commerce.data.FriendCache;
import brameza.commerce.component.TitleBar;
import brameza.commerce.model.FriendModel;
import brameza.commerce.model.ContactModel;
import brameza.common.viewhelper.SideBar;
import brameza.commerce.utils.ToastUtils;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.utils.PermissionUtil;
import brameza.commerce.views.BaseActivity;
import brameza.commerce.views.adapter.ListAdapterFactory;
import brameza.commerce.views.adapter.ContactAdapter2;
import brameza.commerce.views.adapter.FriendListAdapter;

/**
 * Description:电话联系人界面
 */
public class PhoneContactPeopleActivity extends BaseActivity {
    /**
     * Server-matched contacts; null until a status-0 matchContacts result arrives, which is why
     * every reader checks for null before using it.
     */
    private List<ContactModel> contacts;
    private TextView tipText, currentGroupText;
    private ListView contactListView, searchListView;
    private RelativeLayout contactLayout, searchLayout;
    private TitleBar titleBar;
    private ContactAdapter2 contactAdapter;
    private SideBar sideBar;
    /**
     * Written by the background reader for each cursor row and only meaningful inside that loop.
     */
    String phoneNumber, contactName;
    private String normalizedPhone;
    /**
     * Space-stripped numbers collected on the worker thread; loadFriends reads them only after the
     * loop has finished and been posted back.
     */
    private ArrayList<String> phoneNumbers;
    private Context activityContext;
    private EditText searchEdit;
    private ArrayList<ContactModel> searchContacts;
    /**
     * friends is the FriendCache list loaded in showContacts; searchFriends is its name-filtered
     * subset, passed together with searchContacts.
     */
    private ArrayList<FriendModel> friends, searchFriends;
    private TextView noDataText;
    private FriendListAdapter searchAdapter;
    private ListAdapterFactory listAdapterFactory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonecontactpeople);
        initViews();
        // Runs after initViews so the layout exists, but before any query; without permission the
        // activity shows a toast and finishes, and no reader thread starts.
        boolean contactRet = PermissionUtil.hasContactPermission();
        if (!contactRet) {
            ToastUtils.showToast(this, R.string.err_perm_contact);
            finish();
            return;
        }
        phoneNumbers = new ArrayList<>();
        activityContext = this;
        tipText = (TextView) findViewById(R.id.phonenum);
        // The contacts query runs off the main thread, and loadFriends is posted with
        // runOnUiThread only after the cursor is fully read and closed, so phoneNumbers is
        // complete when it is sent.
        new Thread() {
            @Override
            public void run() {
                Cursor phone = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, null);
                while (phone.moveToNext()) {
                    phoneNumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    contactName = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Only spaces are removed: "138 0000 1111" becomes "13800001111", while dashes
                    // or a leading plus sign are kept.
                    normalizedPhone = phoneNumber.replaceAll(" ", "");
                    // Skip the logged-in user's own number
                    if (normalizedPhone.equals(UserManager.getInstance().getUserMe().getPhone())) continue;
                    phoneNumbers.add(normalizedPhone);
                    System.out.println(contactName + phoneNumber);
                }
                phone.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFriends();
                    }
                });
            }
        }.start();

    }

    /**
     * Sets the title by locale, makes the left button close the screen, looks up the views,
     * decides whether search is shown and installs the search watcher.
     */
    protected void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        if (LocaleManager.getInstance().isChinese()) {
            titleBar.setTitle(R.string.mail_list);
        } else {
            titleBar.setTitle("Contacts");
        }
        titleBar.setLeftBtnVisible(true);
        titleBar.setLeftBtnImg(R.drawable.back_icon);
        titleBar.setButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bar tags each button view with its TitleBarButton value; only the Left
                // one reacts here.
                if (((TitleBar.TitleBarButton) v.getTag()) == TitleBar.TitleBarButton.Left) {
                    finish();
                }
            }

        });

        contactListView = (ListView) findViewById(R.id.listphoneContact);
        sideBar = (SideBar) findViewById(R.id.sidebar_phonecontact);
        currentGroupText = (TextView) findViewById(R.id.txtCurrentGroup);
        searchListView = (ListView) findViewById(R.id.searchlist);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        contactLayout = (RelativeLayout) findViewById(R.id.rl_contact);
        searchEdit = (EditText) findViewById(R.id.et_search_groupmember);
        searchLayout = (RelativeLayout) findViewById(R.id.real_serch);
        // The search area is hidden only when the intent flags equal exactly 1; any other value
        // keeps it visible and clears its text.
        if (getIntent().getFlags() == 1) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchEdit.setText("");
        }
        listAdapterFactory = ListAdapterFactory.getInstance();
        searchAdapter = new FriendListAdapter();
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty query restores the unfiltered contacts with the full friends list, or
                // shows no_contact_text when nothing has been matched yet.
                if (TextUtils.isEmpty(s)) {
                    if (contacts != null && contacts.size()>0) {
                        contactAdapter = new ContactAdapter2(activityContext, contacts, friends);
                        contactListView.setAdapter(contactAdapter);
                        contactListView.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                    }else {
                        contactListView.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.no_contact_text);
                    }
                } else {
                    // Fresh lists on every change, so matches from the previous query never carry
                    // over.
                    searchContacts = new ArrayList<>();
                    searchFriends = new ArrayList<>();

                    if (contacts != null && contacts.size()>0) {
                        int liscount = contacts.size();
                        ContactModel contact;
                        for (int i = 0; i < liscount; i++) {
                            contact = contacts.get(i);
                            // Case-sensitive substring match: the query "An" matches "Anna" but
                            // not "anna".
                            if (contact.name.contains(s)) {
                                searchContacts.add(contact);
                            }
                        }
                    }
                    if (friends != null && friends.size() > 0) {
                        int friendCount = friends.size();
                        FriendModel friend;
                        for (int i = 0; i < friendCount; i++) {
                            friend = friends.get(i);
                            if (friend.getName().contains(s)) {
                                searchFriends.add(friend);
                            }
                        }
                    }

                    // The list or the not-found text is chosen by contact matches alone; friend
                    // matches without any contact match still show not_find_text.
                    if (searchContacts.size() > 0) {
                        contactAdapter = new ContactAdapter2(activityContext, searchContacts, searchFriends);
                        contactListView.setAdapter(contactAdapter);
                        tipText.setVisibility(View.GONE);
                        contactListView.setVisibility(View.VISIBLE);
                    } else {
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.not_find_text);
                        contactListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Shows a loading message and sends the collected numbers; a non-zero status leaves that
     * message on screen and contacts unchanged.
     */
    private void loadFriends() {
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("获取好友中....");
        FriendApi.getInstance().matchContacts(phoneNumbers, new ResultCallback() {
            @Override
            public void onResult(int type, int status, Object object) {
                if (status == 0) {
                    // The callback's object is cast straight to a list of ContactModel, so the API
                    // must return that type on status 0.
                    contacts = (ArrayList<ContactModel>) object;
                    showContacts();
                }
            }
        });
    }

    private void showContacts() {
        if (contacts != null && contacts.size() > 0) {
            // Friends are taken from FriendCache at display time rather than fetched here, and the
            // adapter gets both lists.
            friends = (ArrayList<FriendModel>) FriendCache.getInstance().getFriends();
            contactAdapter = new ContactAdapter2(activityContext, contacts, friends);
            contactListView.setAdapter(contactAdapter);
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("当前无联系人,赶紧去手机通讯录添加小伙伴");
            // With no contacts the side index bar is disabled, since there is nothing to jump to.
            sideBar.setEnabled(false);
        }
    }
}
