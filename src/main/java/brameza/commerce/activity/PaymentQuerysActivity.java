/*
 * Shows a fixed menu of three query periods (three days, one week, one month) in a list driven by
 * PaymentQuerysAdapter. The header title comes from the launching intent's "HeadTitle" extra. The
 * header back controls and the back key close the screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.PaymentQuerysAdapter;
import brameza.common.extension.DateHelper;

public class PaymentQuerysActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageView iv_title; // 主页标题图标ImageView
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;

	private LinearLayout ll_back; // 回退

	private ListView lv_result; // 查询时段ListView
	private String endtime;
	PaymentQuerysAdapter listAdapter;

	private Time time;

	/**
	 * The order of entries here is the order of the rows in the list.
	 */
	private List<String> tradetime;// 近三日,近一周,近一月

	private String headTitle;

	private String paras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.paymentquerys);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_paymentquerys_result);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		Intent in = getIntent();
		// The intent must carry extras. Both values are read as strings.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");

		tv_title.setText(headTitle);
		tradetime = new ArrayList<String>();
		tradetime.add("近三日查询");
		tradetime.add("近一周查询");
		tradetime.add("近一月查询");

		// The time zone is given as the ID "GMT+8", and setToNow fills in the current time in that
		// zone.
		time = new Time("GMT+8");
		time.setToNow();
		endtime = DateHelper.getDate(0);
		// The adapter is given the labels and their count, 3.
		listAdapter = new PaymentQuerysAdapter(this, tradetime,tradetime.size());
		lv_result.setAdapter(listAdapter);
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
