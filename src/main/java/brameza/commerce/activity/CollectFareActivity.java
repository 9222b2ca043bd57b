/*
 * Shows the fee collection screen as three tabs (awaiting payment, paid, owed) in one RadioGroup,
 * each a third of the screen wide. onCreate binds the views, attaches the tab listener, then runs
 * initData, which checks the first tab and fills the ListView. Selecting a tab moves the iv_label
 * indicator under it and replaces the list adapter with eight CollectContent rows built in place;
 * the rows differ per tab only in their fare amounts.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.CollectFareAdapter;
import brameza.commerce.fragment.TrjnCurrentFragment;
import brameza.commerce.fragment.TrjnHistoryFragment;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.CollectContent;

/**
 * Description: 代收费界面Activity
 * 
 **/
public class CollectFareActivity extends SuperFragmentActivity {

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;

	private RadioGroup rg_type;
	private RadioButton rb_collectfare_waitpayment;
	private RadioButton rb_collectfare_alreadypayment;
	private RadioButton rb_collectfare_owepayment;
	private ImageView iv_label;
	private ListView lv_container;
	
	private TrjnCurrentFragment current_fragment;
	private TrjnHistoryFragment history_fragment;

	/**
	 * X offset of the indicator label for the selected tab: 0, px_width/3 or px_width*2/3.
	 */
	private int Current_dept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectfare);

		// Views must be bound before the listener setup and initData use them.
		findView();
		setListener();
		initData();

	}

	protected void findView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		rg_type = (RadioGroup) findViewById(R.id.rg_collectfare_type);
		rb_collectfare_waitpayment = (RadioButton) findViewById(R.id.rb_collectfare_waitpayment);
		rb_collectfare_alreadypayment = (RadioButton) findViewById(R.id.rb_collectfare_alreadypayment);
		rb_collectfare_owepayment = (RadioButton) findViewById(R.id.rb_collectfare_owepayment);
		iv_label = (ImageView) findViewById(R.id.iv_collectfare_label);
		lv_container = (ListView) findViewById(R.id.ll_collectfare_container);
	}

	protected void setListener() {
		rg_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("代收费");
		adaptView();
		current_fragment = new TrjnCurrentFragment();
		history_fragment = new TrjnHistoryFragment();
		// Each tab takes a third of px_width, the same thirds the listener uses for label offsets;
		// with px_width 1080 the tabs start at 0, 360 and 720.
		rb_collectfare_waitpayment.setWidth(px_width/3);
		rb_collectfare_alreadypayment.setWidth(px_width/3);
		rb_collectfare_owepayment.setWidth(px_width/3);
		// performClick checks the first tab, which fires MyOnCheckedChangeListener, so the label
		// is placed and a list is shown before the user touches anything; this is why setListener
		// runs before initData.
		rb_collectfare_waitpayment.performClick();
		List<CollectContent> date = new ArrayList<CollectContent>();
		// Builds eight rows whose titles cycle through the three fee names by i%3, with fares of
		// i+100; row 4 gets 4%3 = 1, so it is titled "考试费:" with "104.00元".
		for(int i=0;i<8;i++){
			CollectContent collect = new CollectContent();
			if(i%3 == 0){
			collect.setItem_title("党费:");	
			}else if(i%3 == 1){
			collect.setItem_title("考试费:");
			}else if(i%3 == 2){
			collect.setItem_title("学杂费:");
			}
			collect.setItem_fare((i+100)+".00元");
			date.add(collect);
		}
		CollectFareAdapter waitpaymentadapter = new CollectFareAdapter(CollectFareActivity.this,date);
		lv_container.setAdapter(waitpaymentadapter);
	}

	private void adaptView() {

		adapterView(false);
		AdaptViewUitl.AdaptSmallView(CollectFareActivity.this, iv_label, 359, 19, "LinearLayout");
		
	}

	/**
	 * Handles tab changes: each branch moves the indicator and swaps in a new CollectFareAdapter,
	 * and a checkedId that matches no tab changes nothing.
	 */
	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		TranslateAnimation translateAnimation; // 保存动画状态

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId==R.id.rb_collectfare_waitpayment){
				Current_dept = 0;
				// Start and end x are equal, so the label jumps straight to the tab's offset
				// instead of sliding; setFillAfter keeps it there once the 100 ms animation ends.
				translateAnimation = new TranslateAnimation(Current_dept,0, 0,0);
				translateAnimation.setFillAfter(true); // 动画结束后保持状态
				translateAnimation.setDuration(100l); // 设置动画时间100ms
				iv_label.startAnimation(translateAnimation); // 执行动画			
				List<CollectContent> date = new ArrayList<CollectContent>();
				for(int i=0;i<8;i++){
					CollectContent collect = new CollectContent();
					if(i%3 == 0){
					collect.setItem_title("党费:");	
					}else if(i%3 == 1){
					collect.setItem_title("考试费:");
					}else if(i%3 == 2){
					collect.setItem_title("学杂费:");
					}
					collect.setItem_fare((i+100)+".00元");
					date.add(collect);
				}
				CollectFareAdapter waitpaymentadapter = new CollectFareAdapter(CollectFareActivity.this,date);
				lv_container.setAdapter(waitpaymentadapter);
			}else if(checkedId==R.id.rb_collectfare_alreadypayment){
				Current_dept = px_width/3;
				// Paid tab: the label offset is px_width/3 and fares start at 190, so row 0 reads
				// "190.00元" and row 7 reads "197.00元".
				translateAnimation = new TranslateAnimation(Current_dept,px_width/3, 0,0);
				translateAnimation.setFillAfter(true); // 动画结束后保持状态
				translateAnimation.setDuration(100l); // 设置动画时间100ms
				iv_label.startAnimation(translateAnimation); // 执行动画	
				List<CollectContent> date = new ArrayList<CollectContent>();
				for(int i=0;i<8;i++){
					CollectContent collect = new CollectContent();
					if(i%3 == 0){
					collect.setItem_title("党费:");	
					}else if(i%3 == 1){
					collect.setItem_title("考试费:");
					}else if(i%3 == 2){
					collect.setItem_title("学杂费:");
					}
					collect.setItem_fare((i+190)+".00元");
					date.add(collect);
				}
				CollectFareAdapter alreadyadapter = new CollectFareAdapter(CollectFareActivity.this,date);
				lv_container.setAdapter(alreadyadapter);
			}else if(checkedId==R.id.rb_collectfare_owepayment){
				Current_dept = px_width*2/3;
				// Owed tab: the offset is two thirds of px_width in integer math (1080*2/3 = 720),
				// and fares run from "10.00元" to "17.00元".
				translateAnimation = new TranslateAnimation(Current_dept,px_width*2/3, 0,0);
				translateAnimation.setFillAfter(true); // 动画结束后保持状态
				translateAnimation.setDuration(100l); // 设置动画时间100ms
				iv_label.startAnimation(translateAnimation); // 执行动画	
				List<CollectContent> date = new ArrayList<CollectContent>();
				for(int i=0;i<8;i++){
					CollectContent collect = new CollectContent();
					if(i%3 == 0){
					collect.setItem_title("党费:");	
					}else if(i%3 == 1){
					collect.setItem_title("考试费:");
					}else if(i%3 == 2){
					collect.setItem_title("学杂费:");
					}
					collect.setItem_fare((i+10)+".00元");
					date.add(collect);
				}
				CollectFareAdapter oweadapter = new CollectFareAdapter(CollectFareActivity.this,date);
				lv_container.setAdapter(oweadapter);
			}
			
		}

	}

}
