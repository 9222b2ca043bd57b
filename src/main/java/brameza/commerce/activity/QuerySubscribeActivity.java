/*
 * Collects criteria for a book reservation search and starts QueryBookListActivity with them.
 * initData fills two spinners with year and month choices and builds the classification list shown
 * in a popup. Spinner callbacks and popup picks store the chosen values in fields that the confirm
 * button later reads. On confirm a non-empty title is required, and the year and month picks
 * become a pubdate string that is emptied when either is the all option. All criteria then go out
 * as Intent extras and the text fields are cleared.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.NetFareAdapter;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.LookUp;

public class QuerySubscribeActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	private EditText et_title;
	private EditText et_authoer;
	private EditText et_publisher;
	private EditText et_isbn;
	private EditText et_them;

	private String paras;
	private String headTitle;

	private NetFareAdapter netFareAdapter;

	private TextView tv_classno;
	private ImageView classno_down;
	private ImageView publisher_down;
	private LinearLayout ll_classno;

	private LinearLayout ll_publisher;
	private LinearLayout ll_time;
	private Button query_confirm;
	private Spinner sp_year;
	private Spinner sp_month;

	/**
	 * Flag strings stored as each LookUp's value; onItemClick compares a row's type-code text with
	 * FLAGPUBLISH to tell which list a pick came from.
	 */
	private String FLAGPUBLISH = "publisherclick";
	private String FLAGCLASSNO = "classnoclick";

	/**
	 * Last picked row for each list, passed back into the adapter when the popup reopens.
	 */
	private int PublishClickPosition = 0;
	private int ClassNoClickPosition = 0;

	private List<LookUp> publisher_list;
	private List<LookUp> classno_list;
	private String pubdate;
	/**
	 * Filled by the spinner listeners with the label minus its last character. A Spinner reports
	 * its initial selection after layout, which sets both fields before the first confirm.
	 */
	private String pubdate_month;
	public String pubdate_year;
	private String[] m_month, m_year;
	/**
	 * Static, so it is shared by every instance of this activity; showPop overwrites it with the
	 * stored position of the list being shown.
	 */
	private static int clickPosition = 0;

	private PopupWindow pop;
	private ListView lv_popup;

	/**
	 * Classification names; index 0 is the all entry that IniPub_Cla also puts into tv_classno as
	 * the default.
	 */
	private String[] classes = { "所有", "马克思主义", "哲学、宗教", "社会科学总论", "政治、法律", "军事", "经济", "文化、科学、教育、体育", "语言、文字", "文学", "艺术" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.querysubscribe);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		classno_down = (ImageView) findViewById(R.id.im_classno_down);
		publisher_down = (ImageView) findViewById(R.id.im_publisher_down);
		tv_classno = (TextView) findViewById(R.id.tv_byclassno);
		et_title = (EditText) findViewById(R.id.et_bytitle);
		et_authoer = (EditText) findViewById(R.id.et_byauthoer);
		et_them = (EditText) findViewById(R.id.et_bythem);
		et_publisher = (EditText) findViewById(R.id.et_bypublisher);
		et_isbn = (EditText) findViewById(R.id.et_byisbn);
		ll_classno = (LinearLayout) findViewById(R.id.ll_byclass);
		ll_publisher = (LinearLayout) findViewById(R.id.ll_bypublisher);
		ll_time = (LinearLayout) findViewById(R.id.ll_bytime);
		query_confirm = (Button) findViewById(R.id.bt_query_confirm);
		sp_year = (Spinner) findViewById(R.id.sp_year);
		sp_month = (Spinner) findViewById(R.id.sp_month);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_classno.setOnClickListener(this);
		query_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);

		Intent in = getIntent();
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);

		adaptView();

		// The arrays must be filled before the ArrayAdapters below take them.
		setYearMonthData();
		IniPub_Cla();

		ArrayAdapter<String> Year_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m_year);
		Year_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> month_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m_month);
		month_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp_year.setAdapter(Year_Adapter);
		sp_month.setAdapter(month_Adapter);

		sp_year.setOnItemSelectedListener(new YearSelect());
		sp_month.setOnItemSelectedListener(new MonthSelect());

	}

	/**
	 * Builds the spinner labels: entry 0 of each array is the all option, years count down from
	 * the current year and months run from 1 to 12.
	 */
	private void setYearMonthData() {
		int i = 0;
		m_year = new String[6];
		// The year is taken in the GMT+8 zone, not necessarily the device's own zone.
		Time time = new Time("GMT+8");
		time.setToNow();
		// Adding 1 while the loop starts at i = 1 makes the first real entry the current year: for
		// year Y the labels run from Y down to Y-4, five entries after the all option.
		int year = time.year + 1;
		m_year[0] = "所有年份";

		for (i = 1; i < 6; i++) {
			m_year[i] = (year - i) + "年";
		}

		m_month = new String[13];
		m_month[0] = "所有月份";

		for (i = 1; i < 13; i++) {
			m_month[i] = i + "月";
		}
	}

	/**
	 * Publisher entries are five generated placeholders, while classification entries come one per
	 * element of classes, each tagged with its list's flag.
	 */
	private void IniPub_Cla() {
		publisher_list = new ArrayList<LookUp>();

		int i;
		for (i = 0; i < 5; i++) {
			LookUp year = new LookUp();
			year.setValue(FLAGPUBLISH);
			year.setName("publisher" + i);

			publisher_list.add(year);
		}

		classno_list = new ArrayList<LookUp>();
		for (i = 0; i < classes.length; i++) {
			LookUp month = new LookUp();
			month.setValue(FLAGCLASSNO);
			month.setName(classes[i]);

			classno_list.add(month);
		}

		tv_classno.setText("所有");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
			case R.id.ll_byclass:
				showPop(classno_list, FLAGCLASSNO);
				break;
			case R.id.bt_query_confirm:

				// Title is the only required field; other empty fields are sent as empty strings.
				if (TextUtils.isEmpty(et_title.getText().toString())) {
					openDialog("查询预约", "书名不能为空，请重新输入。", R.drawable.schoolcard_error);
				} else {
					// With year Y and the 3月 label picked, this gives Y-3 with no zero padding. If
					// either spinner sits on its all option, its stripped label still contains 所有,
					// so the check below sends an empty pubdate.
					pubdate = pubdate_year + "-" + pubdate_month;

					if (pubdate.contains("所有")) {
						pubdate = "";
					}

					// Extra keys must match the ones QueryBookListActivity reads in initData;
					// classNo carries the displayed classification name.
					Intent intent = new Intent();
					intent.putExtra("title", et_title.getText().toString());
					intent.putExtra("author", et_authoer.getText().toString());
					intent.putExtra("isbn", et_isbn.getText().toString());
					intent.putExtra("publisher", et_publisher.getText().toString());
					intent.putExtra("pubdate", pubdate);
					intent.putExtra("subject", et_them.getText().toString());
					intent.putExtra("classNo", tv_classno.getText().toString());

					intent.setClass(this, QueryBookListActivity.class);
					startActivity(intent);

					// Fields are cleared after launching, so coming back shows an empty form while
					// the spinners keep their selections.
					et_title.setText("");
					et_authoer.setText("");
					et_isbn.setText("");
					et_publisher.setText("");
					et_them.setText("");
					tv_classno.setText("");
				}
				break;
		}
	}

	private void adaptView() {
		adapterView(false);

		AdaptViewUitl.AdaptSmallView(QuerySubscribeActivity.this, classno_down, 68f, 68f, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(QuerySubscribeActivity.this, publisher_down, 68f, 68f, "LinearLayout");
	}

	/**
	 * Copies the remembered position for the requested list into clickPosition before building the
	 * adapter. It then opens the popup at full screen width with this activity as the item
	 * listener.
	 */
	public void showPop(List<LookUp> list, String type) {
		if (type.equals(FLAGPUBLISH)) {
			clickPosition = PublishClickPosition;
		} else {
			clickPosition = ClassNoClickPosition;
		}

		// Pop Window
		View pop_view = LayoutInflater.from(QuerySubscribeActivity.this).inflate(R.layout.schoolcard_popwindow_listview, null);

		lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		pop = ShowPopupWindowUtil.getInstance().show(QuerySubscribeActivity.this, lv_popup, pop_view, lv_popup, screenWidth, 20);

		netFareAdapter = new NetFareAdapter(QuerySubscribeActivity.this, list, clickPosition, pop);

		lv_popup.setAdapter(netFareAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// The popup is closed first, whichever list the pick belongs to.
		pop.dismiss();

		TextView _typeName = (TextView) view.findViewById(R.id.tv_searchtype_typename);
		TextView _typeCode = (TextView) view.findViewById(R.id.tv_searchtype_typecode);

		// Only a classification pick updates the visible text; a publisher pick just records its
		// position.
		if (_typeCode.getText().toString().equals(FLAGPUBLISH)) {
			PublishClickPosition = position;

		} else {
			ClassNoClickPosition = position;
			tv_classno.setText(_typeName.getText().toString());
		}
	}

	class MonthSelect implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {
			// Drops the trailing unit character, so 3月 becomes 3; for the all option the result
			// still contains 所有, which the confirm handler checks for.
			pubdate_month = m_month[arg2].substring(0, m_month[arg2].length() - 1);

			TextView tv = (TextView) view;
			// The selected view comes from simple_spinner_item, a TextView, so this cast holds for
			// these adapters.
			tv.setTextColor(getResources().getColor(R.color.font_gray_color));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class YearSelect implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {
			pubdate_year = m_year[arg2].substring(0, m_year[arg2].length() - 1);

			TextView tv = (TextView) view;
			// Right-aligns and greys the year text shown in the closed spinner.
			tv.setGravity(Gravity.RIGHT);
			tv.setTextColor(getResources().getColor(R.color.font_gray_color));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

}
