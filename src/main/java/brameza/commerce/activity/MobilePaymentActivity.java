/*
 * Hosts a two-tab screen, with a merchant list fragment on page 0 and a payment history fragment
 * on page 1. A ViewPager holds the pages and is kept in step with a two-button RadioGroup.
 * Checking a button slides a half-width indicator image and switches the page, while swiping the
 * pager clicks the matching button and so goes through the same handler. onCreate must run
 * setUpView, setListener and initData in that order: the listeners use the views found first, and
 * the first click in initData needs the checked-change listener already registered.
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

import brameza.commerce.R;
import brameza.commerce.adapter.PowerPagerAdapter;
import brameza.commerce.fragment.MerchantListFragment;
import brameza.commerce.fragment.MobilePayHistoryFragment;

public class MobilePaymentActivity extends SuperFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	private ImageView iv_title, iv_label;
	private LinearLayout ll_back;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1, mRadioButton2;
	private ViewPager mPager;

	private PowerPagerAdapter adapter;
	private ArrayList<Fragment> list_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mobilepay);
		super.onCreate(savedInstanceState);

		setUpView();

		setListener();

		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void setUpView() {
		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);

		tv_title = (TextView) this.findViewById(R.id.tv_header_title);

		ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);

		iv_title = (ImageView) this.findViewById(R.id.iv_header_title);

		ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);

		iv_label = (ImageView) this.findViewById(R.id.iv_mobilepayment_label);

		mRadioGroup = (RadioGroup) this.findViewById(R.id.rg_mobilepayment_type);

		mRadioButton1 = (RadioButton) this.findViewById(R.id.rb_mobilepayment_one);

		mRadioButton2 = (RadioButton) this.findViewById(R.id.rb_mobilepayment_two);

		// Both tab buttons take their text colours from the same colour state list.
		mRadioButton1.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));

		mRadioButton2.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));

		mPager = (ViewPager) this.findViewById(R.id.vp_mobilepayment_pager);

		// 指示线
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 2, 10);

		iv_label.setLayoutParams(params);

	}

	protected void setListener() {
		// The type button is registered, but onClick handles only the back controls, so its clicks
		// fall through to default.
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);

		ll_back.setOnClickListener(this);

		mRadioGroup.setOnCheckedChangeListener(this);

		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);

		tv_title.setText("移动支付");

		adaptView();

		list_content = new ArrayList<Fragment>();

		// The merchant fragment gets the school code before it is added to the pager.
		MerchantListFragment fragment = new MerchantListFragment();
		fragment.setSchoolCode(GetSchoolCode());
		list_content.add(fragment);
		// The order matters: onCheckedChanged casts list_content.get(1) to the history fragment,
		// and onPageSelected maps positions 0 and 1 to the two buttons.
		list_content.add(new MobilePayHistoryFragment());

		adapter = new PowerPagerAdapter(getSupportFragmentManager(),
				list_content);

		mPager.setAdapter(adapter);

		// Clicking the first button checks it and runs onCheckedChanged for tab one, so the screen
		// opens on page 0 with the indicator on the left.
		mRadioButton1.performClick();

	}

	private void adaptView() {

		adapterView(false);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_mobilepayment_one:

			// The indicator slides from px_width / 2 - 0.25 back to 0; with a width of 1080 that
			// is from 539.75 to 0. setFillAfter keeps it at the end position.
			TranslateAnimation animation = new TranslateAnimation(
					(float) (px_width / 2 - 0.25), 0, 0, 0);// 显然这里只设置x坐标的移动
			animation.setFillAfter(true);// 设置一个动画效果执行完毕后，View对象保留在终止的位置。
			animation.setDuration(100);// 设置动画播放时间
			iv_label.startAnimation(animation);// 播放动画
			mPager.setCurrentItem(0);

			break;

		case R.id.rb_mobilepayment_two:

			TranslateAnimation animation2 = new TranslateAnimation(0,
					(float) (px_width / 2 - 0.25), 0, 0);// 显然这里只设置x坐标的移动
			animation2.setFillAfter(true);// 设置一个动画效果执行完毕后，View对象保留在终止的位置。
			animation2.setDuration(100);// 设置动画播放时间
			iv_label.startAnimation(animation2);// 播放动画

			((MobilePayHistoryFragment) list_content.get(1)).changeState();

			mPager.setCurrentItem(1);

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_header_back:
		case R.id.ib_header_back:

			finish();

			break;

		default:
			break;
		}
	}

	private class MyPagerOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// Positions other than 0 and 1 are ignored.
			if (position == 0)
				mRadioButton1.performClick();
			else if (position == 1)
				mRadioButton2.performClick();

		}
	}

}
