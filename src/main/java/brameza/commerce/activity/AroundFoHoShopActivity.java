/*
 * Lists nearby merchants of one category, fetched page by page from a remote service and appended
 * as the user pulls to refresh. initData reads the category code and header title from the Intent
 * and builds FoHoShopService_newImpl with the server URL. It then requests page 1 and registers a
 * refresh listener that requests each following page. ResponseGetFoHoShopsInfo runs each fetch on
 * an AsyncTask, and onPostExecute either builds or extends the adapter, or rolls back pageIndex
 * and shows an error. The fields pageIndex, isfirst and listAdapter carry state from one request
 * to the next.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AroundFoodShopHotelAdapter;
import brameza.common.viewhelper.MyListView;
import brameza.core.domain.ComResult;
import brameza.core.domain.FoHoShop;
import brameza.core.service.FoHoShopService_newImpl;

public class AroundFoHoShopActivity extends SuperActivity implements
		View.OnClickListener {
	private ImageButton ib_back; // 返回上一页，后退按钮
	private ImageView iv_title; // 最顶端图标
	private TextView tv_title; // Title名称
	private ImageButton ib_type;
	private MyListView lv_result; // 搜索结果列表
	private LinearLayout ll_back; // 返回上一页，后退按钮布局
	private FoHoShopService_newImpl fohoshopser;

	private String code, HeadTitle; // Paras传过来的参数
	private Intent in; // 传入的Intent

	protected List<FoHoShop> fohoshop_list;

	private AroundFoodShopHotelAdapter listAdapter;// 设置List适配器
	private View nullView; // 列表空时的加载数据断状况界面
	/**
	 * Holds the last requested page. It is stepped up before each refresh request and set back by
	 * one when that request fails.
	 */
	private int pageIndex = 1; // 当前第几页
	private int pageSize = 10; // 默认一页加载多少条数据
	/**
	 * Stays true only until the first response has been handled, whatever its outcome. It decides
	 * whether a success starts a new adapter and whether a failure shows nullView.
	 */
	protected boolean isfirst = true;
	protected boolean success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fohoshop);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		// The empty-state view is inflated without a parent and is only attached to the window in
		// initData.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		lv_result = (MyListView) findViewById(R.id.lv_fohoshop_list);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
	}

	@Override
	protected void setListener() {
		//设置点击事件监听器
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 适配View
		iv_title.setVisibility(View.INVISIBLE);
		nullView.setVisibility(View.GONE);
		// nullView is added on top of the content but kept GONE. It only appears once it is set as
		// the list's empty view after a failed first load.
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// 适配布局
		adaptView();
		in = getIntent();
		if (in != null) {
			// Paras holds the category code passed to getCampRounds, and HeadTitle holds the
			// header text. Without an Intent, the code becomes "erro" and the title a fixed
			// default.
			code = in.getExtras().getString("Paras");
			HeadTitle = in.getExtras().getString("HeadTitle");
		} else {
			code = "erro";
			HeadTitle = "校园周边";
		}
		tv_title.setText(HeadTitle);
		fohoshopser = new FoHoShopService_newImpl(GetServerUrl(), this);
		ResponseGetFoHoShopsInfo(code, pageIndex, pageSize); // 启动查询线程，获取当前类别的周边商户信息
		lv_result.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Each pull-to-refresh asks for the next page, so page 1 gives rows 1-10, page 2
				// gives 11-20, and so on. The index is stepped back when a request fails, so a
				// failed page is retried on the next pull.
				pageIndex++;
				ResponseGetFoHoShopsInfo(code, pageIndex, pageSize);
			}
		});
	}

	/**
	 * 适配View
	 */
	private void adaptView() {
		// 适配主布局
		adapterView(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
			break;

		}

		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back: // 后退
			finish();
			break;
		case R.id.ib_header_back: // 后退
			finish();
			break;
		}
	}

	/**
	 * 分页查询当前类别的校园周边商户信息
	 */
	private void ResponseGetFoHoShopsInfo(final String TypeCode,
			final int pageIndex, final int pageSize) {
		new AsyncTask<Void, Void, ComResult>() {

			protected ComResult doInBackground(Void... params) {
				// The request runs off the UI thread and uses the pageIndex and pageSize
				// parameters fixed at call time, not the field.
				return fohoshopser.getCampRounds(TypeCode, pageIndex, pageSize);
			}

			protected void onPostExecute(ComResult comRes) {
				super.onPostExecute(comRes);
				dialogDismiss();
				if (comRes.isSuccess()) {
					Object o = comRes.getObject();
					if (o != null) {
						fohoshop_list = (List<FoHoShop>) o;
						// A new adapter is built on the first response or when no adapter exists
						// yet, so if the first load failed, the first later success still creates
						// one. Every other success appends the page through AddInfo.
						if (isfirst || listAdapter == null) {
							listAdapter = new AroundFoodShopHotelAdapter(
									AroundFoHoShopActivity.this, fohoshop_list);
							lv_result.setAdapter(listAdapter);
						} else {
							listAdapter.AddInfo(fohoshop_list);
						}
						listAdapter.notifyDataSetChanged();
					} else {
						// The parameter pageIndex shadows the field, so the field is reached
						// through the outer instance. For example, a pull asks for page 3, the
						// call fails, the field goes back to 2, and the next pull asks for page 3
						// again.
						AroundFoHoShopActivity.this.pageIndex = pageIndex - 1;
						openDialog(HeadTitle, comRes.getMessage(),
								R.drawable.schoolcard_error, null);
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
					}
				} else {
					AroundFoHoShopActivity.this.pageIndex = pageIndex - 1;
					openDialog(HeadTitle, comRes.getMessage(),
							R.drawable.schoolcard_error, null);
					if (isfirst) {
						lv_result.setEmptyView(nullView);
					}
				}
				isfirst = false;
				// The refresh indicator is closed after both success and failure, so the list can
				// be pulled again.
				lv_result.onRefreshComplete();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}

		}.execute();
	}
}
