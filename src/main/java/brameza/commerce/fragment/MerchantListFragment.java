/*
 * Shows a paged list of Merchants for a school code, ten per request, and opens a detail screen
 * when a row is tapped. Each page is fetched by an AsyncTask started from getInfo2show, first from
 * onCreateView and later from taps on the footer. The task reads and post-increments pageIndex in
 * the background and updates the list on the UI thread. The first successful page creates the
 * adapter and adds the footer only if that page was full, and later pages are appended through the
 * adapter. isHasMore turns false after a short page and stops further footer requests.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.MobilePaymentDetailActivity;
import brameza.commerce.adapter.MerchantsAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Merchants;
import brameza.core.service.MobilePayServiceImpl;

public class MerchantListFragment extends SuperFragment implements AdapterView.OnItemClickListener{
	private ListView lv_result;
	private MerchantsAdapter adapter;

	private View view;
	private FragmentActivity fa;
	private String schoolCode;
	/**
	 * Next page to request, starting at 1; it is advanced in doInBackground and lowered again
	 * after a failed request so the same page is retried.
	 */
	private int pageIndex=1;
	private View viewnull;

	//是否已经加载完成没有更多信息
	private boolean isHasMore = true;

	private RelativeLayout footView;

	private ProgressBar loading_pro_bar;

	private TextView footerText;

	/**
	 * Size of the most recent page; exactly 10 is taken to mean another page may follow.
	 */
	private int count;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fa = getActivity();

		setUpView(inflater);
		setListener();
		initData();
		return view;
	}
	
	/**
	 * Call this before the view is created, because the first request starts from onCreateView and
	 * sends schoolCode as given.
	 */
	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}
	
	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.merchantlist, null);
		lv_result = (ListView) view.findViewById(R.id.lv_mobilepay_content);
		viewnull = view.findViewById(R.id.viewnull);

		footView = (RelativeLayout) LayoutInflater.from(fa).inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
	}

	private void setListener() {
		lv_result.setOnItemClickListener(this);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isHasMore) {
					loading_pro_bar.setVisibility(View.VISIBLE);
					footerText.setText("加载中");
					getInfo2show();
				}else{
					Toast.makeText(fa, "没有更多信息了", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initData() {
		getInfo2show();
	}

	private void getInfo2show() {
		new AsyncTask<Void, Void, ComResult>() {
			protected void onPreExecute() {
				dialogShow(fa);
				super.onPreExecute();
			};
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				super.onPostExecute(result);
				if (result.isSuccess()) {
					@SuppressWarnings("unchecked")
					List<Merchants> list =(List<Merchants>) result.getObject();
					if(list != null) {
						count = list.size();
						// On the first page, fewer than 10 items means the footer is never added,
						// so no further page can be requested.
						if(adapter == null) {
							if(count == 10) {
								lv_result.addFooterView(footView);
							}
							adapter = new MerchantsAdapter(fa, list, GetServerUrl());
							lv_result.setAdapter(adapter);
						}
						else {
							adapter.addInfo(list);
							adapter.notifyDataSetChanged();
							
							// A full page keeps the footer active; a shorter page ends paging for
							// good.
							if(count == 10) {
								footView.setClickable(true);
								footerText.setText("加载完毕！点击加载更多！");
							} else {
								isHasMore = false;
								footView.setClickable(false);
								loading_pro_bar.setVisibility(View.GONE);
								footerText.setText("没有更多信息了");
							}
						}
					} else {
						// A null list ends paging when a list is already shown; the empty view and
						// the server message are shown in either case.
						if(adapter != null) {
							footView.setClickable(false);
							loading_pro_bar.setVisibility(View.GONE);
							footerText.setText("没有更多信息了");
						}
						lv_result.setEmptyView(viewnull);
						Toast.makeText(fa, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				else{
					if(result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.MobilePayment.GetCode(), null);
						getActivity().finish();
					} else {
						// Undoes the post-increment from doInBackground so the next footer tap
						// asks for the same page.
						pageIndex--;
						Toast.makeText(fa, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				IMobilePayService iMobilePayService = new MobilePayServiceImpl(GetServerUrl(), getActivity());
				// pageIndex++ sends the current page number and leaves the field pointing at the
				// next one.
				ComResult comResult_merchants = iMobilePayService.GetMerchants(GetToken(),schoolCode,pageIndex ++, 10);
				return comResult_merchants;
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the footer row are ignored here, since the footer has its own click listener.
		if (view != footView) {
			// Detail values are read back from the row's TextViews, so they match whatever the
			// adapter put on screen.
			TextView tv_name = (TextView)view.findViewById(R.id.tv_merchants_name);
			TextView tv_merid = (TextView)view.findViewById(R.id.tv_merchants_id);
			TextView tv_info = (TextView)view.findViewById(R.id.tv_merchants_info);
			TextView tv_meracc = (TextView)view.findViewById(R.id.tv_merchants_meracc);
			TextView tv_logourl = (TextView)view.findViewById(R.id.tv_merchants_logourl);
			
			// A row whose meracc text equals this fixed value gets a not-yet-enabled dialog
			// instead of the detail screen.
			if (!tv_meracc.getText().toString().equalsIgnoreCase("1000110")) {
				Intent intent = new Intent(fa, MobilePaymentDetailActivity.class);
				intent.putExtra("name",tv_name.getText().toString().trim());
				intent.putExtra("info",tv_info.getText().toString().trim());
				intent.putExtra("meracc",tv_meracc.getText().toString().trim());
				intent.putExtra("logourl",tv_logourl.getText().toString().trim());
				intent.putExtra("merID",tv_merid.getText().toString().trim());
				
				startActivity(intent);
			} else {
				openDialog("移动支付","该功能暂未启用，尽请期待.",0);
			}
		}
	}
}
