/*
 * Shows one room's electricity records page by page, with the query taken from the fragment's
 * arguments. Each page is fetched on an EntranceThread, which first stores the total in the shared
 * count field, then requests that page and posts one message to handler. On the main thread,
 * handler turns the message into a list, empty-view or error state, and sets the footer to offer
 * the next page or report that none remain. count, PAGE_INDEX, list_result and ismore are shared
 * between the worker threads and handler. A NEEDLOGIN reply clears the stored
 * "iPlanetDirectoryPro" value and redirects.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.PowereleAdater;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.Buildinginfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Powereleinfo;
import brameza.core.service.CardServiceImpl;

public class PowerElequeryFragment extends SuperFragment {
	private ListView lv_bills;
	private PowereleAdater adapter;
	/**
	 * Message codes that handler switches on; NEEDLOGIN, declared further down, is the fourth.
	 */
	private static final int LV_CONTENT_NULL = 7;
	private static final int LV_CONTENT_FAIL = 8;
	private static final int LV_CONTENT_EXCEPTION = 9;
	private static final int RESULT_SUCCESS = 10;
	/**
	 * False until the first page has been shown; it decides whether a success replaces or appends
	 * the list, and whether a failure rolls PAGE_INDEX back.
	 */
	private boolean ismore = false;
	private List<Powereleinfo> list_result = new ArrayList<Powereleinfo>();
	private List<Buildinginfo> listbuild_fo = new ArrayList<Buildinginfo>();
	private static final int PAGE_SIZE = 10;
	/**
	 * Pages are numbered from 1: initData pre-increments this from 0, so the first request asks
	 * for page 1.
	 */
	private int PAGE_INDEX = 0;
	private LinearLayout ll_null;
	private View view;
	private RelativeLayout footView;
	private TextView footerText;
	private ProgressBar loading_pro_bar;
	/**
	 * Only a successful page sets this, and it is true only while PAGE_INDEX * PAGE_SIZE is below
	 * count.
	 */
	private boolean footView_isClickable = false;
	private TextView tv_count;
	private int count = 0;
	private Button bt_filter;
	private String type = "PowerFeeSims";
	private String roomid = "1201";
	private String loudongid = "1";
	private String xiaoqu = "";
	private String str_startTime, str_endTime;
	public static final int NEEDLOGIN = 11;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.power_elcquery_fragment, container,
				false);
		SetUpview();
		SetListen();
		initData();
		return view;
	}
	private void initData() {
		Bundle bundle = getArguments();
		// The query parameters come from the Bundle built by PowerTimeFragment; without one
		// (PowerQueryActivityF's page) the field defaults stay.
		if (bundle != null) {
			type = bundle.getString("type");
			roomid = bundle.getString("roomnum");
			loudongid = bundle.getString("loudongid");
			str_startTime = bundle.getString("startTime");
			str_endTime = bundle.getString("endTime");
		}
		dialogShow(getActivity());
		// Each page runs on a new thread that writes count and hands the page's records to
		// handler.
		new EntranceThread(++PAGE_INDEX).start();
	}
	private void SetListen() {
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (footView_isClickable) {
					loading_pro_bar.setVisibility(View.VISIBLE);
					footerText.setVisibility(View.VISIBLE);
					footerText.setText("加载中");
					try {
						// The index is incremented before the request and decremented again if it
						// fails, so a retry asks for the same page.
						new EntranceThread(++PAGE_INDEX).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), "没有更多信息了",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private void SetUpview() {
		tv_count = (TextView) view
				.findViewById(R.id.tv_trjnquery_fg_part_count);
		lv_bills = (ListView) view.findViewById(R.id.entrance_bill_ele);
		ll_null = (LinearLayout) view.findViewById(R.id.entrance_null_ele);
		footView = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		footerText.setVisibility(View.GONE);
		footView.setVisibility(View.VISIBLE);
		lv_bills.addFooterView(footView);
	}

	/**
	 * Puts only the result's message text in msg.obj, not the result, so showErrorMsg can cast obj
	 * to String.
	 */
	public void sendMsg(ComResult comResult, int TAG) {
		Message msg = handler.obtainMessage();
		String fail_msg = comResult.getMessage();
		msg.what = TAG;
		msg.obj = fail_msg;
		msg.sendToTarget();
	}

	public void sendMsg(String str_msg, int TAG) {
		Message msg = handler.obtainMessage();
		msg.what = TAG;
		msg.obj = str_msg;
		msg.sendToTarget();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Until a page is shown the count text is reset for every message; only
			// RESULT_SUCCESS writes the real total.
			if (!ismore) {
				tv_count.setText("共" + 0 + "笔查询结果");
			}
			switch (msg.what) {
			// An empty page neither rolls PAGE_INDEX back nor touches the footer, so the footer
			// keeps the state the last success left.
			case LV_CONTENT_NULL:
				dialogDismiss();
				showNullIfNothingLoaded();
				break;
			case LV_CONTENT_FAIL:
				dialogDismiss();
				if (ismore) PAGE_INDEX--;
				showNullIfNothingLoaded();
				showErrorMsg(msg);
				break;
			case LV_CONTENT_EXCEPTION:
				dialogDismiss();
				if (ismore) PAGE_INDEX--;
				showNullIfNothingLoaded();
				showErrorMsg(msg);
				break;
			case RESULT_SUCCESS:
				dialogDismiss();
				tv_count.setText("共" + count + "笔查询结果");
				lv_bills.setVisibility(View.VISIBLE);
				footView.setVisibility(View.VISIBLE);
				ll_null.setVisibility(View.GONE);
				loading_pro_bar.setVisibility(View.GONE);
				// The first success creates the adapter on the page's list; later pages are
				// appended to that same list here on the main thread, then refreshed.
				if (ismore == false) {
					ismore = true;
					list_result = (List<Powereleinfo>) msg.obj;
					adapter = new PowereleAdater(getActivity(), list_result);

					lv_bills.setAdapter(adapter);
				} else {
					list_result.addAll((List<Powereleinfo>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				// Example: count 23 with PAGE_SIZE 10 gives 20 < 23 after page 2, which keeps the
				// footer clickable, and 30 >= 23 after page 3, which ends loading.
				if (PAGE_INDEX * PAGE_SIZE >= count) {
					footView_isClickable = false;
					footView.setClickable(false);
					footerText.setVisibility(View.VISIBLE);
					footerText.setText("没有更多信息了");

				} else {
					footView.setClickable(true);
					footView_isClickable = true;
					footerText.setVisibility(View.VISIBLE);
					footerText.setText("加载完毕！点击加载更多！");
				}
				break;
			case NEEDLOGIN:// 需要登录，跳转至重新登录接口
				dialogDismiss();
				// A reply that lands after the page has been left is dropped.
				if (isAdded()) {
					((MyApplication) getActivity().getApplication()).put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Power.GetCode(), null);
					getActivity().finish();
				}
				break;
			default:
				dialogDismiss();
				break;
			}
		}
	};

	/**
	 * With nothing shown yet, the list is swapped for the empty view; otherwise only the footer
	 * spinner is hidden and the loaded rows stay.
	 */
	private void showNullIfNothingLoaded() {
		if (!ismore) {
			lv_bills.setVisibility(View.GONE);
			ll_null.setVisibility(View.VISIBLE);
		} else {
			loading_pro_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * pageIndex is captured when the thread is built, so later changes to PAGE_INDEX do not alter
	 * this request.
	 */
	private class EntranceThread extends Thread {
		private int pageIndex;
		private CardServiceImpl service;

		public EntranceThread(int pageIndex) {
			this.pageIndex = pageIndex;
			// The service is built in the constructor, which runs on the caller's thread while
			// getActivity() is available.
			service = new CardServiceImpl(MyApplication.getBaseURL(),
					getActivity());
		}

		@Override
		public void run() {
			try {
				getCount();
				getResult();
			} catch (Exception e) {
				e.printStackTrace();
				sendMsg("未查询到数据", LV_CONTENT_EXCEPTION);
			}
		}

		private void getCount() {

			// count is written before the page is requested, so the total is already set when
			// handler processes this page's RESULT_SUCCESS.
			count = service.GetPowereleCount(GetToken(), type, roomid,
					loudongid, str_startTime, str_endTime);
		}

		private void getResult() {
			ComResult trjn_comResult;

			trjn_comResult = service.GetPowerele(GetToken(), type, loudongid,
					roomid, str_startTime, str_endTime, pageIndex, PAGE_SIZE);

			// A null reply is reported with a fixed text, because there is no message to forward.
			if (trjn_comResult == null) {
				sendMsg("未查询到数据", LV_CONTENT_EXCEPTION);
			} else if (trjn_comResult.isSuccess()) {
				Object obj = trjn_comResult.getObject();
				if (obj == null) {
					sendMsg(trjn_comResult, LV_CONTENT_NULL);
				} else {
					List<Powereleinfo> list_entranceInfo = (List<Powereleinfo>) obj;
					if (list_entranceInfo == null
							|| list_entranceInfo.size() <= 0) {
						sendMsg(trjn_comResult, LV_CONTENT_NULL);
					} else {
						// The page is handed to the handler, which on the first page uses this
						// exact list as list_result and adds later pages into it; it reads count
						// directly.
						handler.obtainMessage(RESULT_SUCCESS, list_entranceInfo).sendToTarget();
					}
				}
			} else {// 其他错误
				// A failed result is routed to the login path only when it reports IsNeedLogin;
				// all other failures show their message.
				if (trjn_comResult.IsNeedLogin())
					sendMsg(trjn_comResult, NEEDLOGIN);
				else
					sendMsg(trjn_comResult, LV_CONTENT_FAIL);
			}
		}
	}

	/**
	 * Both sendMsg overloads put a String in obj, so this cast holds for the FAIL and EXCEPTION
	 * codes that call it.
	 */
	private void showErrorMsg(Message msg) {
		String fail_msg = (String) msg.obj;
		openDialog("宿舍用电量查询", fail_msg, R.drawable.schoolcard_error);
	}

}
