/*
 * Shows one date range's payment records as a list that grows a page at a time, with the range
 * read from the launching intent. getInfoFromNet runs a background request for page pageIndex of
 * pageSize rows. Its result either goes to showData, ends the list, sends the user to login, or
 * shows an error. showData builds the adapter over the first page and appends later pages, using
 * the footer row as a "load more" button until a short page arrives. Tapping a row opens the
 * detail screen with that row's fields. onPause and onResume together cancel and re-send a request
 * that is still running.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.PaymentQueryAdapter;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.commerce.activity.widget.LoadingStateView;
import brameza.core.IService.ISynPayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.service.SynPayService;

/**
 * 交易记录查询
 */
public class PaymentQueryActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageView iv_title; // 主页标题图标ImageView
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;

	private LinearLayout ll_back; // 回退

	private RelativeLayout rl_allcontent;

	/**
	 * Stays true until showData has shown a first page. It decides between building the adapter
	 * and appending to it, and whether the empty view is used.
	 */
	private boolean isfirst = true;// 是否首次加载
	private boolean success = true;
	private String headTitle;

	RelativeLayout footView;
	private TextView footerText;
	private ProgressBar loading_pro_bar;

	PaymentQueryAdapter listAdapter;
	private ListView lv_result; // 缴费记录查询结果ListView
	
	private View nullView;

	private TextView starend_time;

	private ISynPayService isynPayService;
	private String startime;
	private String endtime;
	/**
	 * One-based page number sent to the server. A footer tap raises it before the request, and a
	 * failed later page lowers it again so the next tap asks for the same page.
	 */
	private int pageIndex = 1;
	/**
	 * A page with fewer rows than this is treated as the last one, and the footer row is removed.
	 */
	private int pageSize = 10;
	private LoadingStateView mLoadingStateView;

	private List<PaymentQuerySub> paymentquerySubs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.paymentquery);
		super.onCreate(savedInstanceState);
	}

	private AsyncTask<Void, Void, ComResult> mysyn;
	/**
	 * Set by onPause only when it actually cancelled a running request, so onResume re-sends just
	 * that one.
	 */
	private boolean reloadOnResume = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (reloadOnResume) {
			reloadOnResume = false;
			getInfoFromNet();
		}
	}

	protected void onPause() {
		super.onPause();
		// mysyn is assigned only in getInfoFromNet; cancel(true) stops onPostExecute from touching
		// this screen after it leaves the foreground, and a page request cancelled here is
		// re-sent on resume.
		if (mysyn.cancel(true)) {
			dialogDismiss();
			reloadOnResume = true;
		}
	};

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_paymentquery_result);
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		starend_time = (TextView) findViewById(R.id.tv_paymentquery_date);

		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);

		loading_pro_bar.setVisibility(View.GONE);

		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.dat, 1, starend_time, 54f,
				54f);
		rl_allcontent = (RelativeLayout) findViewById(R.id.rl_allcontent);
		mLoadingStateView = (LoadingStateView) findViewById(R.id.loading_view);
	}

	@Override
	protected void setListener() {
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		nullView.setVisibility(View.GONE);
		// The empty-state view is laid over the whole content but starts hidden. Once it is handed
		// to setEmptyView, the ListView shows or hides it.
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Intent in = getIntent();
		isynPayService= new SynPayService(GetServerUrl(), this);
		 // The intent must carry extras holding both startime and endtime. They are sent unchanged
		 // with every page request.
		 startime=in.getExtras().getString("startime");
		 endtime=in.getExtras().getString("endtime");
		 
		 starend_time.setText(startime+" \u2014 "+endtime);
		headTitle="交易记录查询";
		tv_title.setText(headTitle);	
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				String jnl=((TextView)view.
						findViewById(R.id.tv_paymentquery_jnl)).getText().toString();
	            Intent in=new Intent(PaymentQueryActivity.this,PaymentQuery_DetailActivity.class);
	           
	            // The row position indexes paymentquerySubs directly because the list has no
	            // header views. That list is the one the adapter displays.
	            PaymentQuerySub paymentQuerySub=paymentquerySubs.get(arg2);
	            in.putExtra("jnl", paymentQuerySub.getJnl());
	            in.putExtra("TradeTime", paymentQuerySub.getTradeTime());
	            in.putExtra("TradeName", paymentQuerySub.getTradeName());
	            in.putExtra("Amt", paymentQuerySub.getAmt());
	            in.putExtra("Status", paymentQuerySub.getStatus());
	            in.putExtra("RecName", paymentQuerySub.getRecName());
	            in.putExtra("TradeWay", paymentQuerySub.getTradeWay());
	            PaymentQueryActivity.this.startActivity(in);
	            PaymentQueryActivity.this.overridePendingTransition(
	    				R.anim.push_left_in, R.anim.push_left_out);
			}
			
		});
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves to the next page before requesting it. onPostExecute undoes this if the
				// request fails.
				pageIndex++;
				getInfoFromNet();
			}
		});
		getInfoFromNet();
	}

	private void getInfoFromNet() {
		// A new task is made on every call because an AsyncTask instance can be executed only
		// once.
		mysyn = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					if (result.getObject() != null) {
						List<PaymentQuerySub> page = (List<PaymentQuerySub>) result.getObject();
						// the first page's list is the adapter's: later pages are added to it
						if (isfirst) {
							paymentquerySubs = page;
						}
						showData(page);
					}else{
						// A successful reply with no object means there are no more rows. The
						// footer goes away, and the first load shows the empty view while later
						// loads show a toast.
						lv_result.removeFooterView(footView);
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
						if(!isfirst){
							Toast.makeText(PaymentQueryActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT).show();
							}
					}
				} else if (result.IsNeedLogin()) {
					// The stored value is blanked before redirecting, and this screen's code is
					// passed along. Finishing here keeps this screen off the back stack.
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.PaymentQuerys.GetCode(), null);
					finish();
				} else {
					openDialog(headTitle, result.getMessage(),
							R.drawable.schoolcard_error);
					if (isfirst) {
						lv_result.setEmptyView(nullView);
					} else {
						// Rolls back the increment made by the footer tap, so retrying asks for
						// the same page.
						pageIndex--;
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The progress dialog stays up until onPostExecute or onPause dismisses it.
				showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				ComResult result = null;
				// Runs off the UI thread and reads pageIndex at run time, so it fetches the page
				// chosen just before execute.
				result = isynPayService.GetMyOrderLists(startime, endtime, pageIndex,
						pageSize, GetToken());

				return result;
			}

		};
		mysyn.execute();
	}

	protected void showData(List<PaymentQuerySub> result) {
		// 判断是否首次加载
		if (isfirst) {// 如果是  添加  FootView
			// The footer is added before setAdapter, as older ListView versions require. It is
			// then removed at once if the first page is short, for example 4 rows against a
			// pageSize of 10.
			lv_result.addFooterView(footView);
			listAdapter = new PaymentQueryAdapter(PaymentQueryActivity.this,
					paymentquerySubs);
           if(paymentquerySubs.size()<pageSize){
        	   lv_result.removeFooterView(footView);
           }
			lv_result.setAdapter(listAdapter);
		} else {// 加载更多
			// A short later page ends the list. For example, pages of 10, 10 and then 3 rows
			// remove the footer after the third page and show the toast.
			if(result.size()<pageSize){
        	   lv_result.removeFooterView(footView);
		  Toast.makeText(PaymentQueryActivity.this,
			R.string.flush_success, Toast.LENGTH_SHORT).show();
           }
			listAdapter.AddMore(result);
		}
		listAdapter.notifyDataSetChanged();// 刷新adapter
		// Only reached after a non-null page. A first load that fails or comes back empty leaves
		// this true.
		isfirst = false;
	}

	/** 调整控件 */
	private void adaptView() {
		adapterView(false);
	}

	/**
	 * 重写的back监听方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation and still passes the key to the superclass.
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
		}
	}

}
