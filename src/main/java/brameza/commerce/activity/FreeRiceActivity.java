/*
 * Lists free-rice transactions for the user's card within a chosen date range, ten per page, with
 * a line of totals above the list. initData sets the default range and starts the first load; the
 * query button reloads from the date fields, and the list footer fetches the next page. Every load
 * runs through MyAsynForData, which writes its results into the comResult and sumResult fields on
 * the worker thread and reads them back on the UI thread. Rows from all pages gather in
 * allTrjnInfos, which the adapter displays, and PAGEINDEX tracks the last page requested.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.adapter.FreeRiceAdapter;
import brameza.commerce.utils.AllApp;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.VisibilityUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.TrjnInfo;
import brameza.core.service.FreeRiceService;

/**
 * 免费米饭，交易记录
 */
public class FreeRiceActivity extends SuperActivity implements View.OnClickListener{
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private Button btn_query;
	private TextView tv_begin;
	private TextView tv_end;
	private TextView tv_info;
	private ListView lv_freerice;
	private String paras;
	private String headTitle;
	private View nullView;
	private String begin_Date;
	private String end_Date;
	private FreeRiceService freeRiceService;
	private FreeRiceAdapter dateAdapter;
	/**
	 * Latest list and totals results: written in doInBackground and read in onPostExecute of the
	 * same task.
	 */
	private ComResult comResult;
	private ComResult sumResult;
	/**
	 * Page last requested. A new query resets it to 1 and each footer tap moves it forward.
	 */
	private int PAGEINDEX=1;
	/**
	 * Holds the rows from every loaded page. The adapter is built over this same list, so
	 * appending and calling notifyDataSetChanged is enough to show a new page.
	 */
	private final List<TrjnInfo> allTrjnInfos=new ArrayList<TrjnInfo>();
	private String cardno;
	/**
     * 底部加载更多布局
     */
    RelativeLayout footView;
    /**
     * TextView显示加载信息
     */
    private TextView footerText;
    /**
     * ProgressBar加载进度条
     */
    private ProgressBar loading_pro_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.freerice);
		super.onCreate(savedInstanceState);
		// The notice dialog opens on every creation, before any data loads.
		openDialog("提示", "免费米饭只能是在校正式学生享受，教职工、非全日制在校生没有记录。", R.drawable.schoolcard_right, null);
	}

	@Override
	/*
	 *装载View 的控件 
	 */
	protected void setUpView() {
		iv_title=(ImageView)findViewById(R.id.iv_header_title);
		ib_back=(ImageButton)findViewById(R.id.ib_header_back);
		tv_title=(TextView)findViewById(R.id.tv_header_title);
		ib_type=(ImageButton)findViewById(R.id.ib_header_type);
		ll_back=(LinearLayout)findViewById(R.id.ll_header_back);
		nullView=getLayoutInflater().inflate(R.layout.nullview, null);
		tv_begin=(TextView)findViewById(R.id.tv_freerice_begin);
		tv_end=(TextView)findViewById(R.id.tv_freerice_end);
		btn_query=(Button)findViewById(R.id.btn_freerice_query);
		tv_info=(TextView)findViewById(R.id.tv_freerice_allinfo);
		lv_freerice=(ListView)findViewById(R.id.freeRiceListView);
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);  
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);  
        loading_pro_bar.setVisibility(View.GONE);
        footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
        // The footer is added to the list here, before any adapter is set; a short page hides it
        // later.
        footView.setVisibility(View.VISIBLE);
        lv_freerice.addFooterView(footView);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		tv_begin.setOnClickListener(this);
		tv_end.setOnClickListener(this);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getListInfo(true);
			}

		});
	}

	@Override
	protected void initData() {
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		adaptView();
		iv_title.setVisibility(View.GONE);
		Intent intent=getIntent();
		// getExtras() is dereferenced directly, so this screen expects to be started with extras.
		paras=intent.getExtras().getString("Paras");
		if(intent.getExtras().getString("HeadTitle")!=null)
			headTitle=intent.getExtras().getString("HeadTitle");
		else
			headTitle="FreeRice";
		tv_title.setText(headTitle);
		adapterView(false);
		cardno=GetCardNo();
		freeRiceService=new FreeRiceService(GetServerUrl(), this);
		// The starting range comes from DateHelper.getDate with offsets -7 and 0. It is shown in
		// the two date fields that query() later reads back.
		begin_Date = DateHelper.getDate(-7);
		end_Date = DateHelper.getDate(0);
		tv_begin.setText(begin_Date);
		tv_end.setText(end_Date);
		getListInfo(false);
	}
	/*
	 * 适配View 控件的函数
	 */
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, tv_begin, 29f, 46f);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, tv_end, 29f, 46f);
	}
	/*
	 * 按时间段加载交易记录，ismore 为 true 时加载下一页
	 */
	private void getListInfo(boolean ismore){
		// Each load gets a new task that carries the current dates; ismore chooses between page 1
		// of a fresh query and the next page.
		new MyAsynForData(begin_Date,end_Date,ismore).execute("");
	}
	/*
	 * 查询时间以后触发查询函数，里面是一个异步访问
	 */
	private void query(){
		// Reads the range back from the date fields, where DateControl writes the user's picks.
		String beginString=tv_begin.getText().toString().trim();
		String endString=tv_end.getText().toString().trim();
		if(beginString!=begin_Date||endString!=end_Date){
			begin_Date=beginString;
			end_Date=endString;
			getListInfo(false);
		}
	}
	/*
	 * 异步访问类，其中包含着获取本次查询的总统计情况，
	 * 还包括对按时间查询来结果的空值等情况的设置。
	 */
	class MyAsynForData extends AsyncTask<String, Void, Void>{
		private final  String begin;
		private final String end;
		private final  boolean ismore;
		public MyAsynForData(String beginDate,String endDate,boolean ismore) {
			this.begin=beginDate;
			this.end=endDate;
			this.ismore=ismore;
		}
		@Override
		protected void onPreExecute() {
			FreeRiceActivity.this.showDialog(1);
			// The footer switches to its loading state until onPostExecute restores it.
			loading_pro_bar.setVisibility(View.VISIBLE);
			footerText.setText("加载中...");
			if(lv_freerice.getVisibility()==View.VISIBLE)
				VisibilityUtil.setVisibility(lv_freerice);
			else{
				VisibilityUtil.setInvisibility(lv_freerice);
			}
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... arg0) {
			// The page list is fetched first. The totals request runs only for a fresh query, so
			// paging leaves the totals line unchanged.
			getFreeRiceComResult(begin, end,ismore);
			if(!ismore){
				sumResult=freeRiceService.GetRiceCountAndSum(GetToken(), cardno,begin_Date,end_Date);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			loading_pro_bar.setVisibility(View.GONE);
			footerText.setText("加载完毕！点击加载更多！");
			FreeRiceActivity.this.dialogDismiss();
			List<TrjnInfo> more_trjnInfos;
			more_trjnInfos=(List<TrjnInfo>)comResult.getObject();
			if(!ismore){
				// A new query drops the earlier rows and refreshes any existing adapter at once,
				// so an empty result does not leave the old range's rows on screen.
				allTrjnInfos.clear();
				if(dateAdapter!=null)
					dateAdapter.notifyDataSetChanged();
				// A short page from the previous range may have hidden the footer, so it is shown
				// again.
				footView.setVisibility(View.VISIBLE);
				String showInfo="本次查询";
				if(sumResult!=null&&sumResult.isSuccess()){
					List<Long> list=(List<Long>)sumResult.getObject();
					// Totals are expected as exactly two numbers: a count, and a quantity
					// multiplied by 50 to give grams. For example, [4, 6] gives " 共有4条；共300克".
					if(list!=null&&list.size()==2){
						showInfo+=new StringBuilder(" 共有").append(list.get(0)).append("条；").append("共").append(list.get(1)*50).append("克").toString();
					}
					else{
						showInfo+="没有记录";
					}
				}
				else if(sumResult==null){
					showInfo+="没有记录";
				}
				else{
					// This branch is reached when the totals call returned a failed result.
					if(sumResult.IsNeedLogin()){
    					myApplication.put("iPlanetDirectoryPro", "");
    					RedirectToActivity(true, AllApp.FreeRice.GetCode(), null);// 登录
    				}
    				else{
    					// The error dialog is skipped when the activity is already finishing.
    					if(!FreeRiceActivity.this.isFinishing())
    						openDialog(headTitle, sumResult.getMessage(), R.drawable.schoolcard_error,null);
    					showInfo+="没有记录";
    				}
				}
				tv_info.setText(showInfo);
			}
				
			if(more_trjnInfos!=null&&more_trjnInfos.size()>0){
				allTrjnInfos.addAll(more_trjnInfos);
				// Pages are requested with size 10, so fewer rows means the last page: the footer
				// hides and a toast is shown. A full page of exactly 10 keeps the footer, and the
				// next tap may bring back an empty page.
				if(more_trjnInfos.size()<10){
					Toast.makeText(FreeRiceActivity.this,R.string.flush_success, Toast.LENGTH_SHORT).show();
					VisibilityUtil.setInvisibility(footView);//布局不可见
				}
				// Paging appends through the existing adapter; a fresh query builds a new adapter
				// over the same list.
				if(ismore)//更多查询的情况
					dateAdapter.notifyDataSetChanged();
				else{
					dateAdapter=new FreeRiceAdapter(FreeRiceActivity.this, allTrjnInfos);
					lv_freerice.setAdapter(dateAdapter);
				}
			}else{
				// The page is empty or missing. A failed next-page request moves PAGEINDEX back so
				// the same page is requested again; in either case the empty view is set.
				if(ismore&&!comResult.isSuccess())
					PAGEINDEX--;
				lv_freerice.setEmptyView(nullView);
			}
			super.onPostExecute(result);
		}
	}
	/*
	 * 通过远程调用获取结果信息
	 */
	private ComResult getFreeRiceComResult(String begin, String end,Boolean ismorelist) {
		// Runs on the worker thread. The page size of 10 passed here is the value the short-page
		// check in onPostExecute compares against. For example, after two footer taps PAGEINDEX is
		// 3, and a new query resets it to 1.
		if(ismorelist)
			PAGEINDEX++;
		else
			PAGEINDEX=1;
		comResult=freeRiceService.GetRiceList(GetToken(),cardno,begin_Date,end_Date,PAGEINDEX,10);
		return comResult;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_freerice_begin:
			// DateControl writes the picked date into the tapped field; nothing reloads until the
			// query button is pressed.
			DateControl control=new DateControl(FreeRiceActivity.this);
			control.selectDate(tv_begin);
			break;
		case R.id.tv_freerice_end:
			DateControl control1=new DateControl(FreeRiceActivity.this);
			control1.selectDate(tv_end);
			break;
		case R.id.btn_freerice_query:
			query();
			break;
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
}
