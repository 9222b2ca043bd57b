/*
 * Hosts the portal's tabs in R.id.fl_content and runs the signed-in start. onCreate wires the tab
 * buttons, registers with DataManager, then either opens WebLoginActivity or calls start. start
 * logs in to the chat client and loads data; DataManager's later callbacks arrive in onResult,
 * which restarts or shows page 0. showPage creates tabs lazily, caches them in pages by index and
 * swaps them with hide/show, and all clicks and fragment callbacks go through it.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.hyphenate.chat.EMClient;

import brameza.commerce.R;
import brameza.commerce.core.DataLoader;
import brameza.commerce.core.DataManager;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.core.SessionManager;
import brameza.commerce.core.UserManager;

/**
 * The portal's host: home (0), all apps (1), messages (2) and the personal page (3). Without a
 * sign-in it opens the web sign-in first. Each sign-in, wherever made, starts it again; the home is
 * made once the home data has answered.
 */
public class MainActivity extends BaseActivity implements BaseFragment.FragmentCallback, View.OnClickListener, ResultCallback {
    private static final int REQUEST_LOGIN = 1;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_main);
        // After recreation, pages starts empty while the fragment manager restores the old tabs.
        // Removing them here stops showPage from adding fresh copies on top of stale, overlapping
        // ones.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null && f.getId() == R.id.fl_content) {
                    restored.remove(f);
                }
            }
            restored.commitNowAllowingStateLoss();
        }
        findViewById(R.id.tv_tab_home).setOnClickListener(this);
        findViewById(R.id.tv_tab_message).setOnClickListener(this);
        findViewById(R.id.tv_tab_personal).setOnClickListener(this);
        // Called only so the singleton exists before login and data work; the return value is
        // discarded.
        SessionManager.getInstance();
        DataManager.getInstance().addListener(this);
        // Only a token equal to the string "0" leads to sign-in; the result comes back in
        // onActivityResult.
        if (UserManager.getInstance().getToken().equals("0")) {
            startActivityForResult(new Intent(this, WebLoginActivity.class), REQUEST_LOGIN);
        } else {
            start();
        }
    }

    /** Signed in: the chat user, the profile, the home data, then (onResult) the home page. */
    private void start() {
        // Expects getLoginSession to be non-null at this point.
        EMClient.getInstance().login(UserManager.getInstance().getLoginSession().getSno());
        DataLoader.getInstance().load(new ResultCallback() {
            @Override
            public void onResult(int dataType, int errorCode, Object data) {
                // Error code 2 ends the session and asks for sign-in again; every other code,
                // including success, calls DataManager.refresh, whose answer comes back to
                // onResult. The loaded data itself is not used here.
                if (errorCode == 2) {
                    SessionManager.getInstance().logout();
                    startActivityForResult(new Intent(MainActivity.this, WebLoginActivity.class), REQUEST_LOGIN);
                } else {
                    DataManager.getInstance().refresh();
                }
            }
        });
    }

    @Override
    public void onResult(int dataType, int errorCode, Object data) {
        // Type 7 calls start again only when data is present; type 0 builds or shows the home tab;
        // all other types are ignored.
        if (dataType == 7 && data != null) {
            start();
        } else if (dataType == 0) {
            showPage(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener in onCreate so DataManager stops calling this finished
        // activity.
        DataManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void showPage(int page) {
        Fragment fragment = pages.get(page);
        // Index 0 is home, 1 apps, 2 messages, and anything else a personal page. An unknown index
        // such as 5 therefore gets its own personal fragment cached under key 5.
        if (fragment == null) {
            if (page == 0) {
                fragment = new HomeFragmentActivity(this);
            } else if (page == 1) {
                fragment = new PersonalFragmentActivity(this, "ppage/apps", 1);
            } else if (page == 2) {
                fragment = new MessageFragmentActivity();
            } else {
                fragment = new PersonalFragmentActivity(this, "ppage/personal", 3);
            }
            pages.put(page, fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitNowAllowingStateLoss();
        }
        // On the first call current is null, so the newly added fragment is simply visible. Later,
        // for example home then messages, home is hidden and messages shown in one synchronous
        // transaction.
        if (current != null && current != fragment) {
            getSupportFragmentManager().beginTransaction().hide(current).show(fragment).commitNowAllowingStateLoss();
        }
        current = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tab taps are ignored until there is a login session.
        if (UserManager.getInstance().getLoginSession() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_tab_home:
                showPage(0);
                break;
            case R.id.tv_tab_message:
                showPage(2);
                break;
            case R.id.tv_tab_personal:
                showPage(3);
                break;
        }
    }

    @Override
    public void onAction(int from, int to, String arg) {
        // Both callbacks only show the requested page; from and arg are not read.
        showPage(to);
    }

    @Override
    public void switchPage(int from, int to, String arg) {
        showPage(to);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sign-in that ends without RESULT_OK, such as a cancel or back press, closes the host,
        // since nothing is usable without a session.
        if (requestCode == REQUEST_LOGIN && resultCode != RESULT_OK) {
            finish();
        }
    }
}
