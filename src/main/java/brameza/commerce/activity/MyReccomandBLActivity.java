/*
 * Shows a paged list of recommended books. initData builds a hidden empty view and a tappable
 * "load more" footer, then requests page 1. Each request runs in an AsyncTask that calls
 * GetReccomandBookList with the token, the page and pageSize, and hands a returned list to
 * showData. showData creates the adapter on the first load and appends later pages. A page shorter
 * than pageSize, or a null object, removes the footer. A failure that needs login clears the
 * stored entry and redirects; any other failure steps the page counter back.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import brameza.commerce.adapter.MyBorrowAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.service.ThirdServiceImpl;

public class MyReccomandBLActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	private ListView lv_result;
	RelativeLayout footView;
	MyBorrowAdapter listAdapter;
	private String paras;
	private String headTitle;
	private ThirdServiceImpl reccomandService;

	/**
	 * Pages are 1-based; each footer tap asks for the next page, and a failed page is asked for again.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	ProgressBar loading_pro_bar;
	/**
	 * Stays true until a page of data reaches showData, so a first page that is null or fails
	 * still counts as the first load.
	 */
	boolean isfirst = true;
	private TextView footerText;
	private View nullView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myreccomand);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		// Inflated without a parent; initData later adds it over the whole content.
		nullView=getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_myborrow_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		// The intent must carry extras, because getExtras would otherwise be null.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adaptView();
		nullView.setVisibility(View.GONE);
		// The empty view is added above the content and starts hidden; setEmptyView later lets the
		// ListView show it while the list has no items.
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);

		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is incremented before the request and stepped back if the load fails, so
				// the next tap asks for that page again.
				pageIndex++;
				ResponseOnClickGetBorrow(pageIndex, pageSize);
			}
		});
		// One service instance serves every page request and is also handed to the adapter.
		reccomandService = new ThirdServiceImpl(GetServerUrl(), this);
		ResponseOnClickGetBorrow(pageIndex, pageSize);
	}

	private void ResponseOnClickGetBorrow(final int pageIndex,
			final int pageSize) {
		// The final parameters are captured by the task. onPreExecute shows dialog 1,
		// doInBackground makes the call off the main thread, and onPostExecute closes the dialog
		// and updates the list on the main thread.
		new AsyncTask<Void, Void, ComResult>() {
			private List<MyBorrowInfo> myBorrowInfoItems;

			@Override
			protected ComResult doInBackground(Void... params) {
				return reccomandService.GetReccomandBookList(GetToken(),
						pageIndex, pageSize);
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				dialogDismiss();
				if (comResult.isSuccess()) {
					Object obj = comResult.getObject();
					if (obj != null) {
						// Unchecked cast: on success the object has to be a List<MyBorrowInfo>.
						myBorrowInfoItems = (List<MyBorrowInfo>) obj;
						showData(myBorrowInfoItems);

					} else {
						// A successful reply with no object means there are no more items. On the
						// first load the list shows nullView; on later loads the footer goes away
						// and a toast appears.
						if (isfirst)
							lv_result.setEmptyView(nullView);
						lv_result.removeFooterView(footView);
						if(!isfirst)Toast.makeText(MyReccomandBLActivity.this, R.string.flush_success,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// 判断是否需要登录
					if (comResult.IsNeedLogin()) {
						// The "iPlanetDirectoryPro" entry is cleared before redirecting, and
						// finish keeps Back from returning to this list.
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.TeacherSalary.GetCode(),
								null);
						finish();
					} else {
						// The parameter hides the field, so the field is reached through the outer
						// this. Example: a tap raises the field to 3, page 3 fails, and the field
						// is set back to 2.
						MyReccomandBLActivity.this.pageIndex = pageIndex - 1;
						Toast.makeText(MyReccomandBLActivity.this,
								comResult.getMessage(), Toast.LENGTH_SHORT)
								.show();
						lv_result.setEmptyView(nullView);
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

	protected void showData(List<MyBorrowInfo> myBorrowInfoItems) {
		if (isfirst) {
			// The footer is added before setAdapter, since older Android versions reject
			// addFooterView once an adapter is set. Example: a first page of 7 items with pageSize
			// 10 removes the footer at once, leaving 7 rows and no footer.
			lv_result.addFooterView(footView);

			listAdapter = new MyBorrowAdapter(this, myBorrowInfoItems, "推荐",
					reccomandService, GetToken());
			if (myBorrowInfoItems.size() < pageSize)
				lv_result.removeFooterView(footView);
			lv_result.setAdapter(listAdapter);
		} else {
			if (myBorrowInfoItems.size() < pageSize){
				lv_result.removeFooterView(footView);
				Toast.makeText(this, R.string.flush_success,
						Toast.LENGTH_SHORT).show();
			}
			// New items are appended to the existing adapter, and notifyDataSetChanged below
			// redraws the list.
			listAdapter.AddMore(myBorrowInfoItems);

		}
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}

	@Override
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

		default:
			break;
		}
	}

	private void adaptView() {
		adapterView(false);
	}

}
