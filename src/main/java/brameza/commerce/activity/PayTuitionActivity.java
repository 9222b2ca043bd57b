/*
 * Lists pending fee records fetched page by page from the server, and opens a detail screen for a
 * tapped one. initData reads the query parameters and the header title from the launching intent,
 * then makes the first request. GetResult runs the service call on a background thread; on the
 * main thread it then shows the empty view, hands the list to showData, or opens an error dialog.
 * The shared isfirst flag separates the first load, which builds the adapter and footer, from
 * later pages, which append to the existing adapter. pageIndex grows by one for each footer tap,
 * and tapping a row passes the selected record to PayTuition_DetailActivity.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import brameza.commerce.adapter.PayTuitionAdapter;
import brameza.core.IService.IUnicornService;
import brameza.core.domain.ComResult;
import brameza.core.domain.PayTuitionContent;
import brameza.core.service.UnicornServiceImpl;

/**
 * <p>
 * 【待缴费查询处理】
 * </p>
 * 
 */

public class PayTuitionActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Last page delivered by the service; it is replaced on each successful load.
	 */
	protected List<PayTuitionContent> PayTuitionContents;

	/**
	 * Empty-state view; it is made the list's empty view only when the first load finds nothing or
	 * fails.
	 */
	private View nullView;

	/**
	 * Load-more footer; it is removed as soon as a page comes back shorter than pageSize, or a
	 * later page comes back empty.
	 */
	RelativeLayout footView;

	ProgressBar loading_pro_bar;

	private TextView footerText;

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private ListView lv_result;

	private PayTuitionAdapter listAdapter;
	private LinearLayout ll_back;
	private String headTitle;

	/**
	 * True until the first response is handled, whether that response succeeds, fails or is empty;
	 * after that every response is treated as an extra page.
	 */
	protected boolean isfirst = true;
	/**
	 * 1-based page number read by doInBackground when the request runs.
	 */
	protected int pageIndex = 1;
	/**
	 * Page size sent to the service, and also the test for the last page: with 200, a reply of 199
	 * items or fewer removes the footer.
	 */
	private int pageSize = 200;
	/**
	 * Query string from the "Paras" extra, passed unchanged to the service.
	 */
	private String paras;
	private AsyncTask<Void, Void, ComResult> GetListResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.paytuition);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {

		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_content);

		// Inflated with no parent, so it is not on screen until initData adds it to the window.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		// The footer spinner starts hidden, and every response hides it again.
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		// Tapping the footer asks for the next page; GetResult sends pageIndex with the request.
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIndex++;
				GetResult();
			}
		});
		lv_result.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {
		// The empty view is added hidden over the whole window; once setEmptyView is called, the
		// ListView toggles its visibility.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		// getExtras() must be non-null, so the caller has to supply extras; a missing "Paras" or
		// "HeadTitle" key yields null.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adaptView();
		GetResult();
	}

	/**
	 * 
	 * (请求数据的方法)
	 * 
	 * @Title: GetResult
	 */
	private void GetResult() {
		GetListResult = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected ComResult doInBackground(Void... params) {
				// A fresh service object is built on the background thread for each request, using
				// the server URL and token from the base class.
				IUnicornService service = new UnicornServiceImpl(GetServerUrl(), PayTuitionActivity.this);
				ComResult comResult = service.GetYongYouFeeList(GetToken(), paras, pageIndex, pageSize);
				return comResult;
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				// These three resets run for every outcome, so the spinner and progress dialog
				// never stay up after a reply.
				loading_pro_bar.setVisibility(View.GONE);
				footerText.setText("加载更多");
				dialogDismiss();
				if (comResult.isSuccess()) {
					Object obj = comResult.getObject();
					// A null object and the literal text "null" both mean no data. On the first
					// load this shows the empty view; on later pages it shows the flush_success
					// toast, and in both cases the footer is removed so no further page can be
					// asked for.
					if (obj == null || obj.toString().equals("null")) {
						if (isfirst)
							lv_result.setEmptyView(nullView);
						lv_result.removeFooterView(footView);
						if (!isfirst) {
							Toast.makeText(PayTuitionActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
						}
					} else {
						// Unchecked cast: a successful result with a non-null object must carry a
						// List<PayTuitionContent>.
						PayTuitionContents = (List<PayTuitionContent>) obj;
						showData(PayTuitionContents);
					}

				} else {
					if (isfirst)
						lv_result.setEmptyView(nullView);

					// The service message is shown in a dialog titled with the screen title.
					openDialog(headTitle, comResult.getMessage(), R.drawable.schoolcard_error, null);
				}
				// Also cleared on the failure and empty paths, so only the very first response
				// counts as the first load.
				isfirst = false;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is skipped while the activity is finishing, so it is not shown on a
				// closing screen.
				if (!isFinishing())
					showDialog(1);
			}
		}.execute();
	}

	/**
	 * On the first page the footer is added before setAdapter, so the ListView wraps the adapter
	 * with footer support; it is removed again if the page is short. Later pages are appended
	 * through AddInfo. Example: with pageSize 200, a first page of 35 items sets the adapter and
	 * drops the footer, so no second page can be requested.
	 */
	protected void showData(List<PayTuitionContent> payTuitionContents) {
		if (isfirst) {
			// This guard keeps the footer from being added twice.
			if (lv_result.getFooterViewsCount() < 1) {
				lv_result.addFooterView(footView);
			}
			listAdapter = new PayTuitionAdapter(this, payTuitionContents);
			lv_result.setAdapter(listAdapter);
			if (payTuitionContents.size() < pageSize) {
				if (lv_result.getAdapter() != null) {
					lv_result.removeFooterView(footView);
				}
			}
		} else {
			if (payTuitionContents.size() < pageSize) {
				if (lv_result.getAdapter() != null) {
					lv_result.removeFooterView(footView);
					// A short later page means the end has been reached, so the user is told the
					// refresh finished.
					Toast.makeText(this, R.string.flush_success, Toast.LENGTH_SHORT).show();
				}
			}
			listAdapter.AddInfo(payTuitionContents);
		}
		isfirst = false;

		listAdapter.notifyDataSetChanged();
	}

	// 按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with an exit animation, and the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击的是返回键
			finish();
			PayTuitionActivity.this.overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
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
		default:
			break;
		}
	}

	private void adaptView() {
		adapterView(false);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// The item is fetched through the parent, so the position is mapped through the ListView's
		// footer wrapper.
		PayTuitionContent currentpaytuition = (PayTuitionContent) parent.getItemAtPosition(position);
		listAdapter.notifyDataSetChanged();
		Intent in = new Intent(PayTuitionActivity.this, PayTuition_DetailActivity.class);
		// The record travels as an extra, and the detail screen reads it back with
		// getSerializable.
		in.putExtra("paytuition", currentpaytuition);
		in.putExtra("HeadTitle", "缴费详情");
		startActivity(in);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
