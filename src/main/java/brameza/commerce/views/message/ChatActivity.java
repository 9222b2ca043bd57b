/*
 * Hosts a ChatFragment for one conversation named by the "userId" extra, passing all of the
 * intent's extras to the fragment as its arguments. The static instance refers to the live
 * activity from onCreate until onDestroy. A new intent for another user restarts the screen, and
 * back first goes to the fragment.
 */
package brameza.commerce.views.message;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.util.EasyUtils;

import brameza.commerce.R;
import brameza.commerce.views.MainActivity;
import brameza.hyphenate.easeui.ui.EaseBaseActivity;
import brameza.hyphenate.easeui.ui.EaseChatFragment;

public class ChatActivity extends EaseBaseActivity {
    /**
     * Static, so it is reachable without a reference to the activity; it is null whenever no
     * ChatActivity is alive.
     */
    public static ChatActivity instance;
    private EaseChatFragment chatFragment;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        instance = this;

        // The launching intent must carry extras with "userId"; onNewIntent compares against this
        // value.
        userId = getIntent().getExtras().getString("userId");
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    // 同一会话时沿用当前页面，否则关闭后用新的intent重新打开
    @Override
    protected void onNewIntent(Intent intent) {
        String newUserId = intent.getStringExtra("userId");
        if (userId.equals(newUserId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
        // After the fragment handles back, MainActivity is started when EasyUtils.isSingleActivity
        // reports true for this activity.
        if (EasyUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

}
