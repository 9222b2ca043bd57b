/*
 * Shows one bus line's details (name, end stations, running hours, stops and remark) for the line
 * id passed in the launching intent's "id" extra. initData parses that id and starts an anonymous
 * AsyncTask. The task shows a dialog, calls the line lookup service off the UI thread, then
 * dismisses the dialog and hands the result to showBusDetail on the main thread. showBusDetail
 * fills the text views, shows an error dialog, or clears the login credential and redirects when
 * the server asks for a login.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.IService.IFoHoShopService;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.FoHoShopServiceImpl;

/**
 * 
 * 周边公交详情
 */
public class AroundBusDetailActivity extends SuperActivity implements View.OnClickListener{
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private ImageView iv_bus;
	private TextView tv_busnum;
	private ImageView iv_location;
	private TextView tv_startstation;
	private ImageView iv_time;
	private TextView tv_time;
	private TextView tv_allstation;
	private TextView tv_remark;

	/**
	 * Line id parsed in initData and read by the background task.
	 */
	private int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bus_detail);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_bus = (ImageView) findViewById(R.id.iv_detail_bus);
		tv_busnum = (TextView) findViewById(R.id.tv_detail_busnum);
		iv_location = (ImageView) findViewById(R.id.iv_detail_loaction);
		tv_startstation = (TextView) findViewById(R.id.tv_detail_startstation);
		iv_time = (ImageView) findViewById(R.id.iv_detail_time);
		tv_time = (TextView) findViewById(R.id.tv_detail_time);
		tv_allstation = (TextView) findViewById(R.id.tv_detail_allstation);
		tv_remark = (TextView) findViewById(R.id.tv_detail_remark);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String str_id = getIntent().getStringExtra("id");
		// Integer.parseInt throws if the extra is missing or not numeric, so the caller must
		// always send a decimal string.
		id = Integer.parseInt(str_id);
		
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("周边公交");
		
		adaptView();
		getBusDetailInfo();
		
	}
	
	private void adaptView() {
		adapterView(false);
		// The three icons are sized to 54 by 54 through the shared adapter utility, just as the
		// station icons are on the list screen.
		AdaptViewUitl.AdaptSmallView(this, iv_bus, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_location, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_time, 54, 54, "LinearLayout");
	}
	

	private void getBusDetailInfo() {
		
		// The task reads the id field, so initData must set it before this runs.
		new AsyncTask<Void, Void, ComResult>() {
			protected void onPreExecute() {
				// 显示progressDialog
				showDialog(1);
				super.onPreExecute();
			};
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				
				dialogDismiss();
				showBusDetail(result);
			}
			
				@Override
				protected ComResult doInBackground(Void... params) {
					IFoHoShopService iFoHoShopService = new FoHoShopServiceImpl(GetServerUrl(),AroundBusDetailActivity.this);
					// 调用接口数据
					ComResult comResult = iFoHoShopService.GetBusLineByID(id);
					return comResult;
					
				}
			}.execute();
				
	}
	
	/**
	 * Expects a BusInfo as the result object. A successful result without one, or a failed result
	 * that needs no login, shows the server's message in an error dialog.
	 */
	private void showBusDetail(ComResult result){
		if (result.isSuccess()) {
			Object obj = result.getObject();
			if (obj != null) {
				BusInfo busInfo = (BusInfo)obj;
				tv_busnum.setText(busInfo.getBusLineName());
				tv_startstation.setText(busInfo.getStartStation()+" - "+busInfo.getEndStation());
				tv_time.setText(busInfo.getRunSTime()+" - "+busInfo.getRunETime());
				tv_allstation.setText(busInfo.getBusForLine());
				// Both an empty remark and the literal text "null" (in any case) are shown as
				// "暂无".
				if (TextUtils.isEmpty(busInfo.getRemark())||busInfo.getRemark().equalsIgnoreCase("null")) {
					tv_remark.setText("暂无");
				}else {
					tv_remark.setText(busInfo.getRemark());
				}
			}else {
				openDialog("周边公交", result.getMessage(), R.drawable.schoolcard_error, null);
			}
		} else {
			if (result.IsNeedLogin()) {
				// Clears the stored credential and hands this screen's code to the redirect before
				// the detail screen closes itself.
				myApplication.put("iPlanetDirectoryPro", "");
				RedirectToActivity(true, AllApp.AroundBuses.GetCode(),null);
				finish();
			} else {
				openDialog("周边公交", result.getMessage(), R.drawable.schoolcard_error, null);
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

}
