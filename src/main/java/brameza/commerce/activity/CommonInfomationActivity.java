/*
 * Shows information entries split into categories, with a row of radio-button tabs, a sliding
 * indicator and a ViewPager holding one ListView per category. initData reads the "Paras" and
 * "HeadTitle" extras and asks the service for the category list. showData then builds the tabs and
 * lists, or, when no categories come back, a single list is loaded for the type found in Paras.
 * Choosing a tab or swiping a page makes that page's list the shared lv_result and requests its
 * first page, which showContentData places in the shared listAdapter. The footer row fetches the
 * following pages, and pageIndex, isfirst and currentTypecode carry the paging state between these
 * calls.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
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
import brameza.commerce.adapter.FAQAdapter;
import brameza.commerce.application.MyApplication;
import brameza.common.utils.LogUtil;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FAQInfo;
import brameza.core.domain.USearchType;
import brameza.core.service.NoticeServiceImpl;

public class CommonInfomationActivity extends SuperActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private ImageView iv_title;
	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	private ListView lv_result;
	FAQAdapter listAdapter;
	private RadioGroup rg_commoninfomation_type;
	private HorizontalScrollView hs_common_horizontalScrollView;
	protected String[] lmmc;
	private ImageView iv_lable;
	/**
	 * The item's ID and "&needHeader=false" are appended in onItemClick to form the detail page
	 * address.
	 */
	String url = MyApplication.getBaseURL() + "/infopub/notice/detail?id=";

	int rb_width;
	private LinearLayout ll_back;

	protected String currentTypecode;

	private INoticeService iNoticeService;
	ProgressBar loading_pro_bar;


	private String headTitle;

	private String paras;

	private AsyncTask<Void, Void, ComResult> commonInfoasy;

	

	RelativeLayout footView;
	private TextView footerText;

	private String oldtype;
	private View nullView;
	private ArrayList<View> mViews;
	private ViewPager mViewPager;
	/**
	 * Lists indexed by position: list i is pager page i and belongs to the radio button whose id
	 * is i + 1.
	 */
	private ListView[] lv_results = new ListView[5];
	protected String typeCode[];
	/**
	 * Number of categories, starting at 1 so that widths divided by COUNT before any categories
	 * arrive use the full screen width.
	 */
	private int COUNT = 1;
	private int length;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.commoninfomation);
		super.onCreate(savedInstanceState);
		
	}
	
	// 适配界面
		private void adaptView(int length) {
			this.length = length;
			adapterView(false);
			LinearLayout.LayoutParams params;
			if(COUNT >= 3 ){
				params = new LinearLayout.LayoutParams(px_width/3, 10);
			}else{
				params = new LinearLayout.LayoutParams(px_width/COUNT, 10);
			}
			iv_lable.setLayoutParams(params);

 			
 		}

			

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		// A detached list used until a category's list takes its place in lv_result.
		lv_result = (ListView) this.getLayoutInflater()
				.inflate(R.layout.layout_2, null)
				.findViewById(R.id.lv_subsidy_result);

		rg_commoninfomation_type = (RadioGroup) findViewById(R.id.rg_commoninfomation_type);
		hs_common_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hs_common_horizontalScrollView);
		rb_width = windowWidth/4;
		
		iv_lable = (ImageView) findViewById(R.id.iv_commoninfomation_label);
	
		nullView = this.getLayoutInflater().inflate(R.layout.nullview, null);

		mViewPager = (ViewPager) findViewById(R.id.pager);
	}

	@Override
	protected void setListener() {
		rg_commoninfomation_type
				.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);

		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}
	@Override
	protected void initData() {
		// 设置空布局
		nullView.setVisibility(View.GONE);
		// The empty view is laid over the content and hidden; lists receive it through
		// setEmptyView when a first page comes back empty or fails.
		addContentView(nullView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// 设置标签的样式
		iv_title.setVisibility(View.INVISIBLE);

		
		adaptView(1);
		
		Intent in = getIntent();
		
		// Paras is an "&"-separated key=value string that is passed unchanged to both service
		// requests.
		paras = in.getExtras().getString("Paras");
		LogUtil.i("paras", paras);
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adapterView(false);
		iNoticeService = new NoticeServiceImpl(GetServerUrl(), this);
		/** 初始化底部的加载更多栏 */
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);

		// The callback runs on the UI thread after initData returns, so mViews and the footer
		// listener below already exist when it builds the pages.
		ResponseOnGetCardNotificationLM(paras);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the next page of the current category; if that request fails, the
				// pageIndex it used is rolled back.
				pageIndex++;
				ResponseOnClickGetXxlmList(paras,currentTypecode, pageIndex, pageSize);
			}
		});
		mViews = new ArrayList<View>();
		lv_result.setOnItemClickListener(this);

	}

	public void ResponseOnGetCardNotificationLM(final String paras) {
		// 获取版面
		new AsyncTask<Void, Void, ComResult>() {
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				dialogDismiss();
				if (comResult.isSuccess()) {
					Object obj = comResult.getObject();
					// A null result or the text "null" means there are no categories, so a single
					// list is loaded instead.
					if(obj == null || obj.toString().equals("null")){
						iv_lable.setVisibility(View.GONE);
						adapterView(false);
						pageIndex = 1;
						String Type = null;
						// The category code is the value of the last parameter that contains
						// "type"; for example, "id=3&type=7" gives "7".
						String[] pa = paras.split("&");
						for (int i = 0; i < pa.length; i++) {
							if(pa[i].contains("type")){
								String[] type = pa[i].split("=");
								Type = type[1];
							}
						}
						ResponseOnClickGetXxlmList(paras,Type, pageIndex,pageSize);
						currentTypecode = Type;
						// The single list becomes page 0, and the pager adapter that shows it is
						// set when the list request returns.
						lv_results[0] = (ListView) CommonInfomationActivity.this
								.getLayoutInflater().inflate(R.layout.layout_2, null)
								.findViewById(R.id.lv_subsidy_result);
						lv_result = lv_results[0];
						mViews.add(lv_results[0]);
						lv_result.setOnItemClickListener(CommonInfomationActivity.this);
						return;
					}
					
					// The indicator appears only when there is more than one tab; showData updates
					// COUNT after this check.
					if(COUNT > 1){
						iv_lable.setVisibility(View.VISIBLE);
					}
					
					List<USearchType> serchs = (List<USearchType>) obj;
					showData(serchs);
				} else {
					if (isFinishing()) {
						return;
					}
					iv_lable.setVisibility(View.GONE);
					openDialog(headTitle, comResult.getMessage(),
							R.drawable.schoolcard_error, null);
				}

			};

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (isFinishing()) {
					return;
				}
				showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				return iNoticeService
						.getCommonInfomation(paras);
			}
		}.execute();
	}

	protected void showData(List<USearchType> serchs) {
		try {
			int length = serchs.size();
			typeCode = new String[length];
			lmmc = new String[length];

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					android.widget.RadioGroup.LayoutParams.WRAP_CONTENT,
					android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
			// Each tab is px_width divided by the tab count, up to three tabs; with more, the row
			// scrolls horizontally.
			COUNT = length;
			params.width = px_width / COUNT;
			if (COUNT <= 3) {
				params.width = px_width / COUNT;
			} else {
				params.width = px_width / 3;
			}

			for (int i = 0; i < length; i++) {
				
				
				// Each category's list is created before its tab, so typeCode[i] and lv_results[i]
				// are ready when checking the first button fires the listener.
				lv_results[i] = (ListView) this.getLayoutInflater()
						.inflate(R.layout.layout_2, null)
						.findViewById(R.id.lv_subsidy_result);
				mViews.add(lv_results[i]);
				
				typeCode[i] = serchs.get(i).getCode();
				lmmc[i] = serchs.get(i).getName();
				
				RadioButton rb = (RadioButton) LayoutInflater.from(this)
						.inflate(R.layout.comm_rb, null);
				rb.setText(lmmc[i]);
				// Ids start at 1, and the listeners subtract 1 to index typeCode, lv_results and
				// the pager.
				rb.setId(i + 1);

				final ColorStateList csl = getResources().getColorStateList(
						R.drawable.color_b2g);
				rb.setTextColor(csl);
				rb.setLayoutParams(params);
				rg_commoninfomation_type.addView(rb);

				View line = LayoutInflater.from(this).inflate(
						R.layout.ver_divide_line, null);
				RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(1,RadioGroup.LayoutParams.FILL_PARENT);// 这里的1是指1像素，将高度设为MATCH_PARENT
				params2.gravity = Gravity.CENTER_VERTICAL;
				params2.setMargins(0, 15, 0, 15);
				line.setLayoutParams(params2);
				// Each button is followed by a divider except the last, so button i always sits at
				// child index 2 * i, which the scrolling and page-change code depend on.
				if (i != (length - 1)) {// 最后一个条目不加分割线
					rg_commoninfomation_type.addView(line);
				}
				// Inside the loop the first button is checked again on every pass, but only the
				// first pass changes its state, so the listener runs once, for category 0.
				adaptView(length);
				((RadioButton) rg_commoninfomation_type.getChildAt(0))
						.setChecked(true);
			}
		} catch (Exception e) {
			// An exception stops the remaining tabs from being built and is only printed.
			e.printStackTrace();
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
		}
	}

	protected List<FAQInfo> faqInfos;
	int pageSize = 10,pageIndex = 1;

	public void ResponseOnClickGetXxlmList(final String paras,final String typecode,
			final int pageIndex, final int pageSize) {
		// 向服务器获取某一版面下的信息条目
		commonInfoasy = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (isFinishing()) {
					return;
				}
				showDialog(1);
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				dialogDismiss();
				if(COUNT > 1){
					iv_lable.setVisibility(View.VISIBLE);
				}
				if (comResult.isSuccess()) {
					// The pager adapter is set lazily, after the first list response, once mViews
					// holds the pages.
					if (mViewPager.getAdapter() == null) {
						mViewPager.setAdapter(new MyPagerAdapter());
					}
					
					Object obj = comResult.getObject();
					// No entries: on a first page the list shows the empty view; on a later page
					// the footer is removed and a toast reports the end.
					if(obj ==null){
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
						lv_result.removeFooterView(footView);
						if (!isfirst) {
							Toast.makeText(CommonInfomationActivity.this,
									R.string.flush_success, 0).show();
						}
						return;
					}
					if(obj.toString().equals("null") ){
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
						lv_result.removeFooterView(footView);
						if (!isfirst) {
							Toast.makeText(CommonInfomationActivity.this,
									R.string.flush_success, 0).show();
						}
						return;
					}
					
					faqInfos = (List<FAQInfo>) obj;
					if (isFinishing()) {
						return;
					}

					showContentData(faqInfos,typecode);

				} else {
					// Resets the field, not the parameter, so the next footer click asks for the
					// same page again.
					CommonInfomationActivity.this.pageIndex = pageIndex - 1;
					if (mViewPager.getAdapter() == null) {
						mViewPager.setAdapter(new MyPagerAdapter());
					}

					if (isfirst) {
						lv_result.setEmptyView(nullView);
					}

					if (isFinishing()) {
						return;
					}
					openDialog(headTitle, comResult.getMessage(),
							R.drawable.schoolcard_error, null);
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				return iNoticeService.getCommonInfomationList(paras,typecode, pageIndex,
						pageSize);
			}
		}.execute();
	}

	/**
	 * On a first page the footer is added before setAdapter, a new adapter is created, and a page
	 * shorter than pageSize (for example 7 of 10) removes the footer because nothing more remains.
	 * On later pages entries are appended, but if the category changed since the last page the
	 * adapter is emptied first.
	 */
	protected void showContentData(List<FAQInfo> faqInfos,String newtype) {
		if (isfirst) {
			oldtype = newtype;
			lv_result.addFooterView(footView);
			listAdapter = new FAQAdapter(this, faqInfos);
			lv_result.setAdapter(listAdapter);
			if (faqInfos.size() < pageSize) {
				lv_result.removeFooterView(footView);
			}
		} else {
			if (faqInfos.size() < pageSize) {
				lv_result.removeFooterView(footView);
				Toast.makeText(this, R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			if (oldtype.equals(newtype)) {
				listAdapter.AddMore(faqInfos);
			} else {
				listAdapter.Clean();
				oldtype = newtype;
				listAdapter.AddMore(faqInfos);
			}
		}
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Stays true until the first page of the current category is shown; onGrChangede sets it back.
	 */
	boolean isfirst = true;

	/**
	 * Empties the most recently received page list when the tab changes.
	 */
	private void Clear() {
		if (faqInfos != null) {
			faqInfos.clear();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition on the list accounts for the footer; for ID 42 the address becomes url
		// + "42&needHeader=false".
		FAQInfo info = (FAQInfo) parent
				.getItemAtPosition(position);
		String id1 = String.valueOf(info.getID());
		String finalurl = url + id1 + "&needHeader=false";
		Intent in = new Intent(this,brameza.commerce.activity.CommonWebViewDetails.class);
		in.putExtra("url", finalurl);
		startActivity(in);
		// 适配动画.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		TranslateAnimation translateAnimation;
		float current_dis = 0;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// With three or more tabs the row is scrolled so the chosen tab is brought into view.
			if(COUNT >= 3){
				int left_inch = getCurrentCheckedRadioLeft(checkedId - 1, px_width/3);
				hs_common_horizontalScrollView.smoothScrollTo(left_inch, 0);
			}
			onGrChangede(checkedId);
			Clear();
			
		}

		private void onGrChangede(int checkedId) {
			// Resets paging so the next response counts as a first page and builds a fresh
			// adapter.
			isfirst = true;
			nullView.setVisibility(View.GONE);
			mViewPager.setCurrentItem(checkedId - 1);
			lv_result = lv_results[checkedId - 1];
			footerText.setVisibility(View.VISIBLE);
			pageIndex = 1;
			footerText.setVisibility(View.VISIBLE);
			// 界面移动
			if(COUNT >= 3){

				// The second argument assigns current_dis after the first argument has read it, so
				// the animation runs from the old offset to the new one. The integer part is
				// computed first; for example, px_width 1080, COUNT 2 and tab 2 give 540 - 0.25 =
				// 539.75.
				translateAnimation = new TranslateAnimation(
						current_dis,
						current_dis = (float) ((checkedId - 1) * px_width
								/ 3 - 0.25), 0, 0);
			}else{
				translateAnimation = new TranslateAnimation(
						current_dis,
						current_dis = (float) ((checkedId - 1) * px_width
								/ COUNT - 0.25), 0, 0);
			}
			
			// Keeps the indicator at its end offset after the animation.
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);
			iv_lable.startAnimation(translateAnimation);

			ResponseOnClickGetXxlmList(paras,typeCode[checkedId - 1],
					pageIndex, pageSize);
			currentTypecode = typeCode[checkedId - 1];
			// The footer is added and then removed straight away, since the count is then above
			// zero; showContentData adds it back when a full first page arrives.
			lv_result.addFooterView(footView);
			// Until the response arrives, the list shows whatever the shared adapter holds, which
			// is null on the first selection.
			lv_result.setAdapter(listAdapter);
			if (lv_result.getFooterViewsCount() > 0) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setOnItemClickListener(CommonInfomationActivity.this);
		}

		/**
		 * Returns the scroll offset that places the checked tab one tab-width from the left: width
		 * 360 and position 3 give 720. Position 0, or a button that is not checked, gives 0.
		 */
		private int getCurrentCheckedRadioLeft(int position, int width) {

			int left = 0;
			// Buttons sit at even child indexes because a divider follows each one.
			RadioButton rb = (RadioButton) rg_commoninfomation_type.getChildAt(position * 2);

			if (rb.isChecked()) {
				if (position != 0) {
					left = width * position - width;
				}else{
					left = 0;
				}
			}

			return left;
		}
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void destroyItem(View container, int position, Object obj) {

			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			// view全部添加完之后执行
		}

		@Override
		public int getCount() {
			// view的个数
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				// A view can have only one parent, so it is detached from any earlier container
				// before it is added to the pager.
				if (mViews.get(position).getParent() == null) {
					((ViewPager) container).addView(mViews.get(position), 0);
				} else {
					ViewGroup parent = (ViewGroup) mViews.get(position)
							.getParent();
					parent.removeView(mViews.get(position));
					((ViewPager) container).addView(mViews.get(position), 0);
				}
			} catch (Exception e) {
				Log.d("parent=", "" + mViews.get(position).getParent()
						+ "");
				e.printStackTrace();
			}
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so nothing is restored either.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Clicking the matching button runs onCheckedChanged. A click on an already checked
			// radio button does not change it, so setCurrentItem in onGrChangede does not start a
			// loop.
			rg_commoninfomation_type.getChildAt(position * 2).performClick();
		}

	}
}
