/*
 * Chat screen built on the EaseUI chat fragment, which registers itself as the base fragment's
 * listener to supply message attributes, a custom row provider and extend-menu handling. Pictures
 * are sent in two steps. The photo button starts ChatSelectPhotosActivity for request 20, and the
 * choices collect in the static SelectedPhotos.items list. onActivityResult then sends each one
 * and empties that list. Request 12 goes through the system picker from openFilePicker, and the
 * returned Uri is sent as a file.
 */
package brameza.commerce.views.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EasyUtils;

import java.util.ArrayList;

import brameza.commerce.R;
import brameza.commerce.utils.StringUtils;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.adapter.ImageGridAdapter;
import brameza.hyphenate.easeui.ui.EaseChatFragment;
import brameza.hyphenate.easeui.widget.EaseChatPrimaryMenu;
import brameza.hyphenate.easeui.widget.chatrow.EaseChatRow;
import brameza.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import brameza.photo.util.ImageItem;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void setUpView() {
        setChatFragmentListener(this);
        if (chatType == 1) {
        }

        super.setUpView();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this is the only activity in its task, finishing it alone would leave the
                // app, so MainActivity is started first to give the user somewhere to land.
                if (EasyUtils.isSingleActivity(getActivity())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        });
        bindPhotoButtons();
    }

    private void bindPhotoButtons() {

        EaseChatPrimaryMenu.buttonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AllPhotos tag makes the picker merge every album into one grid; its Send
                // button returns RESULT_OK, which arrives here as request 20.
                Intent intent = new Intent(getActivity(), ChatSelectPhotosActivity.class);
                intent.putExtra("PhotoTAG", "AllPhotos");
                intent.putExtra("folderName", "所有图片");

                startActivityForResult(intent, 20);
            }
        });
        EaseChatPrimaryMenu.buttonTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromCamera();
            }
        });
        EaseChatPrimaryMenu.buttonFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void registerExtendMenuItem() {

        super.registerExtendMenuItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14) {
            switch (resultCode) {
                case 20:

                    sendSelectedPictures();
                    break;
            }
        }

        // One result can reach sendSelectedPictures more than once, but each call empties the
        // selection, so only the first sends anything. For example, three chosen photos go out
        // once even if both this check and case 20 match. A picker closed with Back returns
        // RESULT_CANCELED, so nothing is sent and the selection is kept.
        if (resultCode == Activity.RESULT_OK) {
            // the picker puts "photo" on its result data; a result without it (the camera may
            // return none) sends what is still selected
            String str = data == null ? null : data.getStringExtra("photo");
            // The whole condition can hold only when str is null, so a result carrying "photo"
            // skips this call and is handled by case 20.
            if ((StringUtils.isEmpty(str) || !str.equals("photo")) && str == null) {
                sendSelectedPictures();
            }
            switch (requestCode) {
                case 12:
                    // Request 12 comes from openFilePicker; if the data or its Uri is null,
                    // nothing is sent.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                // The picker is started with request code 20 and returns RESULT_OK with "photo", so
                // this branch sends the shared selection once.
                case 20:
                    sendSelectedPictures();
                    break;
            }
        }

    }

    /**
     * Sends every item of the shared static selection as a picture, then empties the selection;
     * an empty list sends nothing.
     */
    private void sendSelectedPictures() {
        ArrayList<ImageItem> list = SelectedPhotos.items;
        if (list.size() > 0) {
            for (ImageItem item : list) {
                sendPicByUri(Uri.parse(item.imagePath));
            }
            // The grid adapter's static checked set is cleared along with the selection, so
            // neither outlives the pictures just sent.
            ImageGridAdapter.checkedItems.clear();
            SelectedPhotos.items.clear();
        }
    }


    @Override
    public void onSetMessageAttributes(EMMessage message) {
        addUserAttributes(message);
    }

    /**
     * Stamps the profile values held in ChatUserInfo onto the message as attributes. Appending ""
     * turns each value into text, so a null becomes "null"; ChatUserPic is passed without this. An
     * exception is printed and not rethrown, so attributes set before it stay on the message.
     */
    private static void addUserAttributes(EMMessage message) {
        try {

            message.setAttribute("UserID", brameza.commerce.domian.ChatUserInfo.getUserId() + "");
            message.setAttribute("ChatUserId", brameza.commerce.domian.ChatUserInfo.getChatUserId() + "");

            message.setAttribute("ChatUserNick", brameza.commerce.domian.ChatUserInfo.getChatUserNick() + "");

            message.setAttribute("ChatName", brameza.commerce.domian.ChatUserInfo.getChatName() + "");

            message.setAttribute("ChatUserPic", brameza.commerce.domian.ChatUserInfo.getChatUserPic());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        // chatType 2 is the value ConversationListFragment passes for group conversations; an
        // unknown group id shows a toast.
        if (chatType == 2) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Ids 12 to 14 are routed here, and every id, handled or not, returns false.
        switch (itemId) {
            case 12:
                openFilePicker();
                break;
            case 13:
                handleMenuItem13();
                break;
            case 14:
                handleMenuItem14();
                break;
        }
        return false;
    }

    protected void openFilePicker() {
        Intent intent;
        // Below API 19 any openable file type is requested; from 19 on, the picker is limited to
        // images in external MediaStore. Either way the result comes back as request 12 and is
        // sent by sendFileByUri.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 12);
    }

    protected void handleMenuItem13() {

    }



    protected void handleMenuItem14() {

    }


    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages flagged as calls get a custom type. A received voice call is 2
            // and a sent one is 1; video calls use 4 and 3. The voice flag wins if both are set,
            // and 0 means no custom row.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
            }
            return null;
        }

    }

}
