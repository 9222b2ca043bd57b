/*
 * Shows two pages of statistics in a ViewPager: history totals (new users, total users, downloads,
 * success and failure counts and amounts) and a list of per-app click counts. Both results are
 * cached in myApplication under "hisTotal" and "clickApp". When either is missing, a background
 * thread fetches it through StatisticalImpl and then posts a message to the main-thread handler,
 * which builds the pages. The tab radio buttons and the pager drive each other, and a half-width
 * indicator bar slides under the selected tab.
 */
package brameza.commerce.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brameza.commerce.R;
import brameza.commerce.adapter.MyFunctionAdapter;
import brameza.commerce.adapter.MyPagerAdapter;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ClickApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.HistroyTotal;
import brameza.core.service.StatisticalImpl;

/**
 * 统计分析Activity
 */
public class StatisticalAnalysisActivity extends SuperActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * View references are looked up in setUpView, so they stay null until that runs.
	 */
	private LinearLayout ll_back;// 返回
	private ImageView iv_title;// 标题logo
	private ImageButton ib_back;// 返回
	private TextView tv_title;// 标题文字
	private ImageButton ib_type;// 切换类型（显示）
	private ImageView iv_label;// 页卡指示条
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private ViewPager mPager;// 页卡内容

	// 状态值
	private final int SUCCESS = 1;
	
	/**
	 * The layout is set before calling the superclass, so it is already in place if the superclass
	 * setup looks views up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sta_anal);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);

		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		iv_label = (ImageView) findViewById(R.id.iv_analysis_label);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_analysis_type);
		mRadioButton1 = (RadioButton) findViewById(R.id.rb_analysis_one);
		mRadioButton2 = (RadioButton) findViewById(R.id.rb_analysis_two);
		mPager = (ViewPager) findViewById(R.id.vp_analysis_pager);
		
		// The indicator bar is half of px_width wide to cover one of the two tabs, with a fixed
		// height of 10 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				px_width / 2, 10);
		iv_label.setLayoutParams(params);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		
		mRadioGroup.setOnCheckedChangeListener(this);
		// Page swipes feed back into the radio group, so a swipe also moves the indicator bar.
		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	@Override
	protected void initData() {

		// The logo is made invisible rather than gone, so it keeps its space in the header.
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("统计分析");

		adaptView();
		// Pages are built either right away from the cache or later by the handler once the fetch
		// thread finishes.
		getResult();

		// 颜色选择器
		mRadioButton1.setTextColor(getResources().getColorStateList(
				R.drawable.color_b2g));
		mRadioButton2.setTextColor(getResources().getColorStateList(
				R.drawable.color_b2g));
	}

	/**
	 * 界面屏幕适配
	 */
	private void adaptView() {

		adapterView(false);
	}
	/**
	 * 获取集合
	 */
	private void getResult(){
		// Only when both results are already cached is the network skipped and the pages filled on
		// this thread.
		if (myApplication.get("hisTotal") != null
				&& myApplication.get("clickApp") != null) {
			// 填充数据
			fillData();
		} else {
			try {
				// Network calls run off the main thread, and results reach the UI only through the
				// handler. The catch covers creating and starting the thread, not errors raised
				// inside run.
				new Thread() {
					public void run() {

						StatisticalImpl statisticalImpl = new StatisticalImpl(
								GetServerUrl(), StatisticalAnalysisActivity.this);

						// 历史统计
						if (myApplication.get("hisTotal") == null) {
							// The history request is made only if its result is not cached yet, so
							// a cached "clickApp" alone triggers just the click request.
							ComResult comresult_HisTotal = statisticalImpl
									.GetHisTotal();

							// A failed history result is not cached, so its page falls back to the
							// empty layout and the request is retried on the next visit.
							if (comresult_HisTotal.isSuccess()) {
								myApplication.put("hisTotal",
										comresult_HisTotal);
							} 
						}

						// 点击App
						if (myApplication.get("clickApp") == null) {
							ComResult comresult_ClickApp = statisticalImpl
									.GetClickApp();

							if (comresult_ClickApp.isSuccess()) {
								myApplication.put("clickApp",
										comresult_ClickApp);
							} else {
								// Code 2 is posted before SUCCESS, and the handler processes them
								// in that order, so the login redirect runs before the pages are
								// filled.
								if (comresult_ClickApp.IsNeedLogin()) {
									Message msg = handler.obtainMessage();
									msg.what = 2;
									handler.sendMessage(msg);
								}
							}
						}

						// SUCCESS is sent whether or not the requests succeeded, so the pages are
						// always built, using fallbacks for missing data.
						Message msg = handler.obtainMessage();
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Page order follows the list from initViewPager: history is page 0 and functions are page 1,
	 * matching the two radio buttons.
	 */
	private void fillData(){
		List<Map<String, View>> list_views = initViewPager();
		
		ArrayList<View> mViews = new ArrayList<View>();

		for (int i = 0; i < list_views.size(); i++) {
			Map<String, View> map_views = list_views.get(i);

			Set<String> key = map_views.keySet();

			// Each map holds exactly one key, so this inner loop adds one page per map.
			for (String str_key : key) {
				if (str_key.equals("view_history")) {
					
					View v = map_views.get(str_key);
					boolean bool = init_viewOfhistory(v);
					
					if(bool){
						mViews.add(v);
					}else {
						// When a page's data is missing or failed, the content_null layout takes
						// that page's slot, so the pager still has two pages.
						View error_view = LayoutInflater.from(StatisticalAnalysisActivity.this).inflate(R.layout.content_null, null);
						mViews.add(error_view);
					}
					
				} else if (str_key.equals("view_function")) {
					View v = map_views.get(str_key);

					boolean bool = init_viewOfFunction(v);
					
					if (bool) {
						mViews.add(v);
					} else {
						
						View error_view = LayoutInflater.from(
								StatisticalAnalysisActivity.this).inflate(
								R.layout.content_null, null);
						mViews.add(error_view);
					}
					
					
					
				}
			}

		}
		
		// The adapter is replaced on each call, so the pages are rebuilt from the cache every
		// time.
		mPager.setAdapter(new MyPagerAdapter(this, mViews));
	}

	/**
	 * Each inflated page is wrapped in a single-entry map whose key tells fillData which init
	 * method to apply.
	 */
	private List<Map<String, View>> initViewPager() {

		List<Map<String, View>> list_views = new ArrayList<Map<String, View>>();

		// 1. 新增用户、累计用户、下载次数、成功次数、失败次数、成功金额、失败金额
		View view_history = getLayoutInflater().inflate(
				R.layout.schoolcard_statistical_history, null);

		Map<String, View> map_history = new HashMap<String, View>();
		map_history.put("view_history", view_history);

		// 2. 我的功能
		View view_function = getLayoutInflater().inflate(
				R.layout.schoolcard_statistical_function, null);

		Map<String, View> map_feequery = new HashMap<String, View>();
		map_feequery.put("view_function", view_function);

		list_views.add(map_history);
		list_views.add(map_feequery);

		return list_views;
	}

	/**
	 * 1. 新增用户、累计用户、下载次数、成功次数、失败次数、成功金额、失败金额
	 * 
	 * @param v
	 */
	private boolean init_viewOfhistory(View v) {
		// The result stays false unless the cached result is successful and carries an object,
		// which lets the caller pick the empty layout.
		boolean bool=false;
		ImageView iv_yesterdayNewlyIncreased = (ImageView) v
				.findViewById(R.id.iv_statistical_history_yesterday_xinyonghu);

		ImageView iv_allUsers = (ImageView) v
				.findViewById(R.id.iv_statistical_history_yesterday_leijinyonghu);

		ImageView iv_alldownloads = (ImageView) v
				.findViewById(R.id.iv_statistical_history_yesterday_xiazai);

		ImageView iv_successcount = (ImageView) v
				.findViewById(R.id.iv_statistical_history_yesterday_zuanzang);

		ImageView iv_successamount = (ImageView) v
				.findViewById(R.id.iv_statistical_history_yesterday_jine);
		ImageView iv_failcount = (ImageView) v
				.findViewById(R.id.iv_statistical_history_yesterday_cishu);
		ImageView iv_failamount = (ImageView) v
				.findViewById(R.id.iv_statistical_history_yesterday_shibaijine);

		// 新增用户、累计用户、下载次数、成功次数、成功金额、失败次数、失败金额
		TextView tv_yesterdayNewlyIncreased = (TextView) v
				.findViewById(R.id.tv_statistical_history_yesterday_newlyincreased);
		TextView tv_allUsers = (TextView) v
				.findViewById(R.id.tv_statistical_history_allusers);
		TextView tv_alldownloads = (TextView) v
				.findViewById(R.id.tv_statistical_history_alldownloads);
		TextView tv_successcount = (TextView) v
				.findViewById(R.id.tv_statistical_history_successcount);
		TextView tv_successamount = (TextView) v
				.findViewById(R.id.tv_statistical_history_successamount);

		TextView tv_failcount = (TextView) v
				.findViewById(R.id.tv_statistical_history_failcount);

		TextView tv_failamount = (TextView) v
				.findViewById(R.id.tv_statistical_history_failamount);

		// Each of the seven icons is passed 54 by 54 and a "LinearLayout" parent type to
		// AdaptSmallView.
		AdaptViewUitl.AdaptSmallView(this, iv_yesterdayNewlyIncreased, 54, 54,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_allUsers, 54, 54,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_alldownloads, 54, 54,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_successcount, 54, 54,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_successamount, 54, 54,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_failcount, 54, 54,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_failamount, 54, 54,
				"LinearLayout");

		// The cached value is cast to ComResult, and its object is cast to HistroyTotal, so other
		// types stored under these keys would throw.
		ComResult com_hisTotal = (ComResult) myApplication.get("hisTotal");
		if (com_hisTotal != null) {
			if (com_hisTotal.isSuccess()) {
				Object obj_hisTotal = com_hisTotal.getObject();
				if (obj_hisTotal != null) {
					HistroyTotal histroyTotal = (HistroyTotal) obj_hisTotal;

					// Numbers are turned into text by appending an empty string.
					tv_yesterdayNewlyIncreased.setText(histroyTotal
							.getNewAddUser() + "");
					tv_allUsers.setText(histroyTotal.getUserCount() + "");
					tv_alldownloads.setText(histroyTotal.getDownLoadTime() + "");
					tv_successcount.setText(histroyTotal.getSucceedCount() + "");
					tv_successamount.setText(histroyTotal.getSucceedAmount()
							+ "");
					tv_failcount.setText(histroyTotal.getFailCount() + "");
					tv_failamount.setText(histroyTotal.getFailAmount() + "");
					bool=true;
				}
			} else {
				// Reached only for a cached unsuccessful result. The fetch thread does not cache
				// failed history results, so the cache branch in getResult never hits this.
				openDialog("历史统计", com_hisTotal.getMessage(),
						R.drawable.schoolcard_error);
			}
		}
		
		return bool;

	}

	/**
	 * 2. 我的功能
	 * 
	 * @param v
	 */
	private boolean init_viewOfFunction(View v) {

		// Follows the same null and success checks as the history page, but fills a ListView
		// through MyFunctionAdapter instead of text fields.
		boolean bool = false;

		ListView lv_function = (ListView) v
				.findViewById(R.id.lv_statistical_function_lv);

		ComResult com_clickApp = (ComResult) myApplication.get("clickApp");
		if (com_clickApp != null) {
			if (com_clickApp.isSuccess()) {
				Object obj_clickApp = com_clickApp.getObject();

				if (obj_clickApp != null) {
					// This is an unchecked cast; the element type is trusted to be ClickApp and is
					// only checked when the adapter reads the items.
					List<ClickApp> list_clickApp = (List<ClickApp>) obj_clickApp;

					MyFunctionAdapter adapter = new MyFunctionAdapter(
							StatisticalAnalysisActivity.this, list_clickApp);
					lv_function.setAdapter(adapter);
					bool = true;
				}
			} else {
				openDialog("功能访问量", com_clickApp.getMessage(),
						R.drawable.schoolcard_error);
			}
		}
		return bool;
	}

	/**
	 * The bar is shifted by an animation rather than by changing its layout position. For example,
	 * with px_width 1080, tab two animates from 0 to 539.75 px, and tab one animates back from
	 * 539.75 to 0.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_analysis_one) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					px_width / 2 - 0.25f, 0, 0, 0);
			// Fill-after keeps the bar at its end offset once the 100 ms animation stops; without
			// it, the bar would snap back to the first tab.
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);
			iv_label.startAnimation(translateAnimation);
			mPager.setCurrentItem(0);
		} else if (checkedId == R.id.rb_analysis_two) {
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					px_width / 2 - 0.25f, 0, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);
			iv_label.startAnimation(translateAnimation);
			mPager.setCurrentItem(1);
		}
	}

	/*********************************** 事件处理 ***********************************/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is created while the activity is constructed, so this runs on the main
		// thread, where view changes are allowed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:// 填充数据

				// 填充数据
				fillData();
				
				break;
			case 2:// 需要重新登录
				
				// Clearing this entry drops the stored login value before redirecting with this
				// screen's code, then this activity closes.
				myApplication.put("iPlanetDirectoryPro", "");
				RedirectToActivity(true, AllApp.StatisticalAnalysis.GetCode(), null);
				StatisticalAnalysisActivity.this.finish();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		// Both the back layout and the back button close the screen.
		switch (v.getId()) {

		case R.id.ll_header_back:// 返回
		case R.id.ib_header_back:// 返回
			finish();
			break;
		}
	}

	/**
	 * Keeps the radio group in step with swipes; only page selection is handled.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// performClick checks the matching radio button, which runs onCheckedChanged and moves
			// the bar. Clicking a button that is already checked does not fire the change
			// listener, so this does not loop.
			if (position == 0) {
				mRadioButton1.performClick();

			} else if (position == 1) {
				mRadioButton2.performClick();
			}
		}
	}
}
