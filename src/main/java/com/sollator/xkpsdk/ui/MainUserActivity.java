/*
 * Builds a user's home from two panes that share one spot: the home fragment in main_container and
 * the menu list. The tab group shows one pane and hides the other. The menu comes from showMenu,
 * which the admin home also uses, and which ties each row position to a screen class.
 */
package com.sollator.xkpsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.fragment.OneFragment;

/**
 * A user's home, opened by LoginUtils after a user signs in: the home page (OneFragment) and the
 * "mine" menu of the wallet and account screens.
 */
public class MainUserActivity extends BaseActivity {
    /** The screens of the menu R.array.sdk_user_menu, in its order. */
    static final Class<?>[] USER_SCREENS = {RechageActivity.class, MyBillInfoActivity.class, RefundMoneyActivity.class,
            MyDespoitActivity.class, MyApplyRecordingActivity.class, MyRentActivity.class, PassReviseActivity.class,
            PassForgetActivity.class, GuideHtmlActivity.class};

    public OneFragment oneFragment;
    public ListView menuList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_user);
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        oneFragment = new OneFragment();
        // commitNow attaches the fragment at once, before the rest of onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, oneFragment).commitNow();
        menuList = (ListView) findViewById(R.id.main_menu);
        showMenu(this, menuList, R.array.sdk_user_menu, USER_SCREENS);
        ((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked tab other than tab_home shows the menu and hides the home page.
                boolean home = checkedId == R.id.tab_home;
                findViewById(R.id.main_container).setVisibility(home ? View.VISIBLE : View.GONE);
                menuList.setVisibility(home ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Fills a menu list whose rows open the SDK screens given. */
    static void showMenu(final Activity activity, ListView list, int names, final Class<?>[] screens) {
        // Rows come from the string array names. The tapped position indexes screens directly, so
        // both must line up. A screens array shorter than the menu throws
        // ArrayIndexOutOfBoundsException on the extra rows.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                activity.getResources().getStringArray(names)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap starts a new instance of the screen, with no extras.
                activity.startActivity(new Intent(activity, screens[position]));
            }
        });
    }
}
