/*
 * Shows a teacher's salary items for a chosen year and month. initData reads the header title from
 * the intent, defaults to the previous month, and builds a five-year list and a twelve-month list
 * for popups. It then fetches salaries on a background task. Picking a popup entry rewrites the
 * year or month label, parses both labels back into numbers and fetches again. Results fill
 * lv_result; an empty or failed result shows nullView, and a login-required result clears the
 * token and redirects.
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
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.NetFareAdapter;
import brameza.commerce.adapter.TecherSalaryAdapter;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.service.ThirdServiceImpl;

public class TeacherSalaryActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 控件
	private ImageButton ib_back;
	private ImageView iv_title;
	private TextView tv_title, tv_year, tv_month;
	private ListView lv_popup, lv_result;
	private LinearLayout ll_back;
	private View nullView;
	// 数据
	private List<LookUp> year_list, month_list;
	/**
	 * Placeholder defaults; initData overwrites both from today's date.
	 */
	private int Year = 2014, Month = 8;
	private ThirdServiceImpl salaryService;
	private PopupWindow pop;
	private NetFareAdapter netFareAdapter;
	private String FLAGYEAR = "yearclick", FLAGMONTH = "monthclick";
	/**
	 * Static, so it is shared by every instance. showPop sets it from the remembered year or month
	 * index before building the adapter.
	 */
	private static int clickPosition = 0;
	private int YClickPosition = 0, MClickPosition = 0;
	private String paras;
	private String headTitle;
	TecherSalaryAdapter listAdapter;
	private ImageButton ib_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.techersalary);
		super.onCreate(savedInstanceState);
	}

	// 初始化控件
	@Override
	protected void setUpView() {
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_year = (TextView) findViewById(R.id.tv_salary_year);
		tv_month = (TextView) findViewById(R.id.tv_salary_month);
		lv_result = (ListView) findViewById(R.id.lv_salary_result);
	}

	// 监听
	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		tv_year.setOnClickListener(this);
		tv_month.setOnClickListener(this);
	}

	// 初始化数据
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adaptView();
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The DatePicker is created only to read today's date. Its 0-based month equals the
		// 1-based number of the previous month: in May it returns 4, so "4月" is shown.
		DatePicker date = new DatePicker(this);
		Year = date.getYear();
		Month = date.getMonth();
		// In January the month becomes 12 and the label shows last year, but Year itself stays at
		// the current year.
		if (Month == 0) {
			tv_year.setText(Year - 1 + "年");
			Month = 12;
		} else
			tv_year.setText(Year + "年");
		tv_month.setText(Month + "月");
		year_list = new ArrayList<LookUp>();
		// Builds five years counting down from Year, e.g. 2015 through 2011. Each is tagged
		// FLAGYEAR so onItemClick can tell which popup was used.
		for (int i = 0; i < 5; i++) {
			LookUp year = new LookUp();
			year.setCode(FLAGYEAR);
			year.setName(Year - i + "年");
			year_list.add(year);
		}
		month_list = new ArrayList<LookUp>();
		// Labels run from "1月" to "12月", each tagged FLAGMONTH.
		for (int i = 0; i < 12; i++) {
			LookUp month = new LookUp();
			month.setCode(FLAGMONTH);
			month.setName(i + 1 + "月");
			month_list.add(month);
		}
		salaryService = new ThirdServiceImpl(GetServerUrl(), this);
		String years = tv_year.getText().toString();
		// The year is parsed from the label by dropping its last character: "2014年" gives 2014.
		// This picks up the January rollback.
		int y = Integer.parseInt(years.substring(0, years.length() - 1));
		ResponseOnClickGetSalaryDetail(GetToken(), y, Month);
	}

	// 显示每个种类的弹窗
	public void showPop(List<LookUp> list, String type) {
		// Restores the last chosen index of the matching list so the adapter can mark it.
		if (type.equals(FLAGYEAR))
			clickPosition = YClickPosition;
		else
			clickPosition = MClickPosition;
		View view = LayoutInflater.from(this).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
		final int screenWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		// The popup spans the full screen width; ShowPopupWindowUtil also receives the value 20.
		pop = ShowPopupWindowUtil.getInstance().show(this, lv_popup, view,
				lv_popup, screenWidth, 20);
		netFareAdapter = new NetFareAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(netFareAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	private void ResponseOnClickGetSalaryDetail(final String token,
			final int Year, final int Month) {
		new AsyncTask<Void, Void, ComResult>() {
			private List<LookUp> salaryItems;

			/**
			 * 执行后台耗时操作之前被调用
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Id 1 opens the progress dialog from onCreateDialog, which onPostExecute
				// dismisses.
				showDialog(1);
			}

			/**
			 * 执行后台耗时操作(非UI线程处理)
			 */
			@Override
			protected ComResult doInBackground(Void... params) {
				// The network call runs off the UI thread. The captured parameters shadow the Year
				// and Month fields.
				ComResult comResult = salaryService.getSalaries(token, Year,
						Month);
				return comResult;
			}

			/**
			 * 执行后台耗时操作完毕后被调用
			 */
			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				dialogDismiss();
				// On success a list is displayed, and a null object clears the old rows and shows
				// nullView. When login is needed, the token is blanked, the user is sent to login
				// with the TeacherSalary code and this screen closes. Any other failure toasts the
				// message.
				if (comResult.isSuccess()) {
					Object object = comResult.getObject();
					if (object != null) {
						salaryItems = (List<LookUp>) object;
						showData(salaryItems);
					} else {
						if (listAdapter != null) {
							listAdapter.Clean();
							listAdapter.notifyDataSetChanged();
						}
						lv_result.setEmptyView(nullView);
					}
				} else if (comResult.IsNeedLogin()) {
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.TeacherSalary.GetCode(),
							null);
					finish();
				} else {
					Toast.makeText(TeacherSalaryActivity.this,
							comResult.getMessage(), Toast.LENGTH_SHORT).show();
					lv_result.setEmptyView(nullView);
				}
			}

		}.execute();

	}

	protected void showData(List<LookUp> salaryItems) {
		listAdapter = new TecherSalaryAdapter(this,
				salaryItems);
		lv_result.setAdapter(listAdapter);
	}

	/**
	 * Back finishes this screen with the exit animations and still passes the key on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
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
		case R.id.tv_salary_year:
			showPop(year_list, FLAGYEAR);
			break;
		case R.id.tv_salary_month:
			showPop(month_list, FLAGMONTH);
			break;

		default:
			break;
		}
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// Closes the popup, then reads the row's hidden code text to tell whether a year or a
		// month was picked.
		pop.dismiss();
		TextView typeName = (TextView) view
				.findViewById(R.id.tv_searchtype_typename);
		TextView typeCode = (TextView) view
				.findViewById(R.id.tv_searchtype_typecode);
		if (typeCode.getText().toString().equals(FLAGYEAR)) {
			// Remembers the index so the next popup of this list marks it.
			YClickPosition = position;
			tv_year.setText(typeName.getText().toString());
		} else {
			MClickPosition = position;
			tv_month.setText(typeName.getText().toString());
		}
		// Both labels are parsed again, so "2013年" and "7月" give 2013 and 7 for the new request.
		String years = tv_year.getText().toString();
		Year = Integer.parseInt(years.substring(0, years.length() - 1));
		String month = tv_month.getText().toString();
		Month = Integer.parseInt(month.substring(0, month.length() - 1));
		ResponseOnClickGetSalaryDetail(GetToken(), Year, Month);
	}

}
