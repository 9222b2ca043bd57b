/*
 * Shows a paged, searchable list of card records split across two tabs, picked by a radio group
 * and mirrored by a ViewPager, and opens a detail screen for a tapped record. A tab switch, a
 * search or a flagged resume resets paging and calls ResponseOnClickGetNfixCardList, which fetches
 * one page on a background thread and then either starts a new adapter or appends to temp_nfix.
 * The fields isfirst, pageIndex, CARDTYPE and lv_result are state shared by these paths: the tab
 * listener points lv_result at that tab's ListView and sets CARDTYPE, and the loader reads isfirst
 * to choose between starting and appending. A clickable footer asks for the next page and is
 * dropped once a page comes back shorter than pageSize. The swipe link, the search bar and the
 * submit button are only enabled when the school code equals "zju" ignoring case.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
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
import brameza.commerce.adapter.PickCardAdapter;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.core.IService.ICardService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NfxiCardInfo;
import brameza.core.service.CardServiceImpl;

public class NfixCard_ContentActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ImageView iv_title;
	private TextView tv_title;
	private ListView lv_result;
	private ImageButton ib_back,ib_type;
	private LinearLayout ll_back,ll_serch;
	private EditText et_search;
	private ImageButton ib_search;
	RelativeLayout footView;
	private TextView footerText;
	private String headTitle;
	
	ProgressBar loading_pro_bar;
	private View nullView;
	
	int pageSize = 10;
	int pageIndex = 1;
	boolean isfirst = true;
	boolean success = false;
	private String paras;
	PickCardAdapter listAdapter;
	protected List<NfxiCardInfo> nfixcardInfos;
	private List<NfxiCardInfo> temp_nfix;
	private ArrayList<View> mViews;
	private ListView[] lv_results = new ListView[2];
	private RadioGroup rg_type;
	private RadioButton rb_losscard;
	private RadioButton rb_getcard;
	
	private ImageView iv_label;
	private ViewPager mViewPager;
	private RelativeLayout rl_titem;
	/**
	 * Card type sent to the service: "1" for the rb_losscard tab and "0" for the rb_getcard tab,
	 * set by the tab listener.
	 */
	public String CARDTYPE = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups made during the
		// superclass's onCreate already find the pickcard views.
		setContentView(R.layout.pickcard);
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A static flag in Const asks for a reload; clearing it first means later resumes do not
		// reload again, and the reload starts from page 1 with an empty search.
		if(Const.isGetNfixCard){
			Const.isGetNfixCard = false;
			GetSearchResult("");		
		}
	}
	
	
	
	
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton)findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout)findViewById(R.id.ll_header_back);
		et_search = (EditText)findViewById(R.id.et_search_text);
		ib_search = (ImageButton)findViewById(R.id.ib_search);
		// The footer is inflated with no parent and only attached to a list once a first page
		// arrives; its own spinner stays hidden because loading is shown with a dialog instead.
		footView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		
		nullView= getLayoutInflater().inflate(R.layout.nullview, null);
		
		rg_type = (RadioGroup) this.findViewById(R.id.rg_card_type);
		
		rb_losscard = (RadioButton) findViewById(R.id.rb_losscard);
		rb_getcard = (RadioButton) findViewById(R.id.rb_getcard);
		
		iv_label = (ImageView) findViewById(R.id.iv_card_label);
		mViewPager = (ViewPager) findViewById(R.id.vp_pager);
		lv_result = (ListView)findViewById(R.id.lv_container);
		
		
		rl_titem = (RelativeLayout) findViewById(R.id.rl_titem);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
	}

	@Override
	protected void setListener() {
		
		rg_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ib_type.setOnClickListener(this);
		ib_search.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Only for this school code does the pager react to swipes and the tab row and search bar
		// become visible.
		if(GetSchoolCode().equalsIgnoreCase("zju")){
			mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
			rl_titem.setVisibility(View.VISIBLE);
			ll_serch.setVisibility(View.VISIBLE);
			
			GetResId resid = new GetResId(this);
			int ib_type_sub = resid.getResDrawableIdFromStr(GetSchoolCode(), "ib_selector");
			// A result of 0 means no school-specific drawable was found, so the type button keeps
			// its layout state.
			if (ib_type_sub != 0){
				ib_type.setVisibility(View.VISIBLE);
				ib_type.setBackgroundResource(ib_type_sub);
			}
		}
		
		nullView.setVisibility(View.GONE);
		// nullView is laid over the whole screen at full size but hidden; setEmptyView later
		// decides when it shows.
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv_title.setVisibility(View.INVISIBLE);
		
		mViews = new ArrayList<View>();
		
		// One ListView per tab, each inflated from layout_2; index 0 belongs to CARDTYPE "1" and
		// index 1 to CARDTYPE "0", matching the ViewPager pages.
		for(int i=0; i<2; i++){
			lv_results[i] = (ListView)getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
			mViews.add(lv_results[i]);
		}
		
		mViewPager.setAdapter(new MyPagerAdapter());
		adaptView();
		
		Intent in = getIntent();
		// The starting Intent must carry extras; HeadTitle becomes both the header text and the
		// title of error dialogs.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		
		
		tv_title.setText(headTitle);
		
		// This listener is set on the list found in the layout; once a tab is chosen lv_result
		// points to a pager list, which gets the activity itself as its listener.
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				Intent in = new Intent(NfixCard_ContentActivity.this, NfixCard_DetailActivity.class);
				in.putExtra("nfixcardInfo",temp_nfix.get(position));
				in.putExtra("CARDTYPE", CARDTYPE);
				startActivity(in);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		
		footView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// pageIndex is raised before the request and lowered again on failure, so a failed
				// page is retried on the next tap.
				pageIndex++;
				ResponseOnClickGetNfixCardList(pageIndex, pageSize, et_search.getText().toString(), CARDTYPE);
			}
		});
		
		getIntent().getStringExtra("lmid");
		// Clicking the first radio button fires MyOnCheckedChangeListener, which loads page 1 of
		// card type "1".
		rb_losscard.performClick();
	}

	/**
	 * Loads one page and merges it into the shown list; the service call uses the CARDTYPE field
	 * as it is when doInBackground runs.
	 */
	public void ResponseOnClickGetNfixCardList(final int pageIndex,final int pageSize,
			final String searchcondition,final String codetype) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				ICardService cardser = new CardServiceImpl(GetServerUrl(),NfixCard_ContentActivity.this);
				return cardser.getNfixCardList(pageIndex, pageSize, searchcondition,CARDTYPE);

			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				// Closes the dialog opened by showDialog(1) in onPreExecute, whatever the outcome.
				dialogDismiss();
				nullView.setVisibility(View.GONE);
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						// The service result is expected to hold a List of NfxiCardInfo for the
						// requested page.
						nfixcardInfos = (List<NfxiCardInfo>) obj;
						
						if(isfirst){
							// The footer is added before setAdapter, as older ListView versions
							// require, and removed at once if the page is short: with pageSize 10,
							// a first page of 7 drops it, a page of 10 keeps it.
							lv_result.addFooterView(footView);
							listAdapter = new PickCardAdapter(NfixCard_ContentActivity.this, nfixcardInfos);
							lv_result.setAdapter(listAdapter);
								
							if(nfixcardInfos.size()<pageSize){
								lv_result.removeFooterView(footView);
							}
							// temp_nfix refers to the list handed to the adapter; later pages are
							// appended to it and shown through notifyDataSetChanged, and item
							// clicks index into it.
							temp_nfix = nfixcardInfos;			
						}else{
							// A short later page is the last one: if page 3 returns 4 of 10
							// records, the footer goes and a toast confirms the refresh.
							if(nfixcardInfos.size()<pageSize){
								lv_result.removeFooterView(footView);
								Toast.makeText(NfixCard_ContentActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
							}
							temp_nfix.addAll(nfixcardInfos);
						}
						listAdapter.notifyDataSetChanged();
					} else {
						// A success with no data object is treated as an empty result.
						lv_result.removeFooterView(footView);
						lv_result.setEmptyView(nullView);
					}
				} else {
					if(isfirst){
						lv_result.removeFooterView(footView);
						lv_result.setEmptyView(nullView);
					}else{
						// The requested page number parameter shadows the field, so the field is
						// reached through the outer instance and set back to the last page that
						// loaded.
						NfixCard_ContentActivity.this.pageIndex = pageIndex - 1;
					}
					openDialog(headTitle, result.getMessage(),R.drawable.schoolcard_error);
				}
				
				// Set after every response, success or failure, so the next footer tap appends
				// instead of starting over.
				isfirst = false;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
				// Clears the empty view during loading so nullView does not show while the request
				// runs.
				lv_result.setEmptyView(null);
			}
		}.execute();
	}
	
	private void adaptView() {
		
		adapterView(false);
		// The tab indicator is half of px_width wide and 10 pixels high, one slot per tab; the tab
		// listener slides it by that same half width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 2, 10);
		iv_label.setLayoutParams(params);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with an exit animation and is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
		    finish();
		    
		    overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
		    
		}
		return super.onKeyDown(keyCode, event);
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
		case R.id.ib_header_type:
			 Intent in = new Intent();
			 in.setClass(NfixCard_ContentActivity.this, NfixCard_SubmitActivity.class);
			 startActivity(in);
			 break;
		case R.id.ib_search:
			GetSearchResult(et_search.getText().toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts a fresh search: paging goes back to page 1 and the shown list is emptied in place
	 * before the first page is requested.
	 */
	private void GetSearchResult(String searchcondition){
		isfirst = true;
		pageIndex = 1;
		if(temp_nfix !=null){
			temp_nfix.clear();
		}		
		// A non-null adapter means a load has run before and may have left the footer attached;
		// the first-page branch adds it again.
		if(listAdapter != null){
			lv_result.removeFooterView(footView);	
		}
		ResponseOnClickGetNfixCardList(pageIndex, pageSize, searchcondition, CARDTYPE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent in = new Intent(NfixCard_ContentActivity.this, NfixCard_DetailActivity.class);
		in.putExtra("nfixcardInfo", temp_nfix.get(position));
		in.putExtra("CARDTYPE", CARDTYPE);
		startActivity(in);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	
	/**
	 * Switches tabs: detaches the footer from the old list, points lv_result at the tab's pager
	 * list, resets search and paging, slides the indicator and loads page 1 of the new card type.
	 */
	private class MyOnCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		/**
		 * Holds the indicator's current x offset so each animation starts where the last one
		 * ended; setFillAfter keeps it there. With px_width 720 the second tab sits at 359.75.
		 */
		float current_dis = 0;
		TranslateAnimation translateAnimation;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rb_losscard) {
				lv_result.removeFooterView(footView);
				lv_result = lv_results[0];
				
				// A list that had an adapter gets its footer and adapter removed, so the
				// first-page branch can add the footer and a new adapter cleanly.
				if(lv_result.getAdapter()!=null){
					if (lv_result.getFooterViewsCount() >= 1) {
						lv_result.removeFooterView(footView);
					}			
					lv_result.setAdapter(null);
				}
				
				et_search.setText("");
				mViewPager.setCurrentItem(0);
				isfirst = true;
				pageIndex = 1;
				translateAnimation = new TranslateAnimation(current_dis, 0, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);
				CARDTYPE = "1";
				current_dis = 0;
				ResponseOnClickGetNfixCardList(pageIndex, pageSize,
						et_search.getText().toString(),
						CARDTYPE);
				
			} else if (checkedId == R.id.rb_getcard) {
				lv_result.removeFooterView(footView);
				lv_result = lv_results[1];
				
				if(lv_result.getAdapter()!=null){
					if (lv_result.getFooterViewsCount() >= 1) {
						lv_result.removeFooterView(footView);
					}		
					lv_result.setAdapter(null);
				}
			
				et_search.setText("");
				
				mViewPager.setCurrentItem(1);
				isfirst = true;
				pageIndex = 1;
				translateAnimation = new TranslateAnimation(current_dis,
						(float) (px_width / 2 - 0.25), 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);
				CARDTYPE = "0";
				ResponseOnClickGetNfixCardList(pageIndex, pageSize,
						et_search.getText().toString(),
						CARDTYPE);
				current_dis = (float) (px_width / 2 - 0.25);
				
			}
			// Whichever list is now current gets the activity as item listener, opening the detail
			// screen for temp_nfix at the tapped position.
			lv_result.setOnItemClickListener(NfixCard_ContentActivity.this);
		}
	}

	/**
	 * Serves the two tab ListViews as pages; a view still attached to another parent is detached
	 * first, because a View can only have one parent.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(View container, int position) {
			try{
				if(mViews.get(position).getParent()==null){
					((ViewPager) container).addView(mViews.get(position), 0);
				}else{
					
					((ViewGroup)mViews.get(position).getParent()).removeView(mViews.get(position));
					((ViewPager)container).addView(mViews.get(position), 0);
				}				
			}catch(Exception e){
				Log.d("parent=", mViews.get(position).getParent()+"");
				e.printStackTrace();
			}			
			return mViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public int getCount() {
			// Any other school code gets a single page, so the second list cannot be reached by
			// swiping.
			if(GetSchoolCode().equalsIgnoreCase("zju"))
				return mViews.size();
			else
				return 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the views themselves, so an identity check matches a page to its object.
			return arg0 == arg1;
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position,Object object) {
			super.setPrimaryItem(container, position, object);
			// Refreshes the shown list each time a page becomes the primary item.
			if(listAdapter!=null){
				listAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void finishUpdate(View container) {}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no pager state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {}
	}
	
	/**
	 * Swiping to a page clicks that page's radio button, which runs the tab listener and loads the
	 * page's card type; page 1 maps to child 2.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
			// radio buttons sit at every second child of the group
			rg_type.getChildAt(position * 2).performClick();
		}
		@Override
		public void onPageScrollStateChanged(int state) {}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		
	}
}
