/*
 * Shows a paged list of OA tasks fetched with the user's token, where a tappable footer loads the
 * next page and tapping an item opens its link with the token appended. Each fetch runs in an
 * AsyncTask, and onPostExecute hands rows to showData. showData uses isfirst to tell the first
 * page, which creates the adapter and footer, apart from later pages, which are appended.
 * pageIndex is raised before each footer request and lowered again when a request fails. The
 * footer is removed once a page returns fewer than pageSize rows. A login-required result clears
 * the cached ticket and redirects.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.NewsNoticeAdapter;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IOAsystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NewsNotice;
import brameza.core.service.OAsystemImpl;

public class OASystemActivity extends SuperActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	RelativeLayout footView;
	String account;
	private IOAsystemService oasyservice;
	private ListView lv_result;
	private List<NewsNotice> oasysSubs;
	NewsNoticeAdapter listAdapter;
	boolean success = false;
	int pageSize = 10;
	int pageIndex = 1;
	boolean isfirst = true;
	ProgressBar loading_pro_bar;
	TextView pulldown_footer_text;

	private ImageView iv_title;
	private ImageButton ib_back, ib_type;
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView footerText;
	private View nullView;
	private String paras;
	private String headTitle;
	SharePreferenceUtil sharpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the base class's
		// onCreate finds these views.
		setContentView(R.layout.oasystem);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		// Inflated with no parent. initData later adds it over the content, hidden, for use as the
		// list's empty view.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_oasystem_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		lv_result.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		showDialog(1);

		sharpreferences = new SharePreferenceUtil(this, "setting");
		// Resets the MyFileCount setting to 0 every time this screen initialises.
		sharpreferences.saveSharedPreferences("MyFileCount", 0);

		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		// getExtras() must be non-null, so the launching intent has to carry the Paras and
		// HeadTitle extras.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);

		// 初始化服务
		oasyservice = new OAsystemImpl(GetServerUrl(), this);
		account = GetCardNo();
		// ListView配置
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
		// Each footer tap advances the field before requesting, for example from 1 to 2. If that
		// request fails, the failure branch sets it back to 1.
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex++;
				ResponseOnClickGetOAList(account, pageIndex, pageSize);
			}
		});
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		getIntent().getStringExtra("lmid");
		ResponseOnClickGetOAList(account, pageIndex, pageSize);

	}

	/**
	 * The pageIndex parameter shadows the field, so the failure branch writes the field explicitly
	 * as pageIndex - 1.
	 */
	public void ResponseOnClickGetOAList(final String account,
			final int pageIndex, final int pageSize) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				return oasyservice.getOATasks(GetToken(), pageIndex, pageSize);
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				dialogDismiss();
				// Success with a null object means there are no more rows. On the first load the
				// empty view is set. On later loads the footer is removed and a flush_success
				// toast is shown.
				if (comResult.isSuccess()) {
					Object obj = comResult.getObject();
					if (obj != null) {
						oasysSubs = (List<NewsNotice>) obj;
						showData(oasysSubs);
					} else {
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
						if (lv_result.getAdapter() != null) {
							lv_result.removeFooterView(footView);
						}
						if (!isfirst) {
							Toast.makeText(OASystemActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					// When login is needed, the cached iPlanetDirectoryPro ticket is blanked
					// before redirecting through RedirectToActivity with the OASystem code, and
					// this screen closes.
					if (comResult.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.OASystem.GetCode(),
								null);
						finish();
					} else {
						OASystemActivity.this.pageIndex = pageIndex - 1;
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
						Toast.makeText(OASystemActivity.this,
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

	/**
	 * On the first page, the footer is added before setAdapter, as older ListView versions
	 * require. A first page shorter than pageSize, such as 7 rows when pageSize is 10, removes the
	 * footer at once. A later short page removes the footer and shows a toast before its rows are
	 * appended.
	 */
	protected void showData(List<NewsNotice> result) {
		if (isfirst) {
			lv_result.addFooterView(footView);
			listAdapter = new NewsNoticeAdapter(this, result);
			lv_result.setAdapter(listAdapter);
			if (result.size() < pageSize) {
				if(lv_result.getAdapter() != null){
					lv_result.removeFooterView(footView); 
				} 
			}
		} else {
			if (result.size() < pageSize) {
				if (lv_result.getAdapter() != null) {
					lv_result.removeFooterView(footView);
					Toast.makeText(OASystemActivity.this, R.string.flush_success,
							Toast.LENGTH_SHORT).show();
				}
			}
			listAdapter.AddMore(result);
		}
		// Cleared after any successful page, so every later call takes the append branch.
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:// 左上的返回键监听
		case R.id.ib_header_back:// 取消
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 启动浏览器显示详细信息
		String SubTitle = null;
		// Builds the link from the item's sub-title plus an iPlanetDirectoryPro parameter holding
		// the UTF-8 URL-encoded token. For example, a sub-title ending in ?id=5 becomes
		// ...?id=5&iPlanetDirectoryPro= followed by the encoded token.
		try {
			SubTitle = String.valueOf(((NewsNotice) parent
					.getItemAtPosition(position)).getSubTitle())
					+ "&iPlanetDirectoryPro="
					+ URLEncoder.encode(GetToken(), "UTF-8");
		} catch (Exception e) {
		}
		listAdapter.notifyDataSetChanged();
		// 隐式启动
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri url = Uri.parse(SubTitle);
		intent.setData(url);
		// startActivity throws when no app can open the link, and that failure is shown as a
		// toast.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "启动应用异常", Toast.LENGTH_SHORT).show();
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
