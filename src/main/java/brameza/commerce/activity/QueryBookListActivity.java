/*
 * Shows page-by-page results of a library book search whose criteria arrive as Intent extras, and
 * offers a purchase recommendation when nothing matches. initData reads the criteria and starts
 * the first request. Each request runs ThirdServiceImpl.getQueryBook off the UI thread with the
 * shared pageIndex and pageSize. onPostExecute then sends the outcome to showData, an empty view,
 * a recommendation dialog, a login redirect or a toast. The isfirst flag separates the first page,
 * which builds the adapter, from later footer-driven pages, which append to it.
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

public class QueryBookListActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	private ListView lv_result;

	/**
	 * Search criteria copied from the launching Intent and sent unchanged with every page request.
	 */
	private String title;
	private String author;
	private String isbn;
	private String publisher;
	private String pubdate;
	private String suject;
	private String classNo;

	private RelativeLayout footView;
	private TextView footerText;
	private ProgressBar loading_pro_bar;
	private TextView pulldown_footer_text;

	private ThirdServiceImpl QueryService;

	/**
	 * Created when the first page with data arrives and appended to afterwards, so it is null
	 * until then.
	 */
	MyBorrowAdapter listAdapter;
	/**
	 * Also decides when paging ends: any page shorter than this removes the load-more footer.
	 */
	int pageSize = 10;
	/**
	 * Page number sent with each request, starting at 1; only the footer tap advances it.
	 */
	int pageIndex = 1;
	private String headTitle;
	/**
	 * True until the first page with data arrives. It chooses between creating and appending to
	 * the adapter, and whether an empty result means no match at all or just no more pages.
	 */
	boolean isfirst = true;

	/**
	 * Inflated once and added over the content while hidden; the list shows it only after
	 * setEmptyView points at it.
	 */
	private View nullView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myborrow);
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

		// getExtras() is null when the Intent has no extras, so this expects a launcher that puts
		// all seven keys, as QuerySubscribeActivity's confirm button does.
		Intent in = getIntent();
		title = in.getExtras().getString("title");
		author = in.getExtras().getString("author");
		isbn = in.getExtras().getString("isbn");
		publisher = in.getExtras().getString("publisher");
		pubdate = in.getExtras().getString("pubdate");
		suject = in.getExtras().getString("subject");
		classNo = in.getExtras().getString("classNo");

		tv_title.setText("查询预约");

		adaptView();

		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Must exist before the first request below, whose background work calls it.
		QueryService = new ThirdServiceImpl(GetServerUrl(), QueryBookListActivity.this);
		// 进入界面，显示第一页
		ResponseOnClickGetQueryBook(GetToken(), title, author, isbn, publisher, pubdate, suject, classNo);

		pulldown_footer_text = (TextView) findViewById(R.id.pulldown_footer_text);
		// The first request has already started, but its onPostExecute runs on the UI thread only
		// after initData returns, so footView is set before showData or the empty-result branch
		// uses it.
		footView = (RelativeLayout) LayoutInflater.from(QueryBookListActivity.this).inflate(R.layout.pulldown_footer, null);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);

		loading_pro_bar.setVisibility(View.GONE);

		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each footer tap moves to the next page, which getQueryBook asks for with pageIndex
				// and pageSize.
				pageIndex++;
				ResponseOnClickGetQueryBook(GetToken(), title, author, isbn, publisher, pubdate, suject, classNo);
			}
		});

		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);

	}

	/**
	 * 查询图书列表
	 * 
	 * @param token
	 *            模块令牌
	 */
	private void ResponseOnClickGetQueryBook(final String token, final String title, final String author, final String isbn, final String publisher, final String pubdate, final String suject, final String classNo) {
		// onPreExecute shows dialog 1 and onPostExecute dismisses it, so each page request keeps
		// the progress dialog up for its whole round trip.
		new AsyncTask<Void, Void, ComResult>() {

			private List<MyBorrowInfo> myBorrowInfoItems;

			// Reads pageIndex when the task runs, so the value incremented by the footer tap is
			// the one sent.
			@Override
			protected brameza.core.domain.ComResult doInBackground(Void... params) {

				// 返回值
				ComResult result = QueryService.getQueryBook(token, title, author, isbn, publisher, pubdate, suject, classNo, pageIndex, pageSize);
				return result;
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				dialogDismiss();

				if (comResult.isSuccess() == true) {
					Object obj = comResult.getObject();
					// A successful result with no object means this page came back empty.
					if (obj != null) {
						myBorrowInfoItems = (List<MyBorrowInfo>) obj;
						showData(myBorrowInfoItems);
					} else {
						// On the first page an empty result means no book matched. Accepting the
						// dialog passes ISBN, title, author and publisher to
						// MyReccomandDetailActivity and closes this screen.
						if (isfirst == true) {
							lv_result.setEmptyView(nullView);
							showAlertDialog(QueryBookListActivity.this, headTitle, "图书馆暂未收录本书，是否推荐购买？", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(QueryBookListActivity.this, MyReccomandDetailActivity.class);
									intent.putExtra("ISBN", isbn);
									intent.putExtra("bookName", title);
									intent.putExtra("author", author);
									intent.putExtra("publisher", publisher);

									QueryBookListActivity.this.startActivity(intent);
									finish();
								}
							}, null);
						}
						// With no further data the footer is dropped; on later pages the
						// flush_success toast tells the user the list is complete.
						lv_result.removeFooterView(footView);
						if (isfirst != true) {
							Toast.makeText(QueryBookListActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// An expired session clears the stored iPlanetDirectoryPro value, redirects
					// with the Subsidy code and closes this screen instead of showing the message.
					if (comResult.IsNeedLogin() == true) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.Subsidy.GetCode(), null);
						finish();
					} else {

						if (isfirst == true)
							lv_result.setEmptyView(nullView);

						Toast.makeText(QueryBookListActivity.this, comResult.getMessage(), Toast.LENGTH_SHORT).show();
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

	/**
	 * 展示加载的数据
	 * 
	 * @param result
	 *            要加载的数据
	 */
	protected void showData(List<MyBorrowInfo> result) {
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set. It is removed at once when the first page is short: 7
		// results with pageSize 10 means there is no second page.
		if (isfirst) {
			lv_result.addFooterView(footView);
			listAdapter = new MyBorrowAdapter(this, result, "预约", QueryService, GetToken());
			if (result.size() < pageSize) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setAdapter(listAdapter);

		} else {
			// A short later page is the last one, so the footer goes and the user is told loading
			// is done; its rows are still appended.
			if (result.size() < pageSize) {
				lv_result.removeFooterView(footView);
				Toast.makeText(this, R.string.flush_success, Toast.LENGTH_SHORT).show();

			}
			listAdapter.AddMore(result);
		}
		// From here on, an empty result is read as the end of the list rather than as no match.
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the exit animation, then still hands the event to the superclass.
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

	private void adaptView() {
		adapterView(false);
	}
}
