/*
 * Add-friend screen: it shows the signed-in user's QR code and offers two entries, a QR scanner
 * and the phone-contacts screen. A scan result comes back through onActivityResult under request
 * code 100. The characters after the first five go to ApiService.queryUser, whose reply is split
 * on "|" to get the user id. After a self-check, UserManager.loadUserInfo fetches that user and
 * FriendInfoActivity opens with the user's uid and jump_flag 0. Nested callbacks run in that
 * order, and each failure ends the chain with a toast.
 */
package brameza.commerce.views.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.core.ApiService;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.core.UserManager;
import brameza.commerce.component.TitleBar;
import brameza.commerce.model.UserIMInfo;
import brameza.commerce.model.UserMe;
import brameza.commerce.utils.BarcodeUtils;
import brameza.commerce.utils.PreferenceUtils;
import brameza.commerce.utils.ToastUtils;
import brameza.commerce.views.BaseActivity;
import brameza.karics.library.zxing.android.CaptureActivity;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView studentIdText;
    private RelativeLayout scanLayout, phonePeopleLayout;
    /**
     * Kept so the anonymous callbacks can reach the activity as a Context.
     */
    private Context context;
    /**
     * Set from the first "|"-separated part of the queryUser reply, and compared with the login
     * session's user id before any profile load.
     */
    private String friendId;
    private UserMe currentUser;
    private ImageView qrCodeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriends);
        context=this;
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle(R.string.addFriend);
        titleBar.setLeftBtnVisible(true);
        titleBar.setLeftBtnImg(R.drawable.back_icon);
        titleBar.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBar.TitleBarButton btnType = (TitleBar.TitleBarButton) v.getTag();
                if (btnType == TitleBar.TitleBarButton.Left) {
                    finish();
                }
            }
        });

        studentIdText=(TextView)findViewById(R.id.tv_studentid) ;

        scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
        phonePeopleLayout = (RelativeLayout) findViewById(R.id.rl_phone_people_oo);
        scanLayout.setOnClickListener(AddFriendsActivity.this);
        phonePeopleLayout.setOnClickListener(AddFriendsActivity.this);

        // Built from the JSON-like string stored under "UserMeInfo" in preferences; here it is
        // used only to draw the user's own QR code.
        currentUser=new UserMe(PreferenceUtils.getString("UserMeInfo"));

        qrCodeImage = (ImageView) findViewById(R.id.imgQrCode);
        qrCodeImage.setImageBitmap(BarcodeUtils.createQrBitmap(currentUser));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_scan://扫描二维码
                Intent intent = new Intent(AddFriendsActivity.this, CaptureActivity.class);
                // The request code 100 must match the check in onActivityResult, or the scan
                // result is ignored.
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_phone_people_oo://手机联系人
                Intent phonePeopleIntent = new Intent(AddFriendsActivity.this, PhoneContactPeopleActivity.class);
                startActivity(phonePeopleIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 二维码信息回调
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String content = data.getStringExtra("result");
            // A result of five characters or fewer counts as a scan error. Otherwise the first
            // five characters are skipped without being checked, so "abcde42" queries "42".
            if (content != null && content.length() > 5) {
                ApiService.getInstance().queryUser(content.substring(5, content.length()), new ResultCallback() {
                    @Override
                    public void onResult(int result, int status, Object data) {
                        if (status == 0) {
                            // The reply is cast to String and split on a literal "|" (escaped
                            // because split takes a regex); a reply with no "|" yields a
                            // one-element array, so index 0 is always present for a non-empty
                            // reply.
                            String mFriendIdStuIdString = (String) data;
                            String[] stringArray = mFriendIdStuIdString.split("\\|");
                            friendId = stringArray[0].toString();
                            // 不能添加自己为好友
                            if (friendId.equals(UserManager.getInstance().getLoginSession()
                                    .getUserId())) {
                                Toast.makeText(AddFriendsActivity.this, R.string.cannot_add_self_as_friend,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Only reached for someone other than the current user; a null user on
                            // success opens nothing and shows no message.
                            UserManager.getInstance().loadUserInfo(friendId, new ResultCallback() {
                                @Override
                                public void onResult(int resultType, int status, Object data) {
                                    if (status == 0) {
                                        UserIMInfo user = (UserIMInfo) data;
                                        if (user != null) {
                                            Intent intent = new Intent(AddFriendsActivity.this, FriendInfoActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("Uid", user.uid);
                                            // jump_flag 0 marks an entry from a scanned lookup;
                                            // AddressActivity's list taps pass 1 along with the
                                            // FriendModel.
                                            bundle.putInt("jump_flag", 0);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    } else {
                                        ToastUtils.showToast(AddFriendsActivity.this, R.string.err_load_timeout);
                                    }
                                }

                            });
                        } else {
                            // On failure the data argument is shown as the error text, so it is
                            // expected to be a String here.
                            ToastUtils.showToast(context, (String) data);
                        }
                    }
                });
            }else {
                ToastUtils.showToast(this,R.string.scan_error);
            }
        }
    }
}
