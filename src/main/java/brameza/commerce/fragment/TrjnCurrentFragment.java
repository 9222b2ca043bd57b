/*
 * Shows the current day's card transactions for the logged-in user, ten rows per page, with a
 * clickable list footer that loads the next page. Creation shows today's date and an account
 * picker when the user has several accounts, then starts a worker thread that builds the
 * search-type list and posts message 0. The handler on the main thread then starts a transaction
 * thread, which may store the total count in a shared field before posting one page of rows or an
 * error code. All view changes happen in the handler, and PAGE_INDEX, ismore and
 * footView_isClickable carry the paging state between footer clicks and handler messages.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.TrjnQueryActivity;
import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.adapter.TrjnQueryAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.SearchType;
import brameza.core.domain.SystemUser;
import brameza.core.domain.TrjnInfo;
import brameza.core.service.CardServiceImpl;

public class TrjnCurrentFragment extends SuperFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;

	private RelativeLayout footView;
	/**
	 * Set true by message 10 only while more pages remain; a footer click clears it before
	 * starting a load, so repeated taps cannot start two loads for the same page.
	 */
	private boolean footView_isClickable = false;
	private ProgressBar loading_pro_bar;
	private TextView footerText;
	/**
	 * While false, the next successful page replaces the list and creates a new adapter; initData
	 * resets it to false.
	 */
	private boolean ismore = false;
	/**
	 * Total row count, written on the worker thread when a count is requested and read by message
	 * 10 to decide whether paging can continue.
	 */
	private int count;
	private FragmentActivity fa;

	private TextView tv_account;
	private TextView tv_type;
	private TextView tv_date;
	private TextView tv_count;
	private ListView lv_bills;
	private TrjnQueryAdapter adapter;
	private LinearLayout ll_null;
	private List<TrjnInfo> list_result = new ArrayList<TrjnInfo>();
	private List<SearchType> list_searchType;

	/**
	 * Number of the most recently requested page, counted from 1; initData sets it to 0 and
	 * message 0 pre-increments it to 1.
	 */
	private int PAGE_INDEX = 0;

	/**
	 * Position in list_searchType, not a type code; the code at that position is what the service
	 * receives.
	 */
	private int search_type;

	private boolean ismoracc;
	private List<String> list;
	private ListView lv_popup;
	private StringpopAdapter popAdapter;
	private PopupWindow pop;
	private int clickPosition = 0;
	/**
	 * Passed to both service calls; it stays empty unless SetAccount finds several accounts.
	 */
	private String current_account = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fa = getActivity();
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater) {

		view = inflater.inflate(R.layout.trjnquery_fg, null);
		tv_type = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_type);
		tv_date = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_date);
		tv_count = (TextView) view
				.findViewById(R.id.tv_trjnquery_fg_part_count);
		tv_account = (TextView) view.findViewById(R.id.tv_account);
		lv_bills = (ListView) view
				.findViewById(R.id.lv_trjnquery_fg_part_bills);
		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
		// The footer is only built while attached to an activity, and setListener checks fa the
		// same way before registering the footer listener.
		if (fa != null) {
			((TrjnQueryActivity) fa).isVisibility(true);
			footView = (RelativeLayout) LayoutInflater.from(fa).inflate(
					R.layout.pulldown_footer, null);
			loading_pro_bar = (ProgressBar) footView
					.findViewById(R.id.pulldown_footer_loading);
			loading_pro_bar.setVisibility(View.GONE);
			footerText = (TextView) footView
					.findViewById(R.id.pulldown_footer_text);
			footView.setVisibility(View.VISIBLE);
			lv_bills.addFooterView(footView);
		}
	}

	@Override
	// View单击鼠标监听事件
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_account:
			showPop();
			break;
		}
	}

	private void setListener() {
		if (fa != null) {
			footView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					if (footView_isClickable) {
						footView_isClickable = false;

						loading_pro_bar.setVisibility(View.VISIBLE);
						footerText.setText("加载中");

						// Pre-increment requests the next page; false skips the count request, so
						// the total from the first page is reused.
						try {
							new TrjnQueryThread(
									list_searchType.get(getSearchType())
											.getCode(), false, ++PAGE_INDEX)
									.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(fa, "没有更多信息了", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		tv_account.setOnClickListener(this);
	}

	/**
	 * Runs at creation and again after an account is picked, restarting type loading and paging
	 * from the first page.
	 */
	private void initData() {
		setDate();
		((TrjnQueryActivity) getActivity()).setShEnable(true);
		ismore = false;
		PAGE_INDEX = 0;
		try {
			new SearchTypeThread().start();
			if (fa != null) {
				dialogShow(fa);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setDate() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String str_date = df.format(cal.getTime());
		tv_date.setText(str_date);
		// 是否有亲情账号信息
		SetAccount();
	}

	// 设置账号选择
	private void SetAccount() {
		// Reads the "systemUser" entry stored in the application object and casts it.
		SystemUser sysuser = (SystemUser) ((MyApplication) getActivity()
				.getApplication()).get("systemUser");
		ismoracc = sysuser.isIsmoraccount();
		if (ismoracc) {
			list = sysuser.getAccounts();
			AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3,
					tv_account, 28, 46);
			// An account already chosen from the popup is kept across later initData calls; only
			// the first setup defaults to the first account.
			if (TextUtils.isEmpty(current_account))
				current_account = list.get(0);
			tv_account.setText(current_account);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first resets the count text; message 10 overwrites it with the real
			// total.
			tv_count.setText("共0笔查询结果");
			if (fa == null) {
				return;
			}
			switch (msg.what) {
			case 0:// 获取查询类型成功，设置查询类型
				if (fa != null) {
					((TrjnQueryActivity) fa).setMenuType(list_searchType, 0);
					try {
						// The first page is requested together with the total count.
						new TrjnQueryThread(list_searchType
								.get(getSearchType()).getCode(), true,
								++PAGE_INDEX).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:// 没有交易信息
				dialogDismiss();
				tv_count.setText("共0笔查询结果");
				lv_bills.setVisibility(View.GONE);// 隐藏listview
				ll_null.setVisibility(View.VISIBLE);
				break;
			case 2:// 获取查询类型失败
				dialogDismiss();
				showErrorMsg(msg);
				break;
			case 4:// 获取总条数失败
				dialogDismiss();
				showErrorMsg(msg);
				break;
			case 5:// 获取总条数为null
				dialogDismiss();
				showErrorMsg(msg);
				break;
			case 6:// 获取交易信息失败
				dialogDismiss();
				showErrorMsg(msg);
				break;
			case 7:// 交易信息为null
				dialogDismiss();
				lv_bills.setVisibility(View.GONE);// 隐藏listview
				ll_null.setVisibility(View.VISIBLE);
				break;
			case 8:// 交易信息发生错误
				dialogDismiss();
				showErrorMsg(msg);
				lv_bills.setVisibility(View.GONE);// 隐藏listview
				ll_null.setVisibility(View.VISIBLE);
				break;
			case 9:// 其他异常
				dialogDismiss();
				showErrorMsg(msg);
				lv_bills.setVisibility(View.GONE);// 隐藏listview
				ll_null.setVisibility(View.VISIBLE);
				break;
			case 10:// 获取交易信息成功
				dialogDismiss();
				tv_type.setText(list_searchType.get(getSearchType()).getName());
				tv_count.setText("共" + count + "笔查询结果");
				lv_bills.setVisibility(View.VISIBLE);
				footView.setVisibility(View.VISIBLE);
				ll_null.setVisibility(View.GONE);

				// 隐藏下载 更多数据 ProgressBar
				loading_pro_bar.setVisibility(View.GONE);
				// obj is the non-empty row list posted by getResult.
				List<TrjnInfo> list_trjnInfo = (List<TrjnInfo>) msg.obj;
				if (ismore == false) {
					ismore = true;
					// On the first page the worker's list object becomes list_result itself, and
					// later pages are appended to that same object.
					list_result = list_trjnInfo;
					adapter = new TrjnQueryAdapter(fa, list_result);
					lv_bills.setAdapter(adapter);
				} else {
					list_result.addAll(list_trjnInfo);
					adapter.notifyDataSetChanged();
				}
				// Example with count 25: after page 2, 20 < 25, so the footer stays clickable;
				// after page 3, 30 >= 25, so paging stops.
				if (PAGE_INDEX * 10 >= count) {
					footView_isClickable = false;
					footView.setClickable(false);
					footerText.setText("没有更多信息了.");
				} else {
					footView.setClickable(true);
					footView_isClickable = true;
					footerText.setText("加载完毕！点击加载更多！");
				}
				break;
			case 11:

				try {
					// Clears the value stored under this key, then redirects with the TrjnQuery
					// code and finishes the hosting activity.
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.TrjnQuery.GetCode(), null);
					getActivity().finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Any code without its own case, such as 3, only closes the dialog.
			default:
				dialogDismiss();
				break;
			}

		}
	};

	/**
	 * Only the result's message text is posted; showErrorMsg reads obj back as a String.
	 */
	public void sendMsg(ComResult comResult, int TAG) {
		Message msg = handler.obtainMessage();
		String fail_msg = comResult.getMessage();
		msg.what = TAG;
		msg.obj = fail_msg;
		msg.sendToTarget();
	}

	public void setSearchType(int positon) {
		this.search_type = positon;
	}

	public int getSearchType() {
		return search_type;
	}

	/**
	 * Restarts at page 1 with a count request and hides the footer until message 10 shows it
	 * again. Because ismore is not reset, after an earlier load the new rows are appended to the
	 * cleared list_result and the existing adapter is only notified.
	 */
	public void getTrjnQuery(List<SearchType> list_searchType) {
		PAGE_INDEX = 1;
		footView.setVisibility(View.GONE);
		this.list_searchType = list_searchType;
		list_result.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		try {
			if (fa != null) {
				dialogShow(fa);
			}
			new TrjnQueryThread(list_searchType.get(getSearchType()).getCode(),
					true, PAGE_INDEX).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 失败信息展示
	 * 
	 * @param msg
	 */
	private void showErrorMsg(Message msg) {
		String fail_msg = (String) msg.obj;
		openDialog("卡记录查询", fail_msg, R.drawable.schoolcard_error);
	}

	/**
	 * 一卡通交易获取线程
	 */
	private class TrjnQueryThread extends Thread {

		/**
		 * True makes run request the total count before fetching the page.
		 */
		private boolean isGetCount;
		private String searchType;
		private int pageIndex;
		private CardServiceImpl service;

		public TrjnQueryThread(String searchType, boolean isGetCount,
				int pageIndex) {
			this.searchType = searchType;
			this.isGetCount = isGetCount;
			this.pageIndex = pageIndex;
			// The service is built in the constructor, on the thread that creates this object.
			service = new CardServiceImpl(MyApplication.getBaseURL(),
					getActivity());
		}

		@Override
		public void run() {
			// Any exception here is only printed, and no message is posted for it.
			try {
				// 获取总条数
				getCount(isGetCount);
				// 获取查询结果
				getResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 请求总条数
		 * 
		 * @param isCount
		 */
		private void getCount(boolean isCount) {
			if (isCount) {
				// The count is stored before getResult posts message 10, so the handler reads the
				// total for this query.
				count = service.GetTrjnCount(GetToken(), "", "", searchType, 1,
						current_account);
			}
		}

		/**
		 * 请求查询结果
		 */
		private void getResult() {
			// Page size 10 matches the PAGE_INDEX * 10 test in message 10.
			ComResult trjn_comResult = service.GetCurrentDayTrjn(GetToken(),
					searchType, pageIndex, 10, current_account);
			if (trjn_comResult.isSuccess()) {

				Object obj = trjn_comResult.getObject();
				if (obj != null) {
					List<TrjnInfo> list_trjnInfo = (List<TrjnInfo>) obj;
					if (list_trjnInfo != null && list_trjnInfo.size() > 0) {
						// The rows are handed to the handler, which updates list_result on the
						// main thread; the first page replaces the list object, so message 10
						// creates a new adapter while ismore is false and only notifies on
						// later pages.
						handler.obtainMessage(10, list_trjnInfo).sendToTarget();
					} else {
						// An empty list is treated like a null result: message 7 shows the empty
						// view without an error dialog.
						sendMsg(trjn_comResult, 7);
					}
				} else {
					sendMsg(trjn_comResult, 7);
				}
			} else {
				// A result that needs login leads to message 11 and a redirect; every other
				// failure leads to message 8 with its text.
				if (trjn_comResult.IsNeedLogin()) {
					sendMsg(trjn_comResult, 11);
				} else {
					sendMsg(trjn_comResult, 8);
				}
			}
		}
	}

	/**
	 * 用户查询类型、交易信息线程
	 */
	class SearchTypeThread extends Thread {
		@Override
		public void run() {

			CardServiceImpl service = new CardServiceImpl(
					MyApplication.getBaseURL(), getActivity());

			ComResult searchType_comResult = null;

			// The list is replaced on this thread. Its first entry has an empty code, so the
			// default position 0 queries all types.
			list_searchType = new ArrayList<SearchType>();
			SearchType searchType = new SearchType();
			searchType.setName("全部类型");
			searchType.setCode("");
			list_searchType.add(searchType);
			// 获取交易类型
			searchType_comResult = service.GetSearchType();
			// A null result, or a failure that does not need login, still posts 0, so the query
			// runs with only the "all types" entry.
			if (searchType_comResult != null) {
				if (searchType_comResult.isSuccess()) {
					Object obj = searchType_comResult.getObject();
					if (obj != null) {
						List<SearchType> searchType_list = (List<SearchType>) obj;
						list_searchType.addAll(searchType_list);
					}
				} else {
					if (searchType_comResult.IsNeedLogin()) {
						handler.obtainMessage(11).sendToTarget();
						return;
					}
				}
			}
			handler.obtainMessage(0).sendToTarget();
		}
	}

	/**
	 * 弹出选择
	 */
	public void showPop() {
		// The popup is rebuilt on each click from the accounts list, which SetAccount fills only
		// when the user has several accounts.
		View pop_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) pop_view
				.findViewById(R.id.lv_popwindow_layout);

		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// The popup is sized to the full screen width.
		pop = ShowPopupWindowUtil.getInstance().show(getActivity(), lv_popup,
				pop_view, lv_popup, screenWidth, 20);
		// clickPosition tells the adapter which account to mark as selected.
		popAdapter = new StringpopAdapter(getActivity(), list,
				clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(this);
	}
	
	 @Override
	 //ListView单击鼠标监听事件
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismisses the popup before storing the pick. Because current_account is no longer empty,
		// the following initData keeps this account and reloads everything for it.
		pop.dismiss();
		clickPosition = position;
		current_account = (String) parent.getItemAtPosition(position);
		tv_account.setText(current_account);
		popAdapter = new StringpopAdapter(getActivity(),
				list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		//初始化数据
		initData();
	}

}
