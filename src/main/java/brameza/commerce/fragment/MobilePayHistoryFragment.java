/*
 * Shows a paged history of mobile-pay orders, fetched ten at a time from the mobile-pay service in
 * a background task and appended to a MyOrdersAdapter. onCreateView only builds the views; loading
 * starts when changeState is called, so onCreateView must run first because the response handler
 * uses the list view, footer and activity. A clickable footer asks for the next page until a short
 * page arrives. Tapping an order row opens MobilePaymentListActivity with that row's order id.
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
import brameza.commerce.activity.MobilePaymentListActivity;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Orders;
import brameza.core.service.MobilePayServiceImpl;

public class MobilePayHistoryFragment extends SuperFragment implements
		AdapterView.OnItemClickListener {

	private ListView lv_result;
	private MyOrdersAdapter adapter;
	private FragmentActivity fa;
	private View viewnull;
	private View view;
	/**
	 * One-based page number sent to the service; changeState resets it to 1.
	 */
	private int pageIndex = 1;
	private RelativeLayout footView;
	private TextView footerText;
	private ProgressBar loading_pro_bar;
	/**
	 * Size of the last page received; exactly 10, the requested page size, is taken to mean more
	 * pages may follow.
	 */
	private int count;
	private boolean isInitData = false;
	private boolean isHasMore = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fa = getActivity();
		setUpView(inflater);
		setListener();
		return view;
	}

	/**
	 * Resets paging and empties the existing adapter in place, so the list is blank until page 1
	 * arrives, then requests page 1.
	 */
	public void changeState(){
		isInitData = true;
		if(isInitData){
			pageIndex = 1;
			isHasMore = true;
			if(adapter!=null){
				adapter.clearAll();
				adapter.notifyDataSetChanged();
			}
			initData();
		}
	}
	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.mobilepayhistory, null);
		lv_result = (ListView) view
				.findViewById(R.id.lv_mobilepay_history_content);
		viewnull = view.findViewById(R.id.viewnull);
		
		// Uses fa, which onCreateView sets before setUpView runs; the spinner stays hidden until a
		// load starts.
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
				// pageIndex already points at the next page, because it is only incremented after
				// a page arrives.
				if(isHasMore){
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

	/**
	 * pageIndex is incremented on the UI thread only after a page arrives, so a failed request
	 * asks for the same page again.
	 */
	private void getInfo2show() {

		// The service call runs off the UI thread; onPreExecute and onPostExecute run on it and
		// are the only places that touch views.
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				dialogShow(fa);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				super.onPostExecute(result);
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						pageIndex++;
						@SuppressWarnings("unchecked")
						List<Orders> list = (List<Orders>) obj;
						count = list.size();
						// On the first page the adapter wraps the returned list directly. The
						// footer is added only for a full page: 7 orders give no footer and no way
						// to load more, while 10 add the footer so a click fetches page 2.
						if(adapter==null){
							if (count == 10) {
								lv_result.addFooterView(footView);
							}
							adapter = new MyOrdersAdapter(fa, list);
							lv_result.setAdapter(adapter);
						}else{
							adapter.addInfo(list);
							adapter.notifyDataSetChanged();
							if (count == 10) {
								loading_pro_bar.setVisibility(View.GONE);
						    	footView.setClickable(true);
						    	footerText.setText("加载完毕！点击加载更多！");
							}else {
								// Once false, the footer only shows a toast; it resets when the
								// fragment is recreated or changeState is called.
								isHasMore = false;
						    	footView.setClickable(false);
						    	loading_pro_bar.setVisibility(View.GONE);
						    	footerText.setText("没有更多信息了");
							}
						}
					} else {
						// Success with no list: the footer is closed off only if some page was
						// already shown, and the empty view and the service message are shown.
						if(adapter!=null){
							footView.setClickable(false);
					    	loading_pro_bar.setVisibility(View.GONE);
					    	footerText.setText("没有更多信息了");
						}
						lv_result.setEmptyView(viewnull);
						Toast.makeText(fa, result.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// The stored value under that key is cleared to an empty string before
					// redirecting with need-login set, and the host activity is finished.
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.MobilePayment.GetCode(), null);
						getActivity().finish();
					} else {
						Toast.makeText(fa, result.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			protected ComResult doInBackground(Void... params) {

				IMobilePayService iMobilePayService = new MobilePayServiceImpl(
						GetServerUrl(), getActivity());
				
				// The page size 10 here must match the count == 10 checks in onPostExecute.
				ComResult comResult = iMobilePayService.GetMyOrders(GetToken(),"","",pageIndex,10);
				return comResult;
			}
		}.execute();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row is not an order row and has no id view, so it is skipped.
		if(view!=footView){
			TextView tv_id = (TextView) view.findViewById(R.id.tv_mobilepayhis_item_id);
			Intent intent = new Intent(fa,MobilePaymentListActivity.class);
			intent.putExtra("id", tv_id.getText().toString().trim());
			intent.putExtra("tag", "CusOrder");
			startActivity(intent);
		}
	}

}
