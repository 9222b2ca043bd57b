/*
 * Door management screen with two radio tabs above a fragment container and a sliding indicator
 * strip under the selected tab. The first tab, or the initial state, shows a QueryInfoFragment.
 * The second tab shows an AllDoorsFragment, and the indicator animates between the left and right
 * halves of the screen. Both header back controls and the Back key share one rule. If the first
 * fragment in the support fragment manager is an OperatorsFragment, the QueryInfoFragment is put
 * back in place. Otherwise the activity finishes.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.fragment.AllDoorsFragment;
import brameza.commerce.fragment.OperatorsFragment;
import brameza.commerce.fragment.QueryInfoFragment;

public class DoorsControlActivity extends SuperFragmentActivity implements View.OnClickListener{

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private RadioGroup rg_power_query;
	private RadioButton rb_power_one_query;
	private RadioButton rb_power_two_query;
	private ImageView iv_power_label_query;  // 标题指示器
	private LinearLayout ll_powerquery_container; //  fragment容器
	/**
	 * These three fragments are created once in initData and reused on every switch, so each keeps
	 * its instance between tabs.
	 */
	private QueryInfoFragment PowerTimeFragment;
	private OperatorsFragment OperatorsFragment;
	private AllDoorsFragment AllDoorsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setUpView must run before setListener and initData, because both use the view fields it
		// fills.
		setContentView(R.layout.power_query_activity);
		super.onCreate(savedInstanceState);
		setUpView();
		setListener();
		initData();
		
		// Applies the state-dependent colour list, so each tab's text colour follows its checked
		// state.
		rb_power_one_query.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
		rb_power_two_query.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
	}

	private void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		rg_power_query = (RadioGroup) findViewById(R.id.rg_power_query);
		rb_power_one_query = (RadioButton) findViewById(R.id.rb_power_one_query);
		rb_power_two_query = (RadioButton) findViewById(R.id.rb_power_two_query);
		iv_power_label_query = (ImageView) findViewById(R.id.iv_power_label_query);
		ll_powerquery_container = (LinearLayout) findViewById(R.id.ll_powerquery_container);
	}

	private void setListener() {
		rg_power_query.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	private void initData() {
		// 隐藏头部图片
		iv_title.setVisibility(View.INVISIBLE);
		ib_type.setVisibility(View.GONE);
		tv_title.setText("门禁管理");
		rb_power_one_query.setText("查看管理员信息");
		rb_power_two_query.setText("获取所有门信息");
		adaptView();
		AllDoorsFragment = new AllDoorsFragment();
		OperatorsFragment = new OperatorsFragment();
		PowerTimeFragment=new QueryInfoFragment();
		// The first fragment shown is the QueryInfoFragment, which matches the first tab.
		pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			// get(0) needs at least one fragment in the manager, which the pullFragment call in
			// initData provides.
			Class classa = OperatorsFragment.class;
			List<Fragment> listsa= getSupportFragmentManager().getFragments();
			if(classa.equals(listsa.get(0).getClass())){
				pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
				return;
			}
			finish();
			break;
		case R.id.ib_header_back:
			Class classb = OperatorsFragment.class;
			List<Fragment> listsb= getSupportFragmentManager().getFragments();
			if(classb.equals(listsb.get(0).getClass())){
				pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
				return;
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	private void adaptView() {
		adapterView(false);
		// Sizes the indicator to half the screen width and 10 px high, for example 540 px when
		// px_width is 1080.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 2, 10);
		iv_power_label_query.setLayoutParams(params);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	    // When Back is pressed and the OperatorsFragment is not first, finish() is called and the
	    // event still goes on to super.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Class classa = OperatorsFragment.class;
			List<Fragment> listsa= getSupportFragmentManager().getFragments();
			if(classa.equals(listsa.get(0).getClass())){
				pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
				return true;
			}
			finish();
		}
	    return super.onKeyDown(keyCode, event);   
	}
	
	private class MyOnCheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
		/**
		 * The indicator's x offset at the end of the last animation, so the next animation can
		 * start from there.
		 */
		float current = 0;
		TranslateAnimation translateAnimation;
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			//切换标题底部位移
			if(checkedId == R.id.rb_power_one_query){
				float change = current;
				current = 0;
				//位移动画
				translateAnimation = new TranslateAnimation(change, 0, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_power_label_query.startAnimation(translateAnimation); 
				pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
			}else if(checkedId == R.id.rb_power_two_query){
				// px_width / 2 is integer division, and 0.25 is then subtracted. A width of 1080
				// or 1081 both give 540 - 0.25 = 539.75.
				current = (float) (px_width / 2 - 0.25);
				translateAnimation = new TranslateAnimation(0, current, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_power_label_query.startAnimation(translateAnimation); 
				pullFragment(R.id.ll_powerquery_container, AllDoorsFragment, null);
			}
		}
	}
	
}
