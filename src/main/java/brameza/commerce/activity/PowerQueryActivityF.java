/*
 * Shows electricity records as two fragment pages in a ViewPager: dormitory power usage first,
 * recharge records second. A two-button RadioGroup above the pager and an underline image move
 * together. Checking a button slides the underline and turns the pager, and swiping the pager
 * clicks the matching button, which runs the same check handler. onCreate runs the view lookup,
 * listener wiring and data setup in that order, so every view exists before listeners attach and
 * before the adapter is set.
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
import brameza.commerce.fragment.PowerElequeryFragment;
import brameza.commerce.fragment.PowerpayqueryFragment;

/**
 * 电费查询，把fragment加入ViewPager中
 */
public class PowerQueryActivityF extends SuperFragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * iv_label is the underline under the selected tab; its width is half of px_width, so it
	 * covers exactly one of the two tabs.
	 */
	private ImageView iv_title, iv_label;
	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	private LinearLayout ll_back;
	private ViewPager mPager;
	private List<Fragment> list_content;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1, mRadioButton2;

	private PowerPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place while the
		// superclass's onCreate runs.
		setContentView(R.layout.power_net_fee);
		super.onCreate(savedInstanceState);

		setUpView();
		setListener();
		initData();
	}

	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		iv_label = (ImageView) findViewById(R.id.iv_power_net_label);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_power_net_type);
		mRadioButton1 = (RadioButton) findViewById(R.id.rb_power_net_one);
		mRadioButton2 = (RadioButton) findViewById(R.id.rb_power_net_two);
		mPager = (ViewPager) findViewById(R.id.vp_power_net_pager);

		// The underline is half the inherited px_width wide and 10 px tall; with px_width 720 it
		// is 360 by 10.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(px_width / 2, 10);
		iv_label.setLayoutParams(param);

		// Both buttons share one color selector, so the checked tab's text color differs from the
		// unchecked one.
		mRadioButton1.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));//标题字体设置颜色选择器
		mRadioButton2.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("电费记录查询");
		mRadioButton1.setText("宿舍用电量查询");
		mRadioButton2.setText("电费充值查询    ");
		adaptView();

		list_content = new ArrayList<Fragment>();

		// List order fixes page indexes: 0 is the usage page and 1 is the recharge page, matching
		// the radio buttons and onPageSelected.
		list_content.add(new PowerElequeryFragment());// 宿舍用电量查询
		list_content.add(new PowerpayqueryFragment());// 充值查询

		adapter = new PowerPagerAdapter(getSupportFragmentManager(), list_content);

		mPager.setAdapter(adapter);
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_power_net_one:
			// Slides the underline from the right half back to x 0; with px_width 720 it moves
			// from 359.75 to 0. setFillAfter keeps it at the end position, because the animation
			// moves only the drawing and not the view.
			TranslateAnimation TranslateAnimation = new TranslateAnimation(px_width / 2 - 0.25f, 0f, 0f, 0f);
			TranslateAnimation.setFillAfter(true);
			TranslateAnimation.setDuration(100);

			iv_label.startAnimation(TranslateAnimation);

			mPager.setCurrentItem(0);
			break;
		case R.id.rb_power_net_two:
			// Mirror of the first case: the underline moves from 0 to the right half and stays
			// there.
			TranslateAnimation TranslateAnimation2 = new TranslateAnimation(0f, px_width / 2 - 0.25f, 0f, 0f);
			TranslateAnimation2.setFillAfter(true);
			TranslateAnimation2.setDuration(100);

			iv_label.startAnimation(TranslateAnimation2);
			mPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.ll_header_back:
			finish();
			break;

		default:
			break;
		}

	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// performClick checks the button, which fires onCheckedChanged; that moves the
			// underline and sets the pager to the page it is already on. Positions other than 0
			// and 1 cannot come from the two-page adapter.
			if (0 == position) {
				mRadioButton1.performClick();
			} else if (1 == position) {
				mRadioButton2.performClick();
			}
		}

	}
}
