/*
 * Shows news items grouped into columns, one radio button and one swipeable list page per column.
 * initData reads "Paras" and "HeadTitle" from the intent and asks the service for the column list
 * in a background task. showData builds the buttons, dividers and pages, then checks the first
 * button. Checking a button, or swiping to a page (which clicks the matching button), points
 * lv_result at that column's list, resets paging and requests page one. Pages arrive through
 * ResponseOnClickGetXxlmList into the shared listAdapter, the footer requests further pages, and
 * tapping an item opens a web detail screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.NewsNoticeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.common.utils.LogUtil;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NewsNotice;
import brameza.core.domain.USearchType;
import brameza.core.service.ThirdServiceImpl;

/**
 * 
 * @ClassName:NewsNoticeActivity
 * @Description:二级栏目公共类 已加入监听器
 * 
 */
public class NewsNoticeActivity extends SuperActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Column display names, parallel to typeCode; both are indexed by checkedId - 1 because button
	 * ids start at 1.
	 */
	protected String[] lmmc;

	protected String[] typeCode;

	/**
	 * Code of the selected column; it is sent with footer page requests and appended to the detail
	 * URL in onItemClick.
	 */
	protected String currentTypecode;
	
	/**
	 * The page most recently received; Clear empties it when the column changes.
	 */
	protected List<NewsNotice> newsNoticeInfo;

	private HorizontalScrollView hs_newsnotice_horizontalScrollView;
	/** 顶部标题 */
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageButton ib_type;
	NewsNoticeAdapter listAdapter;
	
	private RadioGroup rg_newsnotice_type;
	/**
	 * There is one ListView per column, filled by showData. The array starts with five slots, and
	 * showData resizes it to the number of columns.
	 */
	private  ListView[] lv_results = new ListView[5];

	/**
	 * Column count. It starts at 1 so that px_width / COUNT in adaptView has a non-zero divisor
	 * before the columns arrive.
	 */
	private int COUNT = 1;
	/** Service */
	private IThirdService iThirdService;

	private int length;
	int rb_width;
	int pageSize = 10;    //加载每页加载数
	/**
	 * One-based page number. The footer click raises it, a column change resets it to 1, and a
	 * failed later page rolls it back.
	 */
	int pageIndex = 1;
	/**
	 * The list shown for the current column. The selection listener and the no-column path
	 * reassign it to a page list.
	 */
	private ListView lv_result;

	RelativeLayout footView;
	ProgressBar loading_pro_bar;
	private TextView footerText;

	private View nullView;
	/**
	 * True until the current column's first page is shown. It chooses between the empty view and a
	 * toast, and between a new adapter and appending.
	 */
	boolean isfirst = true;          //是否是第一次加载数据
	/**
	 * Column whose items listAdapter currently holds; showContentData compares it with the
	 * incoming column.
	 */
	private String oldtype;
	private ImageView iv_lable;
	private String paras;
	private String headTitle;
	private ViewPager mViewPager;
	// 声明一个存放View的集合
	private ArrayList<View> mViews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.newsnotice);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {

		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		View lv_result_ListView =getLayoutInflater().inflate(R.layout.layout_2, null);
		lv_result = (ListView) lv_result_ListView.findViewById(R.id.lv_subsidy_result);

		rg_newsnotice_type = (RadioGroup) findViewById(R.id.rg_newsnotice_type);
		hs_newsnotice_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hs_newsnotice_horizontalScrollView);
		// windowWidth comes from the superclass; one button slot is a quarter of it.
		rb_width = windowWidth / 4;
		iv_lable = (ImageView) findViewById(R.id.iv_newsnotice_label);
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
	}

	@Override
	protected void setListener() {
		rg_newsnotice_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}
	
	@Override
	protected void initData() {

		nullView.setVisibility(View.GONE);
		// -1 is MATCH_PARENT for both dimensions, so the empty view covers the content area.
		addContentView(nullView, new LayoutParams(-1, -1));
		iv_title.setVisibility(View.INVISIBLE);
		// COUNT is still 1 here, so the label spans the full px_width until columns are known.
		adaptView(1);
		
		Intent in = getIntent();
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");

		// Without a Paras extra, the default query is chosen by comparing the title with one fixed
		// value.
		if (TextUtils.isEmpty(paras)) {
			if (headTitle.equals("新闻网")) {
				paras = "sysCode=Dreams&typeCode=XWW";
			} else
				paras = "sysCode=Dreams&typeCode=NewsNotice";
		}
		LogUtil.i("paras", paras);
		tv_title.setText(headTitle);
		adapterView(false);
		
		// The service must exist before the column request, because doInBackground uses it.
		iThirdService = new ThirdServiceImpl(GetServerUrl(), this);
		
		//点击底部加载更多数据
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		ResponseOnGetCardNotificationLM(paras);
		
		footView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {  //加载数据
				// The page number is advanced before the request; the failure branch of
				// ResponseOnClickGetXxlmList steps it back.
				pageIndex++;
				ResponseOnClickGetXxlmList(paras, currentTypecode, pageIndex, pageSize);
			}
		});
		
		// onPostExecute runs on the main thread after initData returns, so this list exists before
		// any page is added to it.
		mViews = new ArrayList<View>();
		lv_result.setOnItemClickListener(this);
	}
	
	/**
	 * Requests the column list, showing dialog 1 while pending. It builds either the column set or
	 * a single page.
	 */
	public void ResponseOnGetCardNotificationLM(final String paras) {
		new AsyncTask<Void, Void, ComResult>() {
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					Object obj = result.getObject();
					// A null result and the text "null" both mean the service returned no columns.
					if (obj == null || obj.toString().equals("null")) {

						iv_lable.setVisibility(View.GONE);
						adapterView(false);

						pageIndex = 1;
						String Type = null;
						// Takes the value of the last part containing "type". For
						// "sysCode=Dreams&typeCode=XWW" the second part matches, giving Type =
						// "XWW".
						String[] pa = paras.split("&");
						for (int i = 0; i < pa.length; i++) {
							if (pa[i].contains("type")) {
								String[] type = pa[i].split("=");
								Type = type[1];
							}
						}
						ResponseOnClickGetXxlmList(paras, Type, pageIndex,
								pageSize);
						currentTypecode = Type;
						// 最外层
						lv_results[0] = (ListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
						lv_result = lv_results[0];
						mViews.add(lv_results[0]);
						lv_result.setOnItemClickListener(NewsNoticeActivity.this);
						return;
					}
					// The sliding label is only useful with more than one column.
					if (COUNT > 1) {
						iv_lable.setVisibility(View.VISIBLE);
					}
					
					@SuppressWarnings("unchecked")
					List<USearchType> serchs = (List<USearchType>) obj;
					showData(serchs);
				} else {
					if (!isFinishing()) {
						iv_lable.setVisibility(View.GONE);
						openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_error);
					}
				}
			}

			protected void onPreExecute() {
				super.onPreExecute();
				if (!isFinishing()) {
					showDialog(1);
				}
			}

			@Override
			protected ComResult doInBackground(Void... arg0) {

					return iThirdService.getNewsNoticeLM(paras);
				}
		}.execute();
	}
	
	/**
	 * 绑定栏目
	 * @param serchs
	 */
	protected void showData(List<USearchType> serchs) {
		try {
			// All three arrays, and lv_results, are resized to the column count.
			int length = serchs.size();
			typeCode = new String[length];
			lmmc = new String[length];
			lv_results = new ListView[length];

			// 设置添加的对象
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			COUNT = length;
			// Each button gets an equal share, capped at three per screen. With px_width 1080, 2
			// columns get 540 each and 5 columns get 360 each, the rest reached by scrolling.
			params.width = px_width / COUNT;

		if (COUNT <= 3) {
			params.width = px_width / COUNT;
		}else {
			params.width = px_width / 3;
		}
		for (int i = 0; i < length; i++) {
			// 最外层
			lv_results[i] = (ListView) getLayoutInflater().inflate(
					R.layout.layout_2, null)
					.findViewById(R.id.lv_subsidy_result);
			mViews.add(lv_results[i]);

			typeCode[i] = serchs.get(i).getCode();
			lmmc[i] = serchs.get(i).getName();
			// 类型栏目
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.comm_rb, null);
			rb.setText(lmmc[i]);
			// Ids start at 1 so checkedId - 1 indexes typeCode, lmmc and lv_results.
			rb.setId(i + 1);
			rb.setTextColor(getResources()
					.getColor(R.color.font_normal_black_color));
			rb.setLayoutParams(params);
			rg_newsnotice_type.addView(rb);
			
			// 垂直分割线
			View v = LayoutInflater.from(NewsNoticeActivity.this).inflate(
					R.layout.ver_divide_line, null);
			RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(1,
					LayoutParams.MATCH_PARENT);
			params2.gravity = 0x10; // 垂直居中
			v.setLayoutParams(params2);
			// No divider follows the last button, so the children run button, divider, …, button:
			// 2n - 1 views, with button i at child 2i.
			if (i != length - 1) {
				rg_newsnotice_type.addView(v);
				}
				// On the first pass this checks button 1, which fires onCheckedChanged and loads
				// the first column. Later passes find it already checked and fire nothing.
				adaptView(length);
				// 默认选中第一个
				((RadioButton) rg_newsnotice_type.getChildAt(0)).setChecked(true);
			}
		} catch (Exception e) {
			// On an exception, the buttons and pages built so far stay in place.
			e.printStackTrace();
		}

	}
	
	/**
	 * Sizes the 10-pixel-high label under the buttons to one button's width: px_width / 3 with
	 * three or more columns, otherwise px_width / COUNT.
	 */
	private void adaptView(int length) { // 自动适应
		this.length =length;
		adapterView(false);
		LinearLayout.LayoutParams params;
		if (COUNT >= 3) {
			params = new LinearLayout.LayoutParams(px_width / 3, 10);
		} else {
			params = new LinearLayout.LayoutParams(px_width / COUNT, 10);
		}
		iv_lable.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Only the back button and back area close the screen; other clicks, including ib_type, do
		// nothing.
		switch (v.getId()) {
		case  R.id.ib_header_back :
		case R.id.ll_header_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取大小标题
	 * 
	 * @param paras
	 * @param typecode
	 * @param pageIndex
	 * @param pageSize
	 */
	public void ResponseOnClickGetXxlmList(final String paras,
			final String typecode, final int pageIndex, final int pageSize) {
		// Loads one page of a column. Results go to whatever lv_result points at when the callback
		// runs, so a column change while a request is pending redirects them.
		new AsyncTask<Void, Void, ComResult>() {
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (COUNT > 1) {
					iv_lable.setVisibility(View.VISIBLE);
				}
				if (result.isSuccess()) {
					 // The pager adapter is installed lazily on the first list response in either
					 // branch, by which time mViews holds all pages.
					 if (mViewPager.getAdapter() == null) {
						mViewPager.setAdapter(new MyPagerAdapter());}
					Object obj = result.getObject();
					// An empty page shows nullView if it was the first page; otherwise it means no
					// more pages, so the footer goes and a toast reports it.
					if (obj == null || obj.toString().equals("null")) {
						if (isfirst) {
							lv_result.setEmptyView(nullView); // 显示界面没有数据 即空数据
						}

						// 如果数据加载完毕,则移除footView
						lv_result.removeFooterView(footView);
						if (!isfirst) {
							Toast.makeText(NewsNoticeActivity.this,
									R.string.flush_success, 0).show();
						}
						return;
					}
					newsNoticeInfo = (List<NewsNotice>) obj; // 信息栏目
					showContentData(newsNoticeInfo, typecode);
				} else {
					 if (mViewPager.getAdapter() == null) {
							mViewPager.setAdapter(new MyPagerAdapter());}
					if (isfirst) {
						lv_result.setEmptyView(nullView);
					} else {
						// Rolls the page number back to the one before the failed request. If page
						// 3 fails, pageIndex becomes 2 and the next footer click asks for 3 again.
						NewsNoticeActivity.this.pageIndex = pageIndex - 1;
					}
					if (!isFinishing()) {
						openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_error);
					}
				}
			}

			protected void onPreExecute() {
				super.onPreExecute();
				if (!isFinishing()) {
					showDialog(1);
				}
			}

			@Override
			protected ComResult doInBackground(Void... arg0) {

					return iThirdService.getNewsNoticeList(paras, typecode,pageIndex, pageSize);

			}
		}.execute();
	}

	/**
	 * The first page of a column gets a new adapter; later pages are appended, or replace the
	 * items when the column differs.
	 */
	protected void showContentData(List<NewsNotice> newsNoticeInfo, String newtype) {
		
		if (isfirst) {
			oldtype = newtype;
			lv_result.addFooterView(footView);
			listAdapter = new NewsNoticeAdapter(this, newsNoticeInfo);
			
			// A short page means the last page. With pageSize 10 and 7 items, the footer is
			// removed at once.
			if (newsNoticeInfo.size() < pageSize) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setAdapter(listAdapter);

		} else {
			if (newsNoticeInfo.size() < pageSize) {
				// 如果数据加载完毕,则移除footView
				lv_result.removeFooterView(footView);
				Toast.makeText(this, R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			
			// 栏目改变时清空原有数据
			if (oldtype.equals(newtype)) {
				listAdapter.AddMore(newsNoticeInfo);
			} else {
				listAdapter.Clean();
				oldtype = newtype;
				listAdapter.AddMore(newsNoticeInfo);
			}
		}
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Serves the views in mViews as pages. instantiateItem detaches a page from any former parent
	 * before adding it, since a view can have only one parent.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void setPrimaryItem(ViewGroup container, int position,Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				if (mViews.get(position).getParent() == null) {
					((ViewPager) container).addView(mViews.get(position), 0);
				} else {

					((ViewGroup) mViews.get(position).getParent())
							.removeView(mViews.get(position));
					((ViewPager) container).addView(mViews.get(position), 0);
				}
			} catch (Exception e) {
				Log.d("parent=", "" + mViews.get(position).getParent());
				e.printStackTrace();
			}
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity identifies the page.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; pages are rebuilt from mViews.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		
	}

	private class MyPagerOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// 栏目之间夹着分割线，故按钮下标为页码的两倍
			int i = 2 * position;
			rg_newsnotice_type.getChildAt(i).performClick();
		}

	}

	private class MyOnCheckedChangeListener implements
			OnCheckedChangeListener {

		TranslateAnimation translateAnimation;
		/**
		 * Current horizontal offset of the label, used as the start of the next slide.
		 */
		float current_dis = 0;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Scrolling is only needed when three or more columns make the group wider than the
			// screen.
			if (COUNT >= 3) {		
				int left_inch = getCurrentCheckedRadioLeft(checkedId - 1,
						px_width / 3);
				hs_newsnotice_horizontalScrollView.smoothScrollTo(left_inch, 0);
			}
			onGrChangede(checkedId);
			// Empties the previous page list; the new request's result replaces the field when it
			// arrives.
			Clear();
		}

		private void onGrChangede(int checkedId) {

			// Resets paging so the coming response is handled as a first page.
			isfirst = true;
			nullView.setVisibility(View.GONE);
			mViewPager.setCurrentItem(checkedId - 1);
			lv_result = lv_results[checkedId - 1];
			footerText.setVisibility(View.VISIBLE);
			pageIndex = 1;
			footerText.setVisibility(View.VISIBLE);
			// 滑动时，线条跟着移动
			if (COUNT >= 3) {
				// Slides the label from current_dis to the selected slot, and the inline
				// assignment stores the end point. With px_width 1080, 5 columns and checkedId 3:
				// 2 * 1080 / 3 = 720 in integer arithmetic, minus 0.25 gives 719.75.
				translateAnimation = new TranslateAnimation(current_dis,
						current_dis = (float) (((checkedId - 1) * px_width / 3) - 0.25),
						0.0F, 0.0F);
			} else {
				translateAnimation = new TranslateAnimation(current_dis,
						current_dis = (float) ((checkedId - 1) * px_width / COUNT - 0.25),
						0.0F, 0.0F);
			}
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);// 100ms
			iv_lable.startAnimation(translateAnimation);
			ResponseOnClickGetXxlmList(paras, typeCode[checkedId - 1],
					pageIndex, pageSize); // 加载一级所对应的内容
			currentTypecode = typeCode[checkedId - 1]; // 当前选中栏目
			// Adding a footer before setAdapter makes the list wrap the adapter, which older
			// Android versions require for later footer changes. The footer is then removed until
			// showContentData decides.
			lv_result.addFooterView(footView);
			lv_result.setAdapter(listAdapter);
			if (lv_result.getFooterViewsCount() > 0) {
				lv_result.removeFooterView(footView);
			}
			// 添加监听
			lv_result.setOnItemClickListener(NewsNoticeActivity.this);
		}

		/**
		 * 计算选中栏目需要滚动到的横向位置
		 * @param position
		 * @param width
		 * @return int
		 */
		private int getCurrentCheckedRadioLeft(int position, int width) {
			// Returns width * (position - 1), leaving the selected column second of three visible.
			// Position 3 with width 360 scrolls to 720; position 0 scrolls to 0.
			RadioButton rb = (RadioButton) rg_newsnotice_type
					.getChildAt(position * 2);
			if (rb.isChecked()) {
				if (position != 0) {
					return width * position - width;
				}
			}
			return 0;
		}
	}

	/**
	 * Empties the last received page, if one exists.
	 */
	private void Clear() {
		if (newsNoticeInfo != null) {
			newsNoticeInfo.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		String id1 = String.valueOf(((NewsNotice) parent.getItemAtPosition(position)).getID()); // 取ID
		// Builds base + "/infopub/news/detail?code=" + column code + "&id=" + item id, e.g. code
		// XWW and id 42 end in "?code=XWW&id=42".
		String finalurl = url + currentTypecode + "&id=" + id1; // 添加参数
		 // 把ID传给Web
		Intent in = new Intent(this, CommonWebViewDetails.class);
		in.putExtra("url", finalurl);
		startActivity(in);

		// 过渡动画,由右侧渐渐划入
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
	}
    
	/**
	 * Read from MyApplication once, when the activity object is constructed.
	 */
	String url = MyApplication.getBaseURL()+"/infopub/news/detail?code=";

}
