/*
 * Shows a two-tab screen for paying the network fee: a ViewPager holds a payment fragment and a
 * fee-query fragment, and a radio group above it picks the page. Tapping a radio button slides a
 * half-width indicator bar under it and turns the pager. Swiping the pager clicks the matching
 * button, so both paths end in onCheckedChanged. onCreate builds the views, then attaches
 * listeners, then fills the pager, because each step uses fields the step before it set.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.PowerPagerAdapter;
import brameza.commerce.fragment.FeeQueryFragment;
import brameza.commerce.fragment.NetfeeProFragment;

/**
 * 网费缴费界面
 */
public class NetActivity extends SuperFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private ImageView iv_title, iv_label;      //标题栏背景、底标题栏下滑动条
    private ImageButton ib_back, ib_type;      //返回
    private LinearLayout ll_back;              //返回区域及其他
    private TextView tv_title;                 //标题
    private RadioButton mRadioButton1, mRadioButton2;      //单选按钮
    private RadioGroup mRadioGroup;
    private ViewPager mPager;
    /**
     * Page order matters: index 0 is the payment fragment and index 1 the query fragment, and
     * onCheckedChanged casts index 1 by that position.
     */
    private List<Fragment> list_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the superclass's onCreate already sees
        // these views.
        setContentView(R.layout.power_net_fee);
        super.onCreate(savedInstanceState);
        //实例化界面组件
        setUpView();
        //设置界面组件监听器
        setListener();
        //初始化内容
        initData();
    }

    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        //底标题
        iv_label = (ImageView) findViewById(R.id.iv_power_net_label);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_power_net_type);
        mRadioButton1 = (RadioButton) findViewById(R.id.rb_power_net_one);
        mRadioButton2 = (RadioButton) findViewById(R.id.rb_power_net_two);
        mPager = (ViewPager) findViewById(R.id.vp_power_net_pager);
        // The indicator is half the screen width, one slot per tab, and 10 px high; with px_width
        // 720 it is 360 wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 2, 10);
        iv_label.setLayoutParams(params);
        mRadioButton1.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
        mRadioButton2.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
    }

    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    protected void initData() {
        // The title image is hidden so only the text title shows.
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("网费缴费");
        adaptView();

        //初始化Fragment
        list_content = new ArrayList<Fragment>();
        list_content.add(new NetfeeProFragment());
        list_content.add(new FeeQueryFragment());
        PowerPagerAdapter adapter = new PowerPagerAdapter(getSupportFragmentManager(), list_content);
        mPager.setAdapter(adapter);
        // The pager opens on the payment page.
        mPager.setCurrentItem(0);
    }

    /**
     * 适配调节界面
     */
    private void adaptView() {
        adapterView(false);
    }

    //Radio按钮监听器
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_power_net_one: {
                // px_width / 2 is integer division, so with 720 the bar starts at 359.75 px and
                // slides back to 0, under the first button.
                TranslateAnimation translateAnimation = new TranslateAnimation((float) (px_width / 2 - 0.25), 0, 0, 0);
                // Fill-after keeps the bar at its end offset once the 100 ms slide finishes,
                // instead of snapping back.
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(100);
                iv_label.startAnimation(translateAnimation);
                mPager.setCurrentItem(0);
            }
            break;
            // Before page 1 is shown, the query fragment is given the fee type and asked to change
            // state; the cast only holds while initData puts a FeeQueryFragment at index 1.
            case R.id.rb_power_net_two: {
                // This is the reverse slide, from 0 to half the width, so the bar moves under the
                // second button.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, (float) (px_width / 2 - 0.25), 0, 0);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(100);
                iv_label.startAnimation(translateAnimation);
                ((FeeQueryFragment) list_content.get(1)).setFeeType("NetFee", "网费");
                ((FeeQueryFragment) list_content.get(1)).changeState();
                mPager.setCurrentItem(1);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both the back button and the wider back area close this screen.
        switch (v.getId()) {
            case R.id.ll_header_back: {   //返回上一级界面
                finish();
            }
            break;
            case R.id.ib_header_back: {  //返回上一级界面
                finish();
            }
            break;
            default:
                break;
        }
    }

    //切换滑动内容监听器
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //页发生滑动，触发switch的某一项
            if (position == 0) {
                // performClick checks the button, which fires onCheckedChanged, so a swipe moves
                // the indicator just as a tap does; that handler then sets the same page again.
                mRadioButton1.performClick();
            } else if (position == 1) {
                mRadioButton2.performClick();
            }
        }
    }
}
