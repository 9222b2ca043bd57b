/*
 * Shows a paged list of bus stations near the user's school, each with the bus lines that serve
 * it, and opens a detail screen when a line is tapped. The layout is set before the superclass
 * onCreate runs. setUpView finds the views that setListener and initData then use, so it must run
 * first. Each page is fetched by BusInfoAsync on a background thread. On the main thread,
 * initLayot either creates the adapter or appends the page to it, and then sets the footer state.
 * The fields pageIndex, count and isFirst carry the paging state from one request to the next.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.IService.IFoHoShopService;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.FoHoShopServiceImpl;

/**
 * 
 * 全部公交
 * 
 *
 */
public class AroundBusActivity extends SuperActivity implements View.OnClickListener{
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private ListView lv_content;
	private LinearLayout ll_back;
	/**
	 * Created from the first non-null page; every later page is appended to it through addMore.
	 */
	private MyAdapter myAdapter;
	private View nullView;
	private RelativeLayout footView;
	private TextView footerText;
	private ProgressBar loading_pro_bar;
	private boolean footView_isClickable = false;
	/**
	 * Next page number to request; doInBackground post-increments it, and a failed request rolls
	 * it back.
	 */
	private int pageIndex = 1;
	/**
	 * True until the first page is handled, because only the first page may hide the footer or
	 * show the empty view.
	 */
	private boolean isFirst = true;
	/**
	 * Size of the most recent page; a footer click fetches more only when this equals 10, the page
	 * size requested.
	 */
	private int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.allbus);
		super.onCreate(savedInstanceState);
	}
	
	
	
	@Override
	protected void setUpView() {
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		lv_content = (ListView) findViewById(R.id.lv_allbus_content);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		
		// The footer acts as the load-more button: its click handler and initLayot switch its
		// text, spinner and enabled state.
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		// 获得控件的对象
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		footView.setVisibility(View.VISIBLE);
		lv_content.addFooterView(footView);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: a page of 10 may mean more pages exist, so the next page is fetched; a
				// page of 7 means the list ended, so the footer only reports that.
				if (count == 10) {
					// 2、点击之后，设置正在加载(设置进度条显示加载)
					loading_pro_bar.setVisibility(View.VISIBLE);
					footerText.setText("加载中");
					new BusInfoAsync().execute();
				}else{
					footView.setVisibility(View.VISIBLE);
					footView.setEnabled(false);
					loading_pro_bar.setVisibility(View.INVISIBLE);
					footerText.setText("没有更多信息了");
					Toast.makeText(AroundBusActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("周边公交");
		// The null view is added over the content but stays hidden until a first page comes back
		// empty.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		adaptView();
		getBusInfo();
	}
	
	private void adaptView() {
		adapterView(false);
	}
	
	private void getBusInfo() {
		new BusInfoAsync().execute();
	}
	
	/**
	 * Called on the main thread with one page of stations; the first page becomes the adapter's
	 * backing list and later pages are appended to it.
	 */
	private void initLayot(List<BusInfo> list_busStationList) {
		count = list_busStationList.size();
		if (myAdapter == null) {
			myAdapter = new MyAdapter(this, list_busStationList);
			lv_content.setAdapter(myAdapter);
		}else {
			myAdapter.addMore(list_busStationList);
			myAdapter.notifyDataSetChanged();
		}
		if (isFirst) {
			isFirst = false;
			// Example: a first page of 7 hides the footer, since fewer than 10 means no further
			// page; a page of 0 also shows the null view.
			if (count < 10) {
				footView.setVisibility(View.GONE);
			}
			if (count == 0) {
				nullView.setVisibility(View.VISIBLE);
				lv_content.setEmptyView(nullView);
			}
		}else {
			// For later pages, a short page leaves a disabled footer reading no more data; a full
			// page restores the load-more text and hides the spinner.
			if (count < 10) {
				footView.setVisibility(View.VISIBLE);
				footView.setEnabled(false);
				loading_pro_bar.setVisibility(View.INVISIBLE);
				footerText.setText("没有更多信息了");
			}else {
				footView.setVisibility(View.VISIBLE);
				loading_pro_bar.setVisibility(View.GONE);
				footerText.setText("加载更多");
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

		default:
			break;
		}

	}
	
	/**
	 * Runs one page request: a progress dialog is shown before, the service call runs off the UI
	 * thread, and the result is applied after.
	 */
	private class BusInfoAsync extends AsyncTask<Void, Void, ComResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
				// 显示progressDialog
				showDialog(1);
			
		}
		@Override
		protected ComResult doInBackground(Void... params) {
			// The school code must be present in the application store; if it is missing, toString
			// throws.
			String schoolCode = myApplication.get("SchoolCode").toString();
			IFoHoShopService iFoHoShopService = new FoHoShopServiceImpl(GetServerUrl(),AroundBusActivity.this);
			// 调用接口数据
			ComResult comResult_busStationList = iFoHoShopService.GetBusStationList(schoolCode, pageIndex++, 10);
			return comResult_busStationList;
		}
		
		@Override
		protected void onPostExecute(ComResult result) {
			super.onPostExecute(result);
			
			dialogDismiss();
			
			if (result.isSuccess()) {
				Object obj = result.getObject();
				if (obj != null) {
					@SuppressWarnings("unchecked")
					List<BusInfo> list_busStationList = (List<BusInfo>)obj;
					initLayot(list_busStationList);
				}else {
					// A successful result with no object is treated as the end of the data, so the
					// footer is disabled and a toast is shown.
					footView.setVisibility(View.VISIBLE);
					footView.setEnabled(false);
					loading_pro_bar.setVisibility(View.INVISIBLE);
					footerText.setText("没有更多信息了");
					Toast.makeText(AroundBusActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
					if (isFirst) {
						isFirst = false;
						lv_content.setEmptyView(nullView);
					}
				}
				
			} else {
				// 登录超时，清空登录凭证并返回登录界面。
								if (result.IsNeedLogin()) {
									// Clearing the stored credential before the redirect makes the
									// login screen start without the old credential, and passes
									// this screen's code so the user can come back.
									myApplication.put("iPlanetDirectoryPro", "");
									RedirectToActivity(true, AllApp.AroundBuses.GetCode(), null);
									finish();
								} else {
									// Undo the post-increment so that the next attempt asks for
									// the same page again. Example: page 2 fails and pageIndex
									// goes from 3 back to 2.
									pageIndex--;
									View emptyView = LayoutInflater.from(AroundBusActivity.this).inflate(R.layout.content_null, null);
									((ViewGroup)lv_content.getParent()).addView(emptyView);
									lv_content.setEmptyView(emptyView);
								}
							}
		}
	}
	
	/**
	 * Each row is one station: a title line followed by one clickable body row per nested bus
	 * line.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<BusInfo> list;
		private Context context;
		private LayoutInflater inflater;
		
		public MyAdapter(Context context, List<BusInfo> list) {
			this.context = context;
			// Keeps the list it is given rather than a copy, so addMore grows the first page's
			// list in place.
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final BusInfo businfo_title = list.get(position);
			
			// 总布局
			LinearLayout ll_item = (LinearLayout)inflater.inflate(R.layout.allbus_item_title, null);
			
			// 标题部分
			ImageView iv_icon = (ImageView)ll_item.findViewById(R.id.iv_title_icon);
			AdaptViewUitl.AdaptSmallView(AroundBusActivity.this, iv_icon, 54, 54, "LinearLayout");
			TextView tv_name = (TextView)ll_item.findViewById(R.id.tv_title_stationname);
			tv_name.setText(businfo_title.getBusStationName());
			
			List<BusInfo> list_body = businfo_title.getList();
			// A station with no nested line list shows only its title, without a divider.
			if (list_body == null) {
				return ll_item;
			}else {
				View view = new View(context);
				view.setBackgroundColor(context.getResources().getColor(R.color.line_color));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
				lp.setMargins(0, 0, 0, 0);
				view.setLayoutParams(lp);
				ll_item.addView(view);
				for (int i = 0; i < list_body.size(); i++) {
					// 内容部分
					LinearLayout ll_body = (LinearLayout)inflater.inflate(R.layout.allbus_item_body, null);
					TextView tv_busnum = (TextView)ll_body.findViewById(R.id.tv_body_busnum);
					TextView tv_info = (TextView)ll_body.findViewById(R.id.tv_body_info);
					// Declared final so the touch listener below can swap its drawable.
					final ImageView iv_arrow = (ImageView)ll_body.findViewById(R.id.iv_body_arrow);
					AdaptViewUitl.AdaptSmallView(AroundBusActivity.this, iv_arrow, 29, 46, "LinearLayout");
					
					final BusInfo businfo_content = list_body.get(i);
					tv_busnum.setText(businfo_content.getBusStationName());
					tv_info.setText(businfo_content.getStartStation()+" - "+businfo_content.getEndStation());
						if (list_body.size() > 0) {
							View view_line = new View(context);
							view_line.setBackgroundColor(context.getResources().getColor(R.color.line_color));
							LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
							llp.setMargins(0, 0, 0, 0);
							view_line.setLayoutParams(llp);
							ll_body.addView(view_line);
						}
					// Swaps the arrow to its pressed image on down and back on up; returning false
					// lets the click listener still receive the tap.
					ll_body.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								iv_arrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.arrow_click));
								break;
							case MotionEvent.ACTION_UP:
								iv_arrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.arrow));
								break;
							default:
								break;
							}
							return false;
						}
					});	
					
					ll_body.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 启动周边公交详情
							Intent intent = new Intent(AroundBusActivity.this, AroundBusDetailActivity.class);
							// The id is passed as a string extra; the detail screen parses it back
							// to an int.
							intent.putExtra("id", businfo_content.getBusStationId());
							Log.e("AroundBusActivity", businfo_content.getBusStationId());
							startActivity(intent);
						}
					});
					
					ll_item.addView(ll_body);
				}
				return ll_item;
			}
		}
		
    	/**
    	 * A null page is ignored; otherwise its items are appended after the rows already shown.
    	 */
    	public void addMore(List<BusInfo> list) {
    		if (list != null) {
    			this.list.addAll(list);
			}
    	}
	}
}
