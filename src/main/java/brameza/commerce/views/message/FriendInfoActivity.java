/*
 * Shows one person's profile and lets the user chat with, add or delete them, with the mode chosen
 * by the "jump_flag" extra. With flag 0 it takes a uid, fetches a FriendInfo through FriendApi and
 * fills the views in the callback, which also reveals the add-friend row. With flag 1 it reads a
 * serialized FriendModel from a nested bundle, shows it at once and reveals the send-message row.
 * Click handling in onClick depends on the field set by whichever mode ran: friendInfo for adding,
 * friendModel for chatting and deleting. A successful add or delete finishes the screen, and
 * delete also clears the chat conversation, the database row and the cache entry.
 */
package brameza.commerce.views.message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.api.FriendApi;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.data.ChatUserCache;
import brameza.commerce.data.FriendCache;
import brameza.commerce.data.FriendDbHelper;
import brameza.commerce.component.CircleTransformation;
import brameza.commerce.component.TitleBar;
import brameza.commerce.model.ChatUserBase;
import brameza.commerce.model.FriendInfo;
import brameza.commerce.model.FriendModel;
import brameza.commerce.utils.StringUtils;
import brameza.commerce.views.BaseActivity;

public class FriendInfoActivity extends BaseActivity implements View.OnClickListener{
    private TitleBar titleBar;
    private ImageView headImageView, moreButton;
    private TextView nameTextView, nickNameTextView, schoolTextView, professionalTextView, sendMessageTextView;
    private TextView addFriendTextView;
    private RelativeLayout sendMessageLayout, addFriendLayout;
    private Button deleteButton, reportButton;
    private PopupWindow popupWindow;
    /**
     * 0 means load the profile by uid from the network and 1 means a FriendModel was passed in;
     * any other value leaves every view as the layout defines it.
     */
    private int jumpFlag;
    private FriendModel friendModel;
    private FriendInfo friendInfo;
    private String friendUid;
    private List<String> uidList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before the intent is read, because both branches below
        // toggle the row layouts.
        setContentView(R.layout.activity_friendinfo);
        initViews();
        // A missing extra defaults to 0, so callers that pass only "Uid" get the network-loading
        // mode.
        jumpFlag = getIntent().getIntExtra("jump_flag", 0);
        if(jumpFlag == 0) {
            friendUid = getIntent().getStringExtra("Uid");
            uidList.add(friendUid);
            loadFriendInfo();
        }
        else if(jumpFlag == 1) {
            sendMessageLayout.setVisibility(View.VISIBLE);
            addFriendLayout.setVisibility(View.GONE);
            // The model sits two levels down: the extras hold a Bundle under "bundle", which holds
            // the Serializable under "FriendModel", so both keys must be present.
            friendModel = (FriendModel)getIntent().getExtras().getBundle("bundle").getSerializable("FriendModel");
            showFriendModel();
        }
    }

    private void initViews() {
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        titleBar.setTitle("个人详情");
        titleBar.setLeftBtnVisible(true);
        titleBar.setLeftBtnImg(R.drawable.back_icon);
        titleBar.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBar.TitleBarButton button = (TitleBar.TitleBarButton) v.getTag();
                if (button == TitleBar.TitleBarButton.Left) {
                    FriendInfoActivity.this.finish();
                }
            }
        });

        headImageView = (ImageView)findViewById(R.id.image_head);
        nameTextView = (TextView)findViewById(R.id.tv_name);
        nickNameTextView = (TextView)findViewById(R.id.tv_nickName);
        schoolTextView = (TextView)findViewById(R.id.tv_school);
        professionalTextView = (TextView)findViewById(R.id.tv_Professional);
        sendMessageTextView = (TextView)findViewById(R.id.tv_sendMessage);
        sendMessageTextView.setOnClickListener(FriendInfoActivity.this);
        moreButton = (ImageView)findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        addFriendTextView = (TextView)findViewById(R.id.tv_addFriend);
        addFriendTextView.setOnClickListener(this);
        sendMessageLayout = (RelativeLayout)findViewById(R.id.rl_sendMessage);
        addFriendLayout = (RelativeLayout)findViewById(R.id.rl_addFriend);
    }

    /**
     * The popup and its buttons are inflated anew on every tap of the more button, which reassigns
     * deleteButton, reportButton and popupWindow each time; the report button is hidden.
     */
    private void showPopupMenu() {
        View view = View.inflate(this, R.layout.popup_person_info, null);
        deleteButton = (Button)view.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(FriendInfoActivity.this);
        reportButton =  (Button)view.findViewById(R.id.btn_report);
        reportButton.setVisibility(View.GONE);
        reportButton.setOnClickListener(FriendInfoActivity.this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(moreButton, Gravity.BOTTOM,0,0);
        popupWindow.setOutsideTouchable(false);

        // Dims the whole activity window to alpha 0.8 while the popup is up; the dismiss listener
        // below puts it back to 1 however the popup is closed.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_more:
                showPopupMenu();
                break;
            case R.id.tv_sendMessage:
                // Copies the friend's display fields into ChatUserCache before opening the chat.
                // This needs friendModel, which only the flag-1 path sets, and that is the path
                // that shows the send-message row.
                ChatUserBase user = new ChatUserBase();
                user.setAvatarUrl(friendModel.getAvatar());
                user.setCode(friendModel.getCode());
                user.setId(friendModel.getId());
                user.setName(friendModel.getName());
                user.setNickName(friendModel.getNickname());
                ChatUserCache.getInstance().save(user);
                Intent iChat = new Intent(FriendInfoActivity.this, ChatActivity.class);
                iChat.putExtra("chatType", 1);
                // The chat peer id is taken from the intent's "Code" extra, not from friendModel.
                iChat.putExtra("userId", getIntent().getStringExtra("Code"));
                startActivity(iChat);
                break;
            case R.id.tv_addFriend:
                // friendInfo is assigned by the load callback, which makes the add row visible
                // only after storing a non-null value.
                addFriend(friendInfo.getUid());
                break;
            case R.id.btn_delete:
                // In flag-0 mode friendModel is null, so the delete button then only closes the
                // popup.
                if (friendModel != null) {
                    deleteFriend(friendModel.getId());
                }
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Each field is written only when non-null, so any text or image the layout already holds
     * stays in place for missing values.
     */
    private void showFriendModel(){
        if(friendModel.getName()!=null){
            nameTextView.setText(friendModel.getName());
        }
        if(friendModel.getNickname()!=null){
            nickNameTextView.setText(friendModel.getNickname());
        }
        if(friendModel.getAvatar()!=null){
            Glide.with(getApplicationContext())
                    .load(friendModel.getAvatar())
                    .transform(new CircleTransformation(FriendInfoActivity.this.getApplicationContext()))
                    .into(headImageView);
        }
        if(friendModel.getSchoolname()!=null){
            schoolTextView.setText(friendModel.getSchoolname());
        }
    }
    /**
     * Runs asynchronously. Success needs both errCode 0 and non-null data, and either failure
     * shows the same error toast while leaving the views untouched.
     */
    private void loadFriendInfo(){
        FriendApi.getInstance().getFriendInfo(friendUid, new ResultCallback() {
            @Override
            public void onResult(int action, int errCode, Object data) {
                if(errCode == 0) {
                    friendInfo = (FriendInfo)data;
                    if(friendInfo != null){
                        addFriendLayout.setVisibility(View.VISIBLE);
                        sendMessageLayout.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(friendInfo.getUser_name())) {
                            nameTextView.setText(friendInfo.getUser_name());
                        }
                        if (!StringUtils.isEmpty(friendInfo.getNickname())) {
                            nickNameTextView.setText(friendInfo.getNickname());
                        }
                        if (!StringUtils.isEmpty(friendInfo.getImg_id())) {
                            Glide.with(getApplicationContext())
                                    .load(friendInfo.getImg_id())
                                    .transform(new CircleTransformation(FriendInfoActivity.this.getApplicationContext()))
                                    .into(headImageView);
                        }
                        else {
                            // With no image id the default user icon is loaded, so the head view
                            // never keeps a stale avatar from the layout.
                            Glide.with(getApplicationContext()).load(R.drawable.default_user_icon).into(headImageView);
                        }
                        if (!StringUtils.isEmpty(friendInfo.getSchoolName())) {
                            schoolTextView.setText(friendInfo.getSchoolName());
                        }
                        // Both school fields write to the same view, and the district is written
                        // second. When both are non-empty, e.g. a school name and a district, only
                        // the district is shown.
                        if (!StringUtils.isEmpty(friendInfo.getSchool_district())) {
                            schoolTextView.setText(friendInfo.getSchool_district());
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                }
                else  {
                    Toast.makeText(getApplicationContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The parameter shadows the friendUid field. On errCode 0 the screen finishes after the
     * success toast, and on failure it stays open so the user can retry.
     */
    private void addFriend(String friendUid) {
        FriendApi.getInstance().addFriend(friendUid, new ResultCallback() {
            @Override
            public void onResult(int action, int errCode, Object data) {
                if(errCode == 0){
                    Toast.makeText(getApplicationContext(), R.string.send_success, Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    Toast.makeText(getApplicationContext(), R.string.send_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The server delete runs first, and local cleanup happens only in the success branch, so a
     * failed request leaves the conversation, database row and cache intact.
     */
    private void deleteFriend(final String uid) {
        FriendApi.getInstance().deleteFriend(uid, new ResultCallback() {
            @Override
            public void onResult(int action, int errCode, Object data) {
                if(errCode == 0){
                    Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                    // 删除环信会话及其消息
                    EMClient.getInstance().chatManager().deleteConversation(uid, true);
                    // 删除本地好友数据
                    FriendDbHelper dbHelper = new FriendDbHelper(FriendInfoActivity.this.getApplicationContext());
                    // A fresh FriendDbHelper is built on the application context for each
                    // deletion.
                    dbHelper.delete(uid);
                    // The cache entry is removed too, so lists read from FriendCache no longer
                    // show this friend.
                    FriendCache.getInstance().remove(uid);
                    finish();
                }
                else {
                    Toast.makeText(getApplicationContext(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
