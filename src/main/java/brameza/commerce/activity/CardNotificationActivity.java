/*
 * Shows card notices in tabs, one tab for each category, with a ViewPager that holds one ListView
 * for each category. On start it fetches the category list in the background. showTitleData then
 * builds a radio-button tab and a list page for each category and checks the first tab.
 * MyOnCheckedChangeListener reacts to that check by cancelling any running request and loading
 * page 1 of that category through ResponseOnClickGetXxlmList. The results go to showDetailData,
 * which either installs a fresh adapter or appends a further page; the footer view asks for the
 * next page. Swiping a page clicks the matching tab, and tapping a notice opens its detail page in
 * a web view.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import brameza.commerce.adapter.CommonInfomationAdapter;
import brameza.commerce.application.MyApplication;
import brameza.common.utils.LogUtil;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NoticeContent;
import brameza.core.domain.USearchType;
import brameza.core.service.NoticeServiceImpl;

/**
 * @ClassName: CardNotificationActivity
 * @Description: 一卡通通知公告
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CardNotificationActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 头部控件
	private ImageView iv_title; // 标题Logo
	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	private String headTitle;
	private LinearLayout ll_back; // 返回

	// lmid and lmmc are parallel arrays of category code and display name, indexed by tab id minus
	// one, and are rebuilt in showTitleData.
	String[] lmid;
	protected String[] lmmc;
	private RadioGroup rg_commoninfomation_type;
	private INoticeService iNoticeser;
	private List<NoticeContent> noticeContents;
	// getAllMessge fetches the categories and GetListResult fetches one list page; a tab change
	// cancels both, so a late reply never reaches onPostExecute against the newly selected list.
	private AsyncTask<Void, Void, ComResult> getAllMessge, GetListResult;
	private HorizontalScrollView hs_common_horizontalScrollView;
	private ImageView iv_lable;
	// lv_result is the list currently being filled; the request callbacks and paging read it, and
	// onChangeChecked and the no-category branch reassign it.
	private ListView lv_result;
	private ViewPager mViewPager;
	private View nullView;
	protected String currentLmid;
	private String oldlmid;
	CommonInfomationAdapter listAdapter;
	RelativeLayout footView;
	private TextView footerText;
	ProgressBar loading_pro_bar;
	// pageIndex is the 1-based page last requested; isfirst is true while the next list response
	// starts a category afresh, so it replaces the list instead of appending.
	int pageSize = 10;
	int pageIndex = 1;
	boolean isfirst = true;
	private List listString;
	// The default five slots serve the no-category branch, which uses only slot 0; showTitleData
	// otherwise replaces the array with one slot per category.
	private ListView [] lv_results = new ListView[5];
	private ArrayList<View> mViews;
	private String paras;
	private int length;
	List<String> contentId, tiTle, sendName,year,month,timer;
	 List<Integer> isSelect;
	 // The category count stays 1 until the categories arrive; tab width, label width and label
	 // slide distance all divide px_width by the smaller of COUNT and 3.
	 private int COUNT = 1;
	 private String TAG="CardNotificationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup the superclass performs
		// during its onCreate finds these views.
		setContentView(R.layout.commoninfomation);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		
		// This standalone list only serves until a tab is checked or the no-category branch runs;
		// both replace lv_result with a list held in lv_results.
		lv_result = (ListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
		rg_commoninfomation_type = (RadioGroup) findViewById(R.id.rg_commoninfomation_type);
		hs_common_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hs_common_horizontalScrollView);
		iv_lable = (ImageView) findViewById(R.id.iv_commoninfomation_label);
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		// Footer shared by whichever list is current; it is added and removed as pages arrive, and
		// its spinner starts hidden.
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		
	}

	@Override
	protected void setListener() {
		rg_commoninfomation_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener()); // 监听RadioGroup事件
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		footView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// 加载下一页
				pageIndex++;
				// pageIndex is raised before the request, lowered again if it fails and reset to 1
				// when a category is selected, so each footer click asks for the next page of
				// currentLmid.
				ResponseOnClickGetXxlmList(currentLmid, pageIndex, pageSize);
			}
			
		});
		lv_result.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		nullView.setVisibility(View.GONE);
		// nullView is laid over the whole content but hidden; it only appears once set as a list's
		// empty view.
		this.addContentView(nullView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		iv_title.setVisibility(View.INVISIBLE);
		// COUNT is still 1 here, so the underline label spans the full px_width until the real
		// category count is known.
		adaptView(1);
		Intent in = getIntent();
		// Requires the launching intent to carry extras; getExtras() returning null would throw
		// here.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		
		// The service must exist before the category request starts, since doInBackground calls
		// it.
		iNoticeser = new NoticeServiceImpl(GetServerUrl(), this);
		// The lists below are created after the request starts; onPostExecute runs on the main
		// thread only after initData returns, so mViews exists before showTitleData uses it.
		ResponseOnGetCardNotificationLM();
		tiTle = new ArrayList<String>();
		contentId = new ArrayList<String>();
		sendName = new ArrayList<String>();
		year = new ArrayList<String>();
		month = new ArrayList<String>();
		timer = new ArrayList<String>();
		isSelect = new ArrayList<Integer>();
		listString = new ArrayList<String>();
		mViews = new ArrayList<View>();
	}
	
	private void adaptView(int length) {
		// 判断界面长度,如果大于等于3,则按三等分设置,否则平均等份
		this.length = length;
		adapterView(false);
		LinearLayout.LayoutParams params = null;
		// With px_width 1080, COUNT 5 gives a 360-pixel label and COUNT 2 gives 540; the label
		// height is fixed at 10 pixels.
		if (COUNT >= 3)
			params = new LinearLayout.LayoutParams(px_width /3, 10);
		else
			params = new LinearLayout.LayoutParams(px_width / COUNT, 10);
		iv_lable.setLayoutParams(params);
		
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
	/**
	 * 网络请求,获取信息类目
	 */
	public void ResponseOnGetCardNotificationLM() {
		getAllMessge = new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... arg0) {
				return iNoticeser.getCardNotificationLM();
			}
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				new ProgressDialog(CardNotificationActivity.this);
				// The label is shown only when there is more than one category; a failure hides it
				// and shows the server's message in an error dialog.
				if (result.isSuccess()) {
					if (COUNT > 1) iv_lable.setVisibility(View.VISIBLE);
					showTitleData(result);
				} else {
					iv_lable.setVisibility(View.GONE);
					openDialog(headTitle, result.getMessage(),
							R.drawable.schoolcard_error, null);
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!isFinishing()) {
					showDialog(1);
				}
			}
		}.execute();
	}

	/**
	 * 从一卡通服务器加载  类目数据
	 * 
	 * @param result
	 */
	protected void showTitleData(ComResult result) {
		Object obj = result.getObject();
		if (obj != null && !((List) obj).isEmpty()) {
			final List<USearchType> searchTypes = (List<USearchType>) obj;
			// This local length shadows the field; adaptView stores it there.
			final int length = searchTypes.size();
			lmid = new String[length];
			lmmc = new String[length];
			lv_results = new ListView[length];
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			COUNT =length;
			// Each tab is px_width / COUNT wide, capped at three per screen; an empty category
			// list takes the no-category branch below.
			params.width = px_width / COUNT;
			// With px_width 1080, two categories give 540-pixel tabs and five give 360, so the
			// fourth and fifth tabs lie off screen and are reached by scrolling.
			if (COUNT <= 3) 
				params.width = px_width / COUNT;
			 else 
				
				params.width = px_width / 3;
			 // lv_results has one slot per category.
			 for (int i = 0; i< COUNT; i++) {
				 // 输出数据到ListView
				lv_results[i] = (ListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
				 // mViews is filled in category order, so page index equals tab id minus one.
				 mViews.add(lv_results[i]);
				
				 lmid[i] = searchTypes.get(i).getCode();
				 lmmc[i] = searchTypes.get(i).getName();
				 RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.comm_rb,null);
				 rb.setText(lmmc[i]);
				 // Tab ids start at 1, so checkedId - 1 indexes lmid, lv_results and the pager.
				 rb.setId(i + 1);
				 rb.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
				 rb.setLayoutParams(params);
				 rg_commoninfomation_type.addView(rb);
				 // 添加间隔
				 View v = LayoutInflater.from(this).inflate(R.layout.ver_divide_line,null);
				 RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(1,RadioGroup.LayoutParams.FILL_PARENT);
				 params2.setMargins(0, 15, 0, 15);
				 params2.gravity = Gravity.CENTER_VERTICAL;
				 v.setLayoutParams(params2);
				 // No divider follows the last tab, so three categories give children [tab1, div,
				 // tab2, div, tab3], and tab n sits at child 2*(n-1).
				 if (i != length -1)
					 rg_commoninfomation_type.addView(v);
				 // Checking child 0 fires onCheckedChanged only on the first pass, with id 1. By
				 // then lmid[0] and lv_results[0] are already filled, so page 1 of the first
				 // category loads. Later passes find it already checked and change nothing.
				 adaptView(length);
					 ((RadioButton) rg_commoninfomation_type.getChildAt(0)).setChecked(true);
			}
		} else {
			iv_lable.setVisibility(View.GONE);
			// 没有信息类目
			lmid = new String[2];
			// 初始lmid[1],用于直接把信息列表,用于一卡通公告
			lmid[1] = "null";
			currentLmid = lmid[1];
			// The request is started before lv_result is reassigned, but its onPostExecute runs
			// later on the main thread and so sees lv_results[0].
			ResponseOnClickGetXxlmList(lmid[1], pageIndex, pageSize);
			lv_results[0] =  (ListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
			lv_result = lv_results[0];
			mViews.add(lv_results[0]);
			lv_result.setOnItemClickListener(this);
		}
	}
	/**
	 * 
	 * @Description: 获取类目下的信息列表,从一卡通服务器加载 
	 * @param lmid
	 * @param pageIndex
	 * @param pageSize
	 */
	public void ResponseOnClickGetXxlmList(final String lmid, final int pageIndex,
			final int pageSize) {
		GetListResult = new AsyncTask<Void, Void, ComResult> () {
			@Override
			protected ComResult doInBackground(Void... arg0) {
				return iNoticeser.getCardNotificationList(lmid, pageIndex, pageSize);
			}
			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				// 重置加载状态-----------------开始
				loading_pro_bar.setVisibility(View.GONE);
				footerText.setText("加载更多");
				dialogDismiss();
				if (COUNT >1) iv_lable.setVisibility(View.VISIBLE);
				// 重置加载状态-----------------结束
				if (comResult.isSuccess()){
					// The pager adapter is attached on the first list reply, when mViews already
					// holds every page.
					if (mViewPager.getAdapter() == null ) mViewPager.setAdapter(new MyPagerAdapter());
					Object obj = comResult.getObject();
					// Both a null object and one whose text is "null" count as no data.
					if (obj != null && !obj.toString().equals("null")) {
						noticeContents = (List<NoticeContent>) obj;

						showDetailData(noticeContents,lmid);
					} else {
						if (isfirst)
						lv_result.setEmptyView(nullView);
						// The footer is removed because there is no further page to ask for.
						lv_result.removeFooterView(footView);
						if (!isfirst)
							Toast.makeText(CardNotificationActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT).show();
					}
				} else {
					// A failed next-page request undoes the footer's increment: if page 3 fails,
					// the field goes back to 2, so the next click asks for 3 again.
					if (!isfirst)
						CardNotificationActivity.this.pageIndex = pageIndex - 1;
					if (mViewPager.getAdapter() == null && isfirst) {
						lv_result.setEmptyView(nullView);
						mViewPager.setAdapter(new MyPagerAdapter());
					}
					openDialog(headTitle, comResult.getMessage(),
							R.drawable.schoolcard_error, null);
				}
				// 加载完成后 再加载更多
				isfirst = false;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!isFinishing()) {
					showDialog(1);
				}
			}
		}.execute();
	}
	
	/**
	 * 填充 主要信息 数据
	 * 
	 * @param noticeList
	 * @param lmidKey
	 */

	protected void showDetailData(List<NoticeContent> noticeList, String lmidKey) {
		if (isfirst){
			oldlmid = lmidKey;
			// The footer is added before setAdapter, which older ListView versions require.
			if (lv_result.getFooterViewsCount() <1) 
				lv_result.addFooterView(footView);
			listAdapter = new CommonInfomationAdapter(this, noticeList);
			lv_result.setAdapter(listAdapter);
			// A short page ends paging: 7 items with pageSize 10 removes the footer.
			if (noticeList.size() < pageSize && lv_result.getAdapter() != null)
				lv_result.removeFooterView(footView);

		} else {
			if (noticeList.size() < pageSize && lv_result.getAdapter() != null) {
				lv_result.removeFooterView(footView);
				Toast.makeText(this, R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			// Same category: the page is appended. A different category: the adapter is cleared
			// before the new items are added.
			if (oldlmid.equals(lmidKey))
				listAdapter.AddInfo(noticeList);
			else {
				listAdapter.Clean();
				oldlmid = lmidKey;
				listAdapter.AddInfo(noticeList);
			}

		}
		isfirst = false;
		// Runs for both branches, so the list redraws after a replace or an append.
		listAdapter.notifyDataSetChanged();
	}
	private void Clear(){
		if (noticeContents != null)
		noticeContents.clear();
	}
	// Serves the prebuilt per-category lists from mViews as pages; the view itself is the page
	// key.
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				// A View can have only one parent, so it is detached from any previous one before
				// being added, or addView would throw.
				if (mViews.get(position).getParent() == null)
					((ViewPager) container).addView(mViews.get(position), 0);
				else {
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
		public void finishUpdate(View container) {
		}
		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pager rebuilds pages from mViews instead of restoring
			// them.
			return null;
		}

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
			// Maps page n to the radio button at child 2n, skipping dividers. Clicking that button
			// checks it and triggers the load; an already checked button does not toggle, so
			// nothing reloads.
			rg_commoninfomation_type.getChildAt(position * 2).performClick();

		}
	}

	/**
	 * 
	 * @ClassName: MyOnCheckedChangeListener
	 * @Description: RadioGroup监听事件
	 * 
	 */
	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		TranslateAnimation translateAnimation;
		/**
		 * The label's last x offset, used as the start of its next slide.
		 */
		float current_dis = 0;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(COUNT>=3){
				// Scrolls the tab strip for the checked tab, whose index is checkedId - 1.
				int left_inch = getCurrentCheckedRadioLeft(checkedId - 1, px_width / 3);
				hs_common_horizontalScrollView.smoothScrollTo(left_inch, 0);
			}
			onChangeChecked(checkedId);
			Clear();
		}
		private void onChangeChecked(final int checkedId) {
			nullView.setVisibility(View.GONE);
			
			// Cancelling means neither task's onPostExecute runs, so stale data cannot land in the
			// newly selected list.
			getAllMessge.cancel(true);
			if(GetListResult != null) GetListResult.cancel(true);
			// 改变ViewPager页显示
			mViewPager.setCurrentItem(checkedId - 1);// 设置ViewPager当前页
			lv_result = lv_results[checkedId-1];
			// 横栏在移动的时候,重置pagerIndex,下次重新计算
			pageIndex =1;
			// 实现下按钮的跟随
			if(COUNT >=3){
				 // Slides the label from its last offset to the new tab: with COUNT 5, px_width
				 // 1080 and checkedId 3, the target is 2*1080/3 - 0.25 = 719.75.
				 translateAnimation = new TranslateAnimation(
						current_dis,
						current_dis = (float) ((checkedId - 1)
								* px_width/3 - 0.25), 0f,
						0f);
			}else{
				 translateAnimation = new TranslateAnimation(
						current_dis,
						current_dis = (float) ((checkedId - 1)
								* px_width / COUNT - 0.25), 0f,
						0f);
			}
			
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);
			iv_lable.startAnimation(translateAnimation);
			
			currentLmid = lmid[checkedId - 1];
			// isfirst, removing the footer and clearing the adapter together make the coming reply
			// install a fresh adapter on an empty list.
			isfirst = true;
			if (lv_result.getFooterViewsCount() > 0 && listAdapter != null) 
				lv_result.removeFooterView(footView);
			lv_result.setAdapter(null);
			ResponseOnClickGetXxlmList(lmid[checkedId - 1], pageIndex, pageSize);
			lv_result.setOnItemClickListener(CardNotificationActivity.this);

		}

		private int getCurrentCheckedRadioLeft(int position, int width) {

			RadioButton rb = (RadioButton) rg_commoninfomation_type
					.getChildAt(position * 2);

			// Leaves the previous tab at the left edge: position 3 with width 360 scrolls to 720.
			// Positions 0 and 1 both give 0.
			if (rb.isChecked()&&position!=0) {

				return width * position - width;

			} else
				return 0;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row's notice id selects the detail page; the row is expected to hold a
		// NoticeContent.
		String fbxxid = String.valueOf(((NoticeContent) (parent.getItemAtPosition(position))).getFBXXID());
		listAdapter.notifyDataSetChanged();
		LogUtil.i(TAG, "fbxxid-------------------->"
				+ fbxxid);

		// The detail URL is the app base URL plus the notice id, with needHeader=false.
		String url = MyApplication.getBaseURL()
				+ "/infopub/cardnotice/detail?fbxxid=" + fbxxid
				+ "&needHeader=false";
		Intent in = new Intent(this, CommonWebViewDetails.class);
		in.putExtra("url", url);
		startActivity(in);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}
}
