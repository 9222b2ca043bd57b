/*
 * Fragment listing the user's chat conversations, newest first, above entry rows for new friend
 * requests and the address list. It reads conversations from the Hyphenate chat manager into one
 * list passed to the EaseConversationList, and refreshes by reloading that list in place and
 * calling refresh. Incoming messages, onResume and onDestroy each request a refresh through
 * refreshConversations, which keeps at most one MSG_REFRESH pending on the handler so bursts of
 * messages cause a single reload on the handler's thread. The message listener is added while the
 * views are built and removed in onDestroy.
 */
package brameza.commerce.views.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import brameza.commerce.R;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.views.BaseFragment;
import brameza.hyphenate.easeui.ui.EaseConversationListFragment;
import brameza.hyphenate.easeui.widget.EaseConversationList;

public class FriendsFragmentActivity extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private LinearLayout newFriendsLayout;
    private LinearLayout addressLayout;
    private TextView newFriendTextView;
    private TextView contactsTextView;
    private EaseConversationList conversationList;
    private EaseConversationListFragment.EaseConversationListItemClickListener itemClickListener;
    /**
     * This instance is passed to conversationList.init, and later reloads clear and refill it
     * instead of reassigning the field, then call conversationList.refresh.
     */
    private List<EMConversation> conversations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_friends, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        newFriendsLayout = (LinearLayout)rootView.findViewById(R.id.ll_newfriends);
        addressLayout = (LinearLayout)rootView.findViewById(R.id.ll_address);
        newFriendsLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        newFriendTextView = (TextView)rootView.findViewById(R.id.txtNewFriend);
        contactsTextView = (TextView)rootView.findViewById(R.id.txtContacts);
        // Replaces the two row labels with English strings whenever the locale is not Chinese.
        if(!LocaleManager.getInstance().isChinese()){
            newFriendTextView.setText(R.string.newFriend_e);
            contactsTextView.setText(R.string.mail_list_e);
        }

        conversationList = (EaseConversationList) rootView.findViewById(R.id.list);
        conversations.clear();
        conversations.addAll(loadConversations());
        conversationList.init(conversations);
        // Added here and removed in onDestroy; the two calls must stay paired so the chat manager
        // does not keep calling into a destroyed fragment.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        if(itemClickListener != null){
            conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EMConversation conversation = conversationList.getItem(position);
                    itemClickListener.onListItemClicked(conversation);
                }
            });
        }
        conversationList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the list's own handling.
                return false;
            }
        });

        // An AdapterView holds a single item-click listener, so this one replaces the listener set
        // in the branch above whenever that branch ran.
        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                EMConversation conversation = conversationList.getItem(position);
                String username = conversation.getUserName();
                // Tapping a conversation whose user name equals the logged-in user shows a toast
                // instead of opening a chat.
                if (username.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {
                    // start chat acitivity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // chatType is 2 for group conversations and 1 otherwise, the same value
                    // FriendInfoActivity sends for a one-to-one chat.
                    if (conversation.isGroup()) {
                        intent.putExtra("chatType", 2);
                    } else {
                        intent.putExtra("chatType", 1);
                    }
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_newfriends:
                startActivity(new Intent(getActivity(),NewFriendActivity.class));
                break;
            case R.id.ll_address:
                startActivity(new Intent(getActivity(),AddressActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 消息监听器
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            refreshConversations();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            refreshConversations();
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    /**
     * The hasMessages check keeps at most one refresh queued. For example, three messages arriving
     * before the handler runs produce one reload, not three.
     */
    public void refreshConversations() {
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * Builds a fresh list on each call. Conversations with no messages are skipped, since they
     * have no last message to time, and so is the one named "admin". The survivors are paired with
     * their last message time for sorting.
     */
    protected List<EMConversation> loadConversations() {
        Map<String, EMConversation> chatMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

        // 获取有消息的会话
        synchronized (chatMap) {
            Iterator<EMConversation> iterator = chatMap.values().iterator();
            while (iterator.hasNext()) {
                EMConversation conv = iterator.next();
                if (conv.getAllMessages().size() != 0 && !conv.getUserName().equals("admin")) {
                    sortList.add(new Pair<Long, EMConversation>(conv.getLastMessage().getMsgTime(), conv));
                }
            }
        }
        // Any exception from the sort is printed and swallowed, leaving the conversations in map
        // iteration order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem: sortList) {
            list.add(sortItem.second);
        }

        return list;
    }

    // 按最后一条消息时间倒序排列
    private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Sorts descending by time. With times 100 and 200, con2 greater than con1 returns
                // 1, so 100 goes after 200. The Long values are compared with equals for the tie
                // case, not with ==.
                if (con1.first.equals(con2.first)) {
                    return 0;
                }
                else if (con2.first > con1.first) {
                    return 1;
                }
                else {
                    return -1;
                }
            }
        });
    }

    private static final int MSG_REFRESH = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_REFRESH: {
                    conversations.clear();
                    conversations.addAll(loadConversations());
                    conversationList.refresh();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up conversations changed while the fragment was not
        // showing.
        refreshConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshConversations();
        conversations.clear();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
