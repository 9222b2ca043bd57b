/*
 * Shows payment items in an expandable list, fetched from ThirdServiceImpl with the session token
 * ten at a time. initData hides the title image, installs a full-screen empty view and loads the
 * first page; each footer click raises pageIndex and loads the next page. showData builds the
 * adapter on the first page and appends on later ones, dropping the footer once a page comes back
 * short. Failures show an error dialog or, when login is needed, clear the stored login value and
 * redirect through RedirectToActivity.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.FeeListAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeList;
import brameza.core.service.ThirdServiceImpl;

/**
 * 应缴信息
 */
public class FeeListActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	private View nullView; // 空视图
	private TextView footerText; // 表尾文字
	private ProgressBar loading_pro_bar; // 表尾进度条
	private RelativeLayout footView; // 页尾视图

	private ExpandableListView el_list;

	/**
	 * pageIndex starts at 1. If a later page fails, its increment is undone so the next footer
	 * click asks for the same page again.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * isfirst stays true until showData has run once. It decides between building the adapter and
	 * appending to it, and between showing the empty view and showing a toast.
	 */
	private boolean isfirst = true;


	private FeeListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feelist);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		el_list = (ExpandableListView) findViewById(R.id.el_feelist_list);

		// Both views are inflated without a parent: nullView is attached to the window later in
		// initData, and footView is added to the list only in showData.
		nullView = this.getLayoutInflater().inflate(R.layout.nullview, null);
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);// 加载分页进度条
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIndex++;// 点击更多时传入查询条件
				getFeeList();
			}
		});
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);// 设置不可见
		tv_title.setText("收费列表");
		adaptView();

		nullView.setVisibility(View.GONE);
		// nullView covers the whole content area but is kept hidden; setEmptyView later lets the
		// list show it only while the list has no items.
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Passing null removes the default expand indicator from each group row.
		el_list.setGroupIndicator(null);
		getFeeList();
	}

	private void adaptView() {
		adapterView(false);
	}

	private void getFeeList() {
		AsyncTask<Void, Void, ComResult> asyncTask = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				if (result.isSuccess()) {
					if (result.getObject() != null) {
						List<FeeList> feelist = (List<FeeList>) result
								.getObject();
						showData(feelist);
					} else {
						// 展示没有信息，也要隐藏增加的表尾
						el_list.removeFooterView(footView);
						if (isfirst)
							el_list.setEmptyView(nullView);
						if (!isfirst)
							Toast.makeText(FeeListActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
					}
				} else {
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.PaymentQuerys.GetCode(),
								null);
						finish();
					} else {
						openDialog("应缴信息", result.getMessage(),
								R.drawable.schoolcard_error, null);
						if (isfirst)
							el_list.setEmptyView(nullView);
						else
							pageIndex--;
					}
				}

			}

			@Override
			protected ComResult doInBackground(Void... params) {
				IThirdService iThirdService = new ThirdServiceImpl(
						GetServerUrl(), FeeListActivity.this);
				return iThirdService.GetFeeList(GetToken(), pageIndex, pageSize);
			}
		};

		asyncTask.execute();
	}

	private void showData(List<FeeList> feelist) {

		if (isfirst) {
			// The footer is added before setAdapter, which ListView requires on older Android
			// versions. It is removed at once if the first page is already short: for example, 7
			// items against a pageSize of 10 means there is no further page and so no footer.
			el_list.addFooterView(footView);
			listAdapter = new FeeListAdapter(this, feelist);
			if (feelist.size() < pageSize) {
				el_list.removeFooterView(footView);
			}
			el_list.setAdapter(listAdapter);
		} else {
			// 设置当大于或小于pagesize时。表尾显示
			if (feelist.size() < pageSize) {
				el_list.removeFooterView(footView);
				Toast.makeText(this, R.string.flush_success, Toast.LENGTH_SHORT)
						.show();
			}
			// Later pages are appended to the existing adapter, so listAdapter must already have
			// been created by a successful first page.
			listAdapter.AddMore(feelist);
		}

		// The refresh covers both a newly built adapter and an appended page, and this is the only
		// place isfirst is cleared.
		listAdapter.notifyDataSetChanged();
		isfirst = false;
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
