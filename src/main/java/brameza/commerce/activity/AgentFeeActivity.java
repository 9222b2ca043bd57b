/*
 * Shows fee items in four tabs, one for each of the service's fee queries: uncalled, selectable,
 * paid and out-of-date. Each tab is a ListView page in a ViewPager, paired with a radio button row
 * and a sliding indicator. Picking a tab, by tapping its button or swiping the pager, goes through
 * the radio group's change listener. That listener moves the indicator, switches the page and
 * starts an AsyncTask that fetches one page of that tab's fees. Results fill one shared adapter,
 * which is rebuilt for a new tab or appended to when the list footer is clicked; startPage, count,
 * current_checkId and adapter carry state between these steps.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AgentFeeAdapter;
import brameza.commerce.utils.AgentFeePayActivityManager;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.AgentFee;
import brameza.core.domain.ComResult;
import brameza.core.service.AgentFeeServiceImpl;

public class AgentFeeActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageButton ib_back, ib_header_but;
	private ImageView iv_title, iv_lable;
	private TextView tv_title;
	private ImageButton ib_type;
	private ProgressBar loading_pro_bar;
	private View nullView;

	private ViewPager mViewPager;
	private List<View> mViews;
	private RadioGroup rg_choices;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout ll_back;
	private RelativeLayout footView;
	private LinearLayout ll_title;
	/**
	 * Left offset in pixels of the indicator under the selected tab; it is read as the animation
	 * start before being updated to the new tab's offset.
	 */
	private float current_distance = 0;
	/**
	 * Tab ids, which are also the radio button ids and the indexes into mViews.
	 */
	private final int MUST_PAY = 0, SELECT_PAY = 1, ALREADY_PAY = 2,
			OUT_PAY = 3, FUNCTION = 4;
	/**
	 * Next page number to request; shared by all tabs, reset to 1 on every tab change,
	 * post-incremented by each request and stepped back after a failure that needs no login.
	 */
	private int startPage = 1;
	/**
	 * Tab labels, indexed by tab id.
	 */
	private String[] types = { "必缴项目", "选缴项目", "已交费", "逾期未交" };
	private TextView footerText;
	private AgentFeeAdapter adapter;
	private boolean isOtherFuction = false;
	/**
	 * Tab whose data the adapter currently holds; -1 until the first result is shown.
	 */
	private int current_checkId = -1;
	private int pageSize = 10;
	/**
	 * Size of the last page received; a value equal to pageSize means more rows may exist.
	 */
	private int count;
	private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AgentFeePayActivityManager.getInstance().addActivity(this);
		this.setContentView(R.layout.agentfee);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
		// Empty-state view shared by all four lists as their empty view; initViewPager places it
		// over the content.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_lable = (ImageView) findViewById(R.id.iv_agentfee_choice);
		mViewPager = (ViewPager) findViewById(R.id.vp_agentfee_pager);
		rg_choices = (RadioGroup) findViewById(R.id.rg_agentfee_choices);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		// Load-more footer, created hidden and attached to a list only when a tab's first page is
		// full.
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);// 加载进度条
		loading_pro_bar.setVisibility(View.GONE);// 刚开始不显示
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);// 加载更多
		footView.setVisibility(View.GONE);
		ib_header_but = (ImageButton) findViewById(R.id.ib_header_but);
		initViewPager();
	}

	private void initViewPager() {
		nullView.setVisibility(View.GONE);
		// Overlays the empty view across the whole content area, hidden until a list sets it as
		// its empty view.
		AgentFeeActivity.this.addContentView(nullView, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		LayoutInflater inflater = LayoutInflater.from(this);
		mViews = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			View view = inflater.inflate(R.layout.agent_content, null);
			ListView lv = (ListView) view.findViewById(R.id.lv_agent_result);
			// Only the ListView is kept, not its inflated root; the pager adapter detaches it from
			// that root before showing it.
			mViews.add(lv);
		}
	}

	@Override
	protected void setListener() {
		ib_header_but.setOnClickListener(this);
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		rg_choices.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		mViewPager
				.setOnPageChangeListener(new MyPagerOnPageChangeListener());

		// 点击加载下一页
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A full last page suggests more rows, so the next page of the current tab is
				// requested: with pageSize 10, a last page of 10 rows loads the next page, while 7
				// rows disables the footer.
				if (count == pageSize) {
					loading_pro_bar.setVisibility(View.VISIBLE);// 设置进度条为可见
					footerText.setText("加载中");
					showResult(current_checkId);
				} else {
					footView.setEnabled(false);
					loading_pro_bar.setVisibility(ProgressBar.INVISIBLE);
					footerText.setText("没有更多信息了");
					Toast.makeText(AgentFeeActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	protected void initData() {
		setTitle("代收费");
		adaptView();
		initRB(rg_choices);
		mViewPager.setAdapter(new MyPagerAdapter());
		// Clicking the first button checks tab 0, which fires the change listener and loads that
		// tab's first page.
		rg_choices.getChildAt(0).performClick();
	}

	private void setTitle(String text) {
		iv_title.setVisibility(View.INVISIBLE);
		ll_title.setVisibility(View.VISIBLE);
		tv_title.setText(text);
	}

	@SuppressWarnings({ "deprecation" })
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptSmallView(this, iv_lable, 359, 19, "LinearLayout");
		// The indicator is one third of the screen wide, the same width as each tab button, and 10
		// pixels high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 3, 10);
		iv_lable.setLayoutParams(params);
	}

	@SuppressWarnings("deprecation")
	private void initRB(RadioGroup rg) {
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		// Shared params for the 1-pixel vertical divider lines between buttons.
		RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(1, RadioGroup.LayoutParams.FILL_PARENT);
		params2.gravity = Gravity.CENTER_VERTICAL;
		params.width = px_width / 3;
		for (int i = 0; i < 4; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.agentfee_rb, null);
			View line = LayoutInflater.from(this).inflate(R.layout.ver_divide_line, null);
			rb.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
			rb.setText(types[i]);
			// The button id equals the tab id, so the change listener's checkedId can index mViews
			// and pick the service call directly.
			rb.setId(i);
			rb.setLayoutParams(params);
			params2.setMargins(0, 15, 0, 15);
			line.setLayoutParams(params2);
			rg.addView(rb);
			// Dividers go only between buttons, so button i sits at child index 2*i of the group,
			// which onPageSelected relies on.
			if (i != 3){			
				rg.addView(line);
			}
		}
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
		case R.id.ib_header_type://交费查询
			Intent intent = new Intent();
			intent.setClass(this, PaymentQuerysActivity.class);
			intent.putExtra("Paras", "");
			intent.putExtra("HeadTitle", "交易查询");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Slides the indicator horizontally between the two offsets in 100 ms; setFillAfter keeps it
	 * drawn at the end position.
	 */
	private void setAnimation2label(float current_distance, float after_distance) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				current_distance, after_distance, 0, 0);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(100);
		iv_lable.startAnimation(translateAnimation);
	}

	/**
	 * For ids 0 to 3 this delegates to getLeftdistance, side effects included; any other id
	 * returns 0 and loads nothing.
	 */
	private float getAfterDistance(int checkedId) {
		float distance = 0;
		if (checkedId == 0)
			distance = getLeftdistance(0);
		else if (checkedId == 1)
			distance = getLeftdistance(1);
		else if (checkedId == 2)
			distance = getLeftdistance(2);
		else if (checkedId == 3)
			distance = getLeftdistance(3);

		return distance;
	}

	/**
	 * Besides computing the offset, this switches the pager to the tab, starts loading its data
	 * and stores the offset as current_distance. Example with px_width 720: tab 2 gives 240*2 =
	 * 480, which is stored, and 481 is returned as the animation end.
	 */
	private float getLeftdistance(int checkedId) {
		// If this changes the page, onPageSelected clicks the button that is already checked,
		// which does not fire the change listener again.
		mViewPager.setCurrentItem(checkedId);
		showResult(checkedId);
		float distance = px_width / 3 * checkedId;
		setCurrentDistance(distance);
		return 1 + distance;
	}

	private void setCurrentDistance(float distance) {
		this.current_distance = distance;
	}

	/**
	 * Loads one page for the given tab on a background thread and renders it on the UI thread;
	 * each call uses and advances the shared startPage.
	 */
	private void showResult(final int checkedId) {
		new AsyncTask<Void, Void, ComResult>() {
			final int checkId = checkedId;

			@Override
			protected void onPreExecute() {
				showDialog(1);
				mViewPager.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				ComResult comResult = getData();
				return comResult;
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				dialogDismiss();
				try {
					// A null result, as getData gives for an id outside 0 to 3, or any rendering
					// error lands in this catch and is only printed.
					showData(checkedId, comResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private ComResult getData() {
				IAgentFeeService iAgentFeeService = new AgentFeeServiceImpl(
						GetServerUrl(), AgentFeeActivity.this);
				ComResult comResult = null;
				// startPage++ sends the current page number and advances it for the next request.
				if (checkId == MUST_PAY) {
					comResult = iAgentFeeService.GetUncalledFee(GetToken(),
							startPage++,pageSize);
				} else if (checkId == SELECT_PAY) {
						comResult = iAgentFeeService.GetSelectableFee(
								GetToken(), startPage++,pageSize);
				} else if (checkId == ALREADY_PAY) {
					comResult = iAgentFeeService.GetPaidFee(GetToken(),
							startPage++,pageSize);
				} else if (checkId == OUT_PAY) {
					comResult = iAgentFeeService.GetOutDateFee(GetToken(),
							startPage++,pageSize);
				}
				return comResult;
			}

			private void showData(int checkedId, ComResult comResult) {
				ListView lv_result = (ListView) mViews.get(checkId);
				View view = LayoutInflater.from(AgentFeeActivity.this).inflate(R.layout.content_null, null);
				// Once instantiateItem has moved the list into the pager, this parent is the
				// pager; a content_null view is added to it on each result.
				ViewGroup pList = (ViewGroup)lv_result.getParent();
				pList.addView(view);
				if (comResult.isSuccess()) {
					Object obj = comResult.getObject();
					if (obj != null) {
						List<AgentFee> list_agentFees = (List<AgentFee>) obj;
						count = list_agentFees.size();
						if (list_agentFees != null) {

							// A new tab, or no adapter yet, builds a fresh adapter; otherwise the
							// page is appended, as happens after a footer click on the same tab.
							if (adapter == null || checkedId != current_checkId) {
								// The footer is attached only when the first page has 10 rows or
								// more, since a shorter page means there is nothing more to load.
								if (count >= 10) {
									lv_result.addFooterView(footView);
								}
								adapter = new AgentFeeAdapter(AgentFeeActivity.this, list_agentFees, checkedId);
								lv_result.setAdapter(adapter);
								lv_result
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent,
																	View view, int position, long id) {
												TextView tv_id = (TextView) view
														.findViewById(R.id.tv_agentfee_item_id);
												// The row id is read back from the row's id text
												// view, so that text must hold a whole number or
												// parseInt throws.
												int _id = Integer.parseInt(tv_id.getText().toString().trim());
												Intent intent = new Intent(AgentFeeActivity.this, AgentFeeDetailActivity.class);
												intent.putExtra("id", _id);
												// current_checkId is read at click time, when it
												// already holds this list's tab.
												intent.putExtra("type", current_checkId);
												startActivity(intent);
											}
										});

							}else{
								adapter.addMore(list_agentFees);
								adapter.notifyDataSetChanged();
							}
							// Recorded after the adapter check so the next call for the same tab
							// appends instead of rebuilding.
							current_checkId = checkedId;
							footView.setVisibility(View.VISIBLE);
							loading_pro_bar.setVisibility(View.GONE);// 设置进度条为不可见
							footerText.setText("加载更多");
						} else {
							lv_result.setEmptyView(nullView);
						}
					} else {
						lv_result.setEmptyView(nullView);
					}
				} else {
					if (comResult.IsNeedLogin()) {
						// Clears the stored token entry before redirecting to the login page and
						// closing this screen.
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.Power.GetCode(), null);
						finish();
					} else {
						// Undoes the increment from getData so a retry asks for the same page
						// again.
						startPage--;
						lv_result.setEmptyView(nullView);
						openDialog("代收费", comResult.getMessage(),
								R.drawable.schoolcard_error, null);
					}
				}
			}

		}.execute();
	}

	private class MyOnCheckedChangeListener implements
			android.widget.RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each tab starts from its first page. The footer is re-enabled and detached from the
			// previous tab's list, and the shared adapter is emptied.
			startPage = 1;
			footView.setVisibility(View.VISIBLE);
			nullView.setVisibility(View.GONE);
			if (adapter != null){
				footView.setEnabled(true);
				adapter.clearInfo();
				if (current_checkId != -1){
					ListView lv = (ListView) mViews.get(current_checkId);
					lv.removeFooterView(footView);
					adapter.notifyDataSetChanged();
				}
			}
			// Arguments are evaluated left to right, so the old current_distance is read as the
			// start before getAfterDistance replaces it and loads the tab.
			setAnimation2label(current_distance, getAfterDistance(checkedId));
			// Scrolls the button row so the tab left of the selected one meets the left edge: with
			// tab width 240, tab 2 at 480 scrolls to 240.
			mHorizontalScrollView.smoothScrollTo((int) current_distance
					- (px_width / 3), 0);
		}
	}


	/**
	 * Pages are the four prebuilt ListViews from mViews, reused for their positions rather than
	 * created per call.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				// A view can have only one parent, so it is removed from its current one before
				// being added to the pager; the first time, that parent is its inflated
				// agent_content root.
				if (mViews.get(position).getParent() == null)
					((ViewPager) container).addView(mViews.get(position), 0);
				else {
					((ViewGroup) mViews.get(position).getParent())
							.removeView(mViews.get(position));
					((ViewPager) container).addView(mViews.get(position), 0);
				}
			} catch (Exception e) {
				Log.d("parent=", mViews.get(position).getParent() + "");
				e.printStackTrace();
			}
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key returned by instantiateItem, so identity is the
			// match.
			return view == object;
		}

	}

	private class MyPagerOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Buttons sit at even child indexes because dividers fill the odd ones: page 2 clicks
			// child 4, which checks tab 2 through the change listener.
			rg_choices.getChildAt(arg0 * 2).performClick();
		}

	}

}
