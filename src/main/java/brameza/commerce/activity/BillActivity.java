/*
 * Shows bill statistics on two swipeable pages, each a BillFragment for one statistic type of the
 * account passed in the intent: grouping by merchant and by transaction type. Tabs and the
 * ViewPager drive each other. Tapping a tab slides the underline label and switches the page.
 * Swiping shifts the two tab colours by scroll offset and, once a page is selected, clicks the
 * matching tab. onCreate runs setUpView before setListener and initData, because both rely on the
 * views it finds.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.fragment.BillFragment;
import brameza.common.viewhelper.ColorTrackView;

public class BillActivity extends SuperFragmentActivity implements View.OnClickListener {
    private ImageView iv_label;
    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_back;
    private String headTitle;
    private String account;
    private String paras;

    private ColorTrackView tab_achert;
    private ColorTrackView tab_type;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<ColorTrackView> mTabs = new ArrayList<ColorTrackView>();
    private String[] mTitles = new String[]{"商户分组统计",
            "交易类型统计"};
    /**
     * Sized to mTitles, so adding a title adds a slot.
     */
    private BillFragment[] mFragments = new BillFragment[mTitles.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill);
        setUpView();
        setListener();
        initData();
    }

    protected void setUpView() {
        iv_label = (ImageView) findViewById(R.id.iv_bill_label);
        // The underline label is half the screen width and 10 pixels high, matching the two tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                px_width / 2, 10);
        iv_label.setLayoutParams(params);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        tab_achert = (ColorTrackView) findViewById(R.id.id_tab_01);
        tab_type = (ColorTrackView) findViewById(R.id.id_tab_02);
        mTabs.add((ColorTrackView) findViewById(R.id.id_tab_01));
        mTabs.add((ColorTrackView) findViewById(R.id.id_tab_02));
    }

    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tab_achert.setOnClickListener(this);
        tab_type.setOnClickListener(this);
    }

    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        Intent in = getIntent();
        paras = in.getExtras().getString("Paras");
        headTitle = in.getExtras().getString("HeadTitle");
        account = in.getExtras().getString("account");
        tv_title.setText(headTitle);
        adaptView();


        initDatas();
        iniViewPager();
    }

    private void initDatas() {
        for (int i = 0; i < mTitles.length; i++) {
            // Each fragment gets its title, a type string "1" or "2" derived from its index, and
            // the account.
            mFragments[i] = BillFragment.newInstance(mTitles[i], (i + 1) + "", account);
        }
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Builds a new BillFragment per request; FragmentPagerAdapter asks again only when
                // the page's fragment is not already held by the fragment manager.
                return BillFragment.newInstance(mTitles[position],
                        (position + 1) + "", account);

            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }

    private void iniViewPager() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tab_achert.performClick();
                } else if (position == 1) {
                    tab_type.performClick();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // A positive offset means the pager is between page position and position + 1.
                // Example: an offset of 0.3 on page 0 gives the left tab 0.7 progress and the
                // right tab 0.3.
                if (positionOffset > 0) {
                    ColorTrackView left = mTabs.get(position);
                    ColorTrackView right = mTabs.get(position + 1);
                    left.setDirection(1);
                    right.setDirection(0);

                    left.setProgress(1 - positionOffset);
                    right.setProgress(positionOffset);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_01:
                // Slides the label from half the screen width back to 0, for example from 539.75
                // to 0 when px_width is 1080.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        (float) ((px_width / 2) - 0.25), 0, 0, 0);
                // Fill-after keeps the label at the end of the animation instead of snapping back
                // to its layout position.
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(100);
                iv_label.startAnimation(translateAnimation);

                mViewPager.setCurrentItem(0);
                break;
            case R.id.id_tab_02:
                TranslateAnimation translateAnimation2 = new TranslateAnimation(
                        0, (float) ((px_width / 2) - 0.25), 0, 0);
                translateAnimation2.setFillAfter(true);
                translateAnimation2.setDuration(100);
                iv_label.startAnimation(translateAnimation2);

                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.ib_header_back:
                finish();
                break;
        }
    }

    private void adaptView() {
        // 适配
        adapterView(false);
    }

}
