/*
 * Shows the water-fee screen as two pages, a payment fragment and a query fragment, in a ViewPager
 * under a two-button radio group. A sliding label image marks the chosen tab. Checking a radio
 * button animates the label and moves the pager, and swiping the pager clicks the matching button,
 * which runs the same path, so both controls stay in step. Picking the query tab also sets the
 * query fragment to the water-fee type and refreshes it before it is shown.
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
import brameza.commerce.fragment.WaterFeeQueryFragment;
import brameza.commerce.fragment.WaterfeeProFragment;

/**
 * 
 * 类说明:交水费界面
 */
public class WaterActivity extends SuperFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	// 组件
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private ImageView iv_label;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	
	private PowerPagerAdapter adapter;
	/**
	 * Order matters: index 0 is the payment fragment and index 1 the query fragment, which
	 * onCheckedChanged casts by position.
	 */
	private List<Fragment> list_content;
	private ViewPager mPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.water);
		super.onCreate(savedInstanceState);
		// Runs after the layout is set and in the order views, listeners, data, because each step
		// uses fields filled by the one before.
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
		iv_label=(ImageView) findViewById(R.id.iv_power_net_label);
		
		mRadioGroup=(RadioGroup) findViewById(R.id.rg_power_net_type);
		mRadioButton1=(RadioButton) findViewById(R.id.rb_power_net_one);
		mRadioButton2=(RadioButton) findViewById(R.id.rb_power_net_two);
		mPager=(ViewPager) findViewById(R.id.vp_power_net_pager);
		
		//正常UI初始化
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(px_width/2,10);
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
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("交水费");

		adaptView();
		
		list_content=new ArrayList<Fragment>();  
		list_content.add(new WaterfeeProFragment());
		list_content.add(new WaterFeeQueryFragment());

		adapter = new PowerPagerAdapter(getSupportFragmentManager(), list_content);
		mPager.setAdapter(adapter);
		
	}

	/*
	 * 适配UI
	 */
	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_power_net_one:

			// Slides from px_width/2 - 0.25 back to 0, for example from 539.75 to 0 when px_width
			// is 1080; setFillAfter keeps the label at the end point because the animation does
			// not move its layout position.
			TranslateAnimation translateAnimation = new TranslateAnimation(px_width/2 - 0.25f, 0, 0, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);
			iv_label.startAnimation(translateAnimation);
			
			mPager.setCurrentItem(0);			
			break;
		case R.id.rb_power_net_two:
			TranslateAnimation translateAnimation1 = new TranslateAnimation(0, px_width/2 - 0.25f, 0, 0);
			translateAnimation1.setFillAfter(true);
			translateAnimation1.setDuration(100);
			iv_label.startAnimation(translateAnimation1);
			
			((WaterFeeQueryFragment)list_content.get(1)).setFeeType("WaterFee", "水费");
			((WaterFeeQueryFragment)list_content.get(1)).changeState();
			mPager.setCurrentItem(1);
			
			break;
		default:
			break;
		}

	}
    
	//Viewpage改变监听
	private class MyPagerOnPageChangeListener implements 
				android.support.v4.view.ViewPager.OnPageChangeListener{

			@Override
			public void onPageScrollStateChanged(int arg0) {			
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Clicking the button lets onCheckedChanged do the animation and page change;
				// clicking a radio button that is already checked leaves its state unchanged, so
				// no second round starts.
				if(arg0 == 0 ){
					mRadioButton1.performClick();
				}
				else if(arg0 == 1){
					mRadioButton2.performClick();
				}										
			}			
		}
}
