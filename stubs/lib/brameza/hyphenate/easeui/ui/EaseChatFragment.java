/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package brameza.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.List;

import brameza.hyphenate.easeui.widget.EaseChatPrimaryMenu;
import brameza.hyphenate.easeui.widget.EaseTitleBar;
import brameza.hyphenate.easeui.widget.chatrow.EaseChatRow;
import brameza.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * A chat with one peer (arguments "userId", "chatType"): its messages, a text box with a send
 * button and the picture, camera and file buttons. Messages go through the IM's chat manager.
 */
public class EaseChatFragment extends EaseBaseFragment {

    public interface EaseChatFragmentListener {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    private static final int REQUEST_CAMERA = 2;
    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected ListView messageList;
    protected EditText inputText;
    protected LinearLayout extendMenu;
    private EaseChatFragmentListener listener;
    private EaseCustomChatRowProvider rowProvider;
    private File cameraFile;
    private List<EMMessage> messages;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            // Only getCustomChatRow is used; EaseUI also asks the provider for its row type count
            // and types to set the list's view types.
            EaseChatRow row = rowProvider == null ? null : rowProvider.getCustomChatRow(message, position, this);
            if (row != null) {
                return row;
            }
            TextView view = new TextView(getActivity());
            view.setPadding(24, 12, 24, 12);
            view.setText((message.direct() == EMMessage.Direct.SEND ? "我: " : message.getFrom() + ": ")
                    + brameza.hyphenate.easeui.widget.EaseConversationList.text(message));
            return view;
        }
    };

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // Refreshes on any received message, where EaseUI refreshes only for messages from
            // this chat's peer.
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built in code; EaseUI inflates its own chat layout with a message list and
        // input menu.
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(getActivity());
        root.addView(titleBar);
        messageList = new ListView(getActivity());
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(getActivity());
        inputText = new EditText(getActivity());
        inputRow.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setTag("send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString();
                if (text.length() > 0) {
                    inputText.setText("");
                    sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        root.addView(new EaseChatPrimaryMenu(getActivity()));
        extendMenu = new LinearLayout(getActivity());
        root.addView(extendMenu);
        return root;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        chatType = args.getInt("chatType", 1);
        toChatUsername = args.getString("userId");
    }

    @Override
    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        if (listener != null) {
            rowProvider = listener.onSetCustomChatRowProvider();
        }
        registerExtendMenuItem();
        messageList.setAdapter(adapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onMessageBubbleClick(messages.get(position));
                }
            }
        });
        // Registered here and removed in onDestroy; EaseUI adds the listener in onResume and
        // removes it in onStop.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    /** The file item of the extend menu (item 12). */
    protected void registerExtendMenuItem() {
        Button file = new Button(getActivity());
        file.setText("文件");
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The returned flag is ignored; in EaseUI a false result lets the fragment
                    // handle the item itself.
                    listener.onExtendMenuItemClick(12, v);
                }
            }
        });
        extendMenu.addView(file);
    }

    protected void refresh() {
        messages = EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages();
        adapter.notifyDataSetChanged();
    }

    protected void sendMessage(EMMessage message) {
        if (listener != null) {
            listener.onSetMessageAttributes(message);
        }
        // chatType is not applied to the message, whereas EaseUI marks group and chat-room
        // messages before sending.
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    protected void selectPicFromCamera() {
        cameraFile = new File(getActivity().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CAMERA);
    }

    protected void sendPicByUri(Uri uri) {
        // The Uri's path is used as is; EaseUI first looks up a content Uri's file path through
        // the content resolver.
        sendMessage(EMMessage.createImageSendMessage(uri.getPath(), false, toChatUsername));
    }

    protected void sendFileByUri(Uri uri) {
        sendMessage(EMMessage.createFileSendMessage(uri.getPath(), toChatUsername));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
            sendPicByUri(Uri.fromFile(cameraFile));
        }
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }
}
