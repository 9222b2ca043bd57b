/*
 * Shows the user's fee orders in an expandable list, fetched page by page from the service.
 * getFeeList runs each request off the UI thread and hands a page that has data to showData, which
 * builds the adapter on the first page and appends on later ones. A footer view works as the "load
 * more" button while pages come back full. pageIndex, isfirst and the adapter are shared across
 * these steps, and isfirst only turns false once a page with data has been shown.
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
import brameza.commerce.adapter.FeeOrdersAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeOrders;
import brameza.core.service.ThirdServiceImpl;

/**
 * 收费列表
 */
public class FeeOrdersActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private ExpandableListView el_list;
	private View nullView;
	private TextView footerText;
	private RelativeLayout footView;
	private ProgressBar loading_pro_bar;

	private FeeOrdersAdapter listAdapter;

	/**
	 * Page number sent with each request, starting at 1; pageSize is both the request size and the
	 * count below which a page is taken as the last one.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Stays true until the first page with data is shown. It decides between building the adapter
	 * and appending, and whether an empty or failed load shows the empty view or a toast and
	 * rollback.
	 */
	private boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content is set before super.onCreate; setUpView, setListener and initData are not called
		// from this class, so the layout is in place before anything the base class runs during
		// creation.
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
		// Inflated here but attached only in initData, hidden, as the full-screen empty view.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		// The footer is inflated but not added yet; showData adds it when the first page arrives.
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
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
				// The page index is advanced before the request and is rolled back if the request
				// fails, so a failed page is requested again on the next tap.
				pageIndex++;
				getFeeList();
			}

		});
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("收费列表");
		adaptView();
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Removes the default expand/collapse arrow from the group rows.
		el_list.setGroupIndicator(null);
		getFeeList();
	}

	private void adaptView() {
		adapterView(false);
	}

	/**
	 * 获取收费列表
	 */
	private void getFeeList() {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				FeeOrdersActivity.this.showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				FeeOrdersActivity.this.dialogDismiss();
				if (result.isSuccess()) {
					if (result.getObject() != null) {
						@SuppressWarnings("unchecked")
						List<FeeOrders> feelist = (List<FeeOrders>) result
								.getObject();
						showData(feelist);
					} else {
						el_list.removeFooterView(footView);
						if (isfirst) {
							el_list.setEmptyView(nullView);
						}
						if (!isfirst) {
							Toast.makeText(FeeOrdersActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
						}
					}

				} else if (result.IsNeedLogin()) {
					// Clears the stored session entry and opens login with this feature's code,
					// then closes the list.
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.PaymentQuerys.GetCode(),
							null);
					FeeOrdersActivity.this.finish();
				} else {
					openDialog("应缴信息", result.getMessage(),
							R.drawable.schoolcard_error, null);
					if (isfirst) {
						el_list.setEmptyView(nullView);
					} else {
						pageIndex--;
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// A new service object is built for each request. pageIndex is read here on the
				// worker thread, after a footer tap has already moved it forward.
				IThirdService iThirdService = new ThirdServiceImpl(
						GetServerUrl(), FeeOrdersActivity.this);
				return iThirdService.GetFeeOrders(GetToken(), pageIndex,
						pageSize);
			}
		}.execute();
	}

	/**
	 * 显示收费数据
	 * 
	 * @param feelist
	 */
	private void showData(final List<FeeOrders> feelist) {
		if (isfirst) {
			// The footer goes on before setAdapter, because ListView before API 19 requires
			// footers to be added before the adapter is set.
			el_list.addFooterView(footView);

			listAdapter = new FeeOrdersAdapter(this, feelist);
			// A short first page means everything is already loaded, so the footer comes off at
			// once; for example, 7 rows with pageSize 10 removes it.
			if (feelist.size() < pageSize) {
				el_list.removeFooterView(footView);
			}
			el_list.setAdapter(listAdapter);

		} else {
			// On later pages, fewer than pageSize rows marks the end: the footer is removed and a
			// toast reports that loading is complete.
			if (feelist.size() < pageSize) {
				el_list.removeFooterView(footView);

				Toast.makeText(FeeOrdersActivity.this, R.string.flush_success,
						Toast.LENGTH_SHORT).show();
			}

			listAdapter.AddMore(feelist);
		}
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
