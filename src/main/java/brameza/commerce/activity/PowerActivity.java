/*
 * Shows the electricity-fee screen as two pages, payment and fee query, in a ViewPager kept in
 * step with a two-button RadioGroup and a sliding indicator. Checking a radio button slides the
 * indicator and sets the pager page. Swiping a page clicks the matching radio button, which goes
 * back through the same path. Before the query page is shown, its fragment is given the "PowerFee"
 * type and told to refresh. The back key is passed to a static handler on the current page's
 * fragment class.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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
import brameza.commerce.fragment.PowerfeeProFragment;

public class PowerActivity extends SuperFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView tv_title;// 顶部标题控件
	private RadioGroup mRadioGroup;// rg
	private RadioButton mRadioButton1, mRadioButton2;// rbs
	private ViewPager mPager;
	private LinearLayout ll_back;// 顶部返回控件
	private ImageButton ib_back;// 顶部返回按钮
	private ImageButton ib_type;// 顶部选项卡按钮
	private ImageView iv_title, iv_label;// 顶部标语控件和滑动块
	private List<Fragment> list_content;// 页卡列表集合
	private PowerPagerAdapter adapter;// 页卡适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.power_net_fee);
		super.onCreate(savedInstanceState);
		setUpView();
		setListener();
		initData();
	}

	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = ((TextView) findViewById(R.id.tv_header_title));
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_label = (ImageView) findViewById(R.id.iv_power_net_label);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_power_net_type);
		mRadioButton1 = (RadioButton) findViewById(R.id.rb_power_net_one);
		mRadioButton2 = (RadioButton) findViewById(R.id.rb_power_net_two);
		mPager = (ViewPager) findViewById(R.id.vp_power_net_pager);
		//设置滑动块的大小
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width/2, 10);
		iv_label.setLayoutParams(params);
		//设置字体颜色
		mRadioButton1.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
		mRadioButton2.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		// The pager listener and the radio listener drive each other, which keeps the tabs and
		// pages in step in both directions.
		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("交电费");
		adaptView();
		list_content = new ArrayList<Fragment>();
		list_content.add(new PowerfeeProFragment());
		list_content.add(new FeeQueryFragment());
		adapter = new PowerPagerAdapter(getSupportFragmentManager(),
				list_content);
		mPager.setAdapter(adapter);
	}

	private void adaptView() {
		adapterView(false);
	}
//等同于改变监听器
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_power_net_one://第一个选项

			//绘制过渡动画，结束之后在原地不动
			TranslateAnimation translateAnimation1 = new TranslateAnimation(
					(float) (px_width / 2 - 0.25), 0, 0, 0);
			translateAnimation1.setFillAfter(true);
			translateAnimation1.setDuration(100);
			iv_label.startAnimation(translateAnimation1);
			mPager.setCurrentItem(0);// 使ViewPager随着RadioButton的点击而改变
			break;

		case R.id.rb_power_net_two:
			TranslateAnimation translateAnimation2 = new TranslateAnimation(
					0, (float) (px_width / 2 - 0.25), 0, 0);
			translateAnimation2.setFillAfter(true);
			translateAnimation2.setDuration(100);
			iv_label.startAnimation(translateAnimation2);
			((FeeQueryFragment) list_content.get(1)).setFeeType("PowerFee", "电费");
			((FeeQueryFragment) list_content.get(1)).changeState();
			mPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.ib_header_back:
			this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// The back key is handled by the current page's static handler, once. A true result
				// also closes the activity and is returned.
				boolean handled = mPager.getCurrentItem() == 0 ? PowerfeeProFragment.onKeyDown(keyCode, event)
						: FeeQueryFragment.onKeyDown(keyCode, event);
				if (handled)
					this.finish();
				return handled;
			} catch (Exception e) {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				// Clicking a radio button that is already checked does not check it again, so no
				// new change callback fires. This ends the round trip between the pager and the
				// radio group.
				mRadioButton1.performClick();
			} else if (position == 1) {
				mRadioButton2.performClick();
			}
		}

	}
}
