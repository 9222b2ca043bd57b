/*
 * Shows card transaction records under two tabs, a current-period list and a history list.
 * Checking a tab swaps the matching fragment into the container and slides an underline label
 * under that tab. A side slider menu lists search types. SearchTypeThread fetches them once from
 * the card service, and setMenuType installs them. A menu click is sent to the fragment first in
 * the fragment manager's list, and flag chooses which type it is cast to. Back from the header or
 * the back key returns from the history list to the time picker; anywhere else it closes the
 * screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.TrjnSearchTypeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.fragment.TimeFragment;
import brameza.commerce.fragment.TrjnCurrentFragment;
import brameza.commerce.fragment.TrjnHistoryFragment;
import brameza.commerce.activity.widget.SlideHolder;
import brameza.core.domain.ComResult;
import brameza.core.domain.SearchType;
import brameza.core.service.CardServiceImpl;

public class TrjnQueryActivity extends SuperFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Menu entries as last given to setMenuType or built by SearchTypeThread; item clicks index
     * into this list by position, and position 0 is the all-types entry that onPostExecute puts
     * first.
     */
    private List<SearchType> list_searchType;
    private TrjnCurrentFragment current_fragment;
    private TimeFragment time_fragment;

    private ImageView iv_title, iv_label;
    private TextView tv_title;
    private ImageButton ib_back, ib_type;
    private LinearLayout ll_back, ll_container;
    private RadioGroup rg_type;
    private RadioButton rb_current, rb_history;
    private SlideHolder sh_slider;
    private ListView lv_menu;

    // 侧边菜单对应的 fragment：0 当期流水，1 历史流水，2 时间选择，-1 未设置
    private int flag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Views are found before listeners are set, and listeners before initData. initData calls
        // performClick on a radio button, so without the checked-change listener already
        // registered no fragment would be placed in the container.
        setContentView(R.layout.trjnquery);
        findView();
        setListener();
        initData();
        rb_current.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
        rb_history.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));

    }

    protected void findView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        rg_type = (RadioGroup) findViewById(R.id.rg_trjnquery_type);
        rb_current = (RadioButton) findViewById(R.id.rb_trjnquery_current);
        rb_history = (RadioButton) findViewById(R.id.rb_trjnquery_history);
        iv_label = (ImageView) findViewById(R.id.iv_trjnquery_label);
        sh_slider = (SlideHolder) findViewById(R.id.sh_trjnquery_slider);
        ll_container = (LinearLayout) findViewById(R.id.ll_trjnquery_container);
        lv_menu = (ListView) findViewById(R.id.lv_trjnquery_menu_type);
    }

    protected void setListener() {
        rg_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        ib_type.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ib_header_back:
                // 历史流水界面返回时间选择，否则关闭
                Class<?> c= TrjnHistoryFragment.class;
                // Index 0 of the fragment manager's list is read as the fragment now shown. When
                // that is the history list, back goes to the time picker instead of closing.
                List<Fragment> lists=getSupportFragmentManager().getFragments();
                if(c.equals(lists.get(0).getClass())){
                    pullFragment(R.id.ll_trjnquery_container, time_fragment, null);
                }else {
                    finish();
                }
                break;
            case R.id.ll_header_back:
                // 历史流水界面返回时间选择，否则关闭
                Class<?> cc= TrjnHistoryFragment.class;
                // Same rule as the header image button, so the whole back area behaves alike.
                List<Fragment> listss=getSupportFragmentManager().getFragments();
                if(cc.equals(listss.get(0).getClass())){
                    pullFragment(R.id.ll_trjnquery_container, time_fragment, null);
                }else {
                    finish();
                }
                break;
            case R.id.ib_header_type:
                // 点击是显示左拉侧边布局
                if (!sh_slider.isOpen()) {
                    sh_slider.open();
                }
                break;

            default:
                break;
        }
    }

    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        ib_type.setVisibility(View.VISIBLE);
        String title="卡记录查询";
        String type = "kong";
        // The search-type menu loads asynchronously and may finish after the radio click below.
        // Its result calls setMenuType with the current flag, so the menu handling of the shown
        // fragment stays in place.
        new SearchTypeThread().execute();
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty below treats
        // null and empty alike, so either case falls back to the default title.
        try {
            title=getIntent().getStringExtra("HeadTitle");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("卡记录查询");
        } else {
            tv_title.setText(title);
        }
        adaptView();
        // Both fragments are created once here, and each tab switch puts these same instances back
        // into the container.
        current_fragment = new TrjnCurrentFragment();
        time_fragment = new TimeFragment();
        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }
        // performClick checks the radio button, which fires MyOnCheckedChangeListener and loads
        // its fragment. A type of "tradesuccess" in any letter case opens the current tab;
        // anything else, null included, opens the history tab.
        if ("tradesuccess".equalsIgnoreCase(type)) {
            rb_current.performClick();
        }else{
            rb_history.performClick();
        }

    }

    private void adaptView() {
        adapterView(false);
        // The underline is half the screen width and 10 px high, so it spans exactly one of the
        // two tabs; px_width 720 gives a 360 by 10 label.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 2, 10);
        iv_label.setLayoutParams(params);
    }

    /**
     * Replaces the menu with a fresh adapter and records which fragment type item clicks go to.
     * SearchTypeThread passes the flag already held, so the routing stays unchanged.
     */
    public void setMenuType(List<SearchType> list_searchType, int flag) {
        this.list_searchType = list_searchType;
        this.flag = flag;
        lv_menu.setAdapter(new TrjnSearchTypeAdapter(this, list_searchType));

        lv_menu.setOnItemClickListener(this);
    }

    public void setShEnable(boolean bool) {
        sh_slider.setEnabled(bool);
    }

    /**
     * GONE also takes the button out of layout, unlike the INVISIBLE used for the title image.
     */
    public void isVisibility(boolean bool) {
        if (bool) {
            ib_type.setVisibility(View.VISIBLE);
        } else {
            ib_type.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same history-to-time-picker rule as the header back controls. Returning true consumes
        // the key so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Class<?> c= TrjnHistoryFragment.class;
            List<Fragment> lists=getSupportFragmentManager().getFragments();
            if(c.equals(lists.get(0).getClass())){
                pullFragment(R.id.ll_trjnquery_container, time_fragment, null);
                return true;
            }else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Offset the label was last moved to. It is kept between callbacks so the history
         * animation can start where the current-tab animation ended.
         */
        float current = 0;
        TranslateAnimation translateAnimation;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // 当期交易流水查询
            if (checkedId == R.id.rb_trjnquery_current) {
                // Moves the label under the right-hand tab: with px_width 720 the end offset is
                // 360 - 0.25 = 359.75. setFillAfter keeps the label there after the 100 ms
                // animation.
                current = (float) (px_width / 2 - 0.25);
                translateAnimation = new TranslateAnimation(0, current, 0, 0);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(100);
                iv_label.startAnimation(translateAnimation);
                pullFragment(R.id.ll_trjnquery_container, current_fragment, null);
            } else if (checkedId == R.id.rb_trjnquery_history) {
                // Animates from the stored offset back to 0 and resets it. If history is the first
                // tab checked, current is still 0 and the animation runs from 0 to 0.
                float x = current;
                current = 0;
                translateAnimation = new TranslateAnimation(x, 0, 0, 0);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(100);
                iv_label.startAnimation(translateAnimation);
                pullFragment(R.id.ll_trjnquery_container, time_fragment, null);
                // the side menu now picks the type for the time picker
                flag = 2;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch casts the first fragment in the manager's list to the type the flag implies.
        // The position is passed through unchanged, so it counts the all-types entry at index 0.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        try {
            Fragment fragment = null;
            switch (flag) {
                case 0:
                    // 当期交易查询
                    fragment = fragments.get(0);
                    ((TrjnCurrentFragment) fragment).setSearchType(position);
                    ((TrjnCurrentFragment) fragment).getTrjnQuery(list_searchType);
                    break;
                case 1:
                    // 历史卡查询
                    try {
                        fragment = fragments.get(0);
                        ((TrjnHistoryFragment) fragment).setSearchType(position);
                        ((TrjnHistoryFragment) fragment).getTrjnQuery(list_searchType);
                    } catch (Exception ex) {
                        fragment = fragments.get(0);
                        ((TimeFragment) fragment).setSearchType(position + "");
                    }

                    break;
                case 2:
                    fragment = fragments.get(0);
                    ((TimeFragment) fragment).setSearchType(position + "");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sh_slider.close();
    }

    class SearchTypeThread extends AsyncTask<Void, Void, ComResult> {

        @Override
        protected void onPostExecute(ComResult result) {
            // The list is rebuilt on every result and always starts with the all-types entry whose
            // code is empty, so entries from the server start at position 1.
            list_searchType = new ArrayList<SearchType>();
            SearchType searchType = new SearchType();
            searchType.setName("全部类型");
            searchType.setCode("");
            list_searchType.add(searchType);
            // On a null result no adapter is set, though list_searchType already holds the single
            // all-types entry.
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                Object obj = result.getObject();
                if (obj != null) {
                    // Unchecked cast: the result object is taken to be a List<SearchType>.
                    List<SearchType> searchType_list = (List<SearchType>) obj;
                    list_searchType.addAll(searchType_list);
                }
                setMenuType(list_searchType, flag);
            } else {
                // A failure that reports a login requirement opens LoginActivity and closes this
                // screen; other failures leave the menu unset.
                if (result.IsNeedLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(TrjnQueryActivity.this, LoginActivity.class);
                    startActivity(intent);
                    TrjnQueryActivity.this.finish();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ComResult doInBackground(Void... params) {
            // Runs off the main thread; the service is built from the application's base URL with
            // this activity as context.
            CardServiceImpl tardservice = new CardServiceImpl(MyApplication.getBaseURL(), TrjnQueryActivity.this);
            return tardservice.GetSearchType();
        }
    }

}
