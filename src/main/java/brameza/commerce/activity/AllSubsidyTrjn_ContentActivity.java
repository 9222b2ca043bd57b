/*
 * Shows a paged list of subsidy transactions. initData reads the title from the launching intent,
 * builds a tappable footer and requests page 1. Each request runs on an AsyncTask that calls the
 * card service with the session token and passes a successful list to showData. showData installs
 * the adapter for the first page, appends later pages, and drops the footer once a page comes back
 * shorter than pageSize. The footer handler, the task callbacks and showData share isfirst and
 * pageIndex, which decide whether an empty or short result means "no data at all" or "no more
 * pages".
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import brameza.commerce.adapter.SubsidyAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.service.CardServiceImpl;

public class AllSubsidyTrjn_ContentActivity extends SuperActivity implements
		OnClickListener {

	String account;

	private ListView lv_result;
	private String headTitle;
	private String paras;
	private ImageView iv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	SubsidyAdapter listAdapter;
	private TextView tv_title;
	private CardServiceImpl cardser;
	private List<SidyTrjnSub> sidyTrjnSubs;
	private View nullView;
	RelativeLayout footView;
	boolean success = false;
	private TextView footerText;
	/**
	 * Rows requested per page; a page with fewer rows than this is treated as the last one.
	 */
	int pageSize = 10;
	/**
	 * One-based number of the most recently requested page. A footer tap advances it, and
	 * onPostExecute rolls it back when a request fails for a reason other than login.
	 */
	int pageIndex = 1;
	/**
	 * True until the first successful page has been shown. It chooses between creating the adapter
	 * and appending to it, and between showing the empty view and the end-of-list toast.
	 */
	boolean isfirst = true;
	ProgressBar loading_pro_bar;
	TextView pulldown_footer_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.subsidy);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_subsidy_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		adaptView();
		nullView.setVisibility(View.GONE);
		// nullView is attached to the window hidden so it can later become the list's empty view
		// if the first page returns nothing.
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		showDialog(1);
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		cardser = new CardServiceImpl(GetServerUrl(), this);
		account = GetCardNo();
		lv_result.setVerticalScrollBarEnabled(true);
		lv_result.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pulldown_footer_text = (TextView) findViewById(R.id.pulldown_footer_text);

		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);

		loading_pro_bar.setVisibility(View.GONE);
		// Tapping the footer loads the next page
		footView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page number is advanced before the request and rolled back if it fails, so a
				// failed page is asked for again on the next tap.
				pageIndex++;
				ResponseOnClickGetAllSubsidyTrjn(account, pageIndex, pageSize);
			}

		});
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		Intent in1 = this.getIntent();
		String lmid = in1.getStringExtra("lmid");
		// First page request; pageIndex is still 1 here.
		ResponseOnClickGetAllSubsidyTrjn(account, pageIndex, pageSize);
	}

	/**
	 * The pageIndex parameter shadows the field, so the rollback on failure sets the field to the
	 * requested page minus one. For example, a failed page 3 leaves the field at 2, and the next
	 * footer tap asks for page 3 again.
	 */
	public void ResponseOnClickGetAllSubsidyTrjn(final String account,
			final int pageIndex, final int pageSize) {

		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected ComResult doInBackground(Void... params) {

				return cardser.getAllSubsidyTrjn(GetToken(), pageIndex,
						pageSize);
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				// The dialog shown in onPreExecute is dismissed before branching, so it closes on
				// every outcome.
				dialogDismiss();
				if (comResult.isSuccess()) {
					Object obj = comResult.getObject();
					if (obj != null) {
						sidyTrjnSubs = (List<SidyTrjnSub>) obj;
						showData(sidyTrjnSubs);
					} else {
						// A null list on the first request means there are no transactions, so the
						// empty view is used. On later requests it means the previous page was the
						// last, so only the footer is removed and a toast is shown.
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
						lv_result.removeFooterView(footView);
						if (!isfirst) {
							Toast.makeText(AllSubsidyTrjn_ContentActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					if (comResult.IsNeedLogin()) {
						// The session needs a fresh login, so the stored token is cleared, the
						// user is redirected with the subsidy function's code, and this screen
						// closes.
						myApplication.put("iPlanetDirectoryPro", "");

						RedirectToActivity(true, AllApp.Subsidy.GetCode(), null);
						finish();
					} else {
						// pageIndex here is the parameter, so this writes the field back to the
						// page before the failed one.
						AllSubsidyTrjn_ContentActivity.this.pageIndex = pageIndex - 1;
						Toast.makeText(AllSubsidyTrjn_ContentActivity.this,
								comResult.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}
		}.execute();
	}

	protected void showData(List<SidyTrjnSub> result) {
		if (isfirst) {
			// On the first page the footer is added before setAdapter, as older ListView versions
			// require. It is removed again if the page is already short; for example, 7 rows with
			// pageSize 10 leaves no footer.
			lv_result.addFooterView(footView);
			listAdapter = new SubsidyAdapter(this, result);
			if (result.size() < pageSize) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setAdapter(listAdapter);
		} else {

			// For later pages a short page removes the footer, so no further page can be
			// requested, before its rows are appended to the existing adapter.
			if (result.size() < pageSize) {
				lv_result.removeFooterView(footView);
				Toast.makeText(this, R.string.flush_success, Toast.LENGTH_SHORT)
						.show();
			}
			listAdapter.AddMore(result);

		}
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}

	private void adaptView() {
		adapterView(false);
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
