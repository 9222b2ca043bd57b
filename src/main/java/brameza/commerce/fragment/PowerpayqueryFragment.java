package brameza.commerce.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.PowerPayqueryAdater;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.Payqueryinfo;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.OrderService;
import brameza.core.service.PowerFeeImpl;

/**
 * Lists the power-fee payment records page by page. A worker thread fetches each page and posts a
 * what-code to the main-thread handler, which updates the list, the total line and the "load more"
 * footer.
 */
public class PowerpayqueryFragment extends SuperFragment implements View.OnClickListener {

	private View view;

	/** 内容为空 */
	private static final int LV_CONTENT_NULL = 7;
	private static final int LV_CONTENT_FAIL = 8;
	private static final int LV_CONTENT_EXCEPTION = 9;
	/** 查询成功 */
	private static final int RESULT_SUCCESS = 10;
	/** 需要登录 */
	public static final int NEEDLOGIN = 11;

	/** 显示电费充值记录总笔数的TextView */
	private TextView tv_count;
	private ListView lv_bills;
	private LinearLayout ll_null;
	private FragmentActivity fa;
	private PowerPayqueryAdater adapter;
	private int count;
	private String type = "PowerFeeSims";
	private static final int PAGE_SIZE = 10;
	/**
	 * Number of the last page requested, counted from 1. initData resets it to 0 and
	 * pre-increments it, so the first request is for page 1.
	 */
	private int PAGE_INDEX = 0;
	private static int type_clickPosition = 0;
	/**
	 * False until the first page is shown. The handler then creates the adapter once and sets this
	 * to true, and later pages are appended to the same list.
	 */
	private boolean ismore = false;
	private List<Payqueryinfo> list_result = new ArrayList<Payqueryinfo>();
	private RelativeLayout footView;
	private ProgressBar loading_pro_bar;
	private TextView footerText;
	private boolean footView_isClickable = false;
	private PowerFeeImpl powerFeeImpl;
	private OrderService service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.power_payquery_fragment, container, false);

		// TODO 初始化控件
		SetUpview();
		// TODO 初始化监听器
		SetListen();

		initData();
		return view;
	}

	private void initData() {
		// TODO 根据条线查询相应记录

		powerFeeImpl = new PowerFeeImpl(GetServerUrl(), getActivity());
		service = new OrderService(MyApplication.getBaseURL(), getActivity());
		PAGE_INDEX = 0;
		ismore = false;
		tv_count.setText("共0笔查询结果");
		dialogShow(getActivity());
		// The progress dialog is shown here and closed by the handler on every what-code.
		new PayQueryThread(++PAGE_INDEX).start();// 开启线程查询充值记录

	}

	private void SetListen() {
		footView.setOnClickListener(new View.OnClickListener() {// 加载更多

					@Override
					public void onClick(View v) {
						if (footView_isClickable) {
							loading_pro_bar.setVisibility(View.VISIBLE);
							footerText.setVisibility(View.VISIBLE);
							footerText.setText("加载中");
							try {
								// The page number goes up before the thread runs and is rolled
								// back if the page fails, so the next footer click asks for the
								// failed page again.
								new PayQueryThread(++PAGE_INDEX).start();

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
		tv_count = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_count);
		lv_bills = (ListView) view.findViewById(R.id.payquery_bill);
		ll_null = (LinearLayout) view.findViewById(R.id.payquery_null);
		footView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		footerText.setVisibility(View.GONE);
		footView.setVisibility(View.VISIBLE);
		lv_bills.addFooterView(footView);
	}

	@Override
	public void onClick(View arg0) {

	}

	// TODO 初始化用于分发消息的Handler，根据Msg给出的int类型的数据，来判断是那一个模块返回的信息。
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Until a page is shown the total line is reset on every message, so only a success
			// shows a real count.
			if (!ismore) {
				tv_count.setText("共0笔查询结果");
			}
			switch (msg.what) {
			case LV_CONTENT_NULL:
				dialogDismiss();
				showNullIfNothingLoaded();
				break;
			case LV_CONTENT_FAIL: // 查询失败，显示错误信息
				dialogDismiss();
				if (ismore) PAGE_INDEX--;
				showNullIfNothingLoaded();
				showErrorMsg(msg);
				break;
			case LV_CONTENT_EXCEPTION:// 查询异常
				dialogDismiss();
				if (ismore) PAGE_INDEX--;
				showNullIfNothingLoaded();
				showErrorMsg(msg);
				break;

			case NEEDLOGIN:// 需要登录，跳转至重新登录接口
				dialogDismiss();
				// A reply that lands after the start-up swap has taken this fragment off is
				// dropped; the page asks again when it is shown.
				if (isAdded()) {
					((MyApplication) getActivity().getApplication()).put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Power.GetCode(), null);
					getActivity().finish();
				}
				break;

			case RESULT_SUCCESS:// 查询充值记录成功
				dialogDismiss();
				// TODO 信息查询成功后更新相应的界面
				tv_count.setText("共" + count + "笔查询结果");
				lv_bills.setVisibility(View.VISIBLE);
				footView.setVisibility(View.VISIBLE);
				ll_null.setVisibility(View.GONE);
				loading_pro_bar.setVisibility(View.GONE);
				// The first page becomes list_result and the adapter is built over it. Later pages
				// are appended into the same list object here on the main thread, then notified.
				// The view's own context: a reply can land after PowerQueryActivity's start-up
				// swap has taken this fragment off its activity.
				if (!ismore) {
					ismore = true;
					list_result = (List<Payqueryinfo>) msg.obj;
					adapter = new PowerPayqueryAdater(view.getContext(), list_result);
					lv_bills.setAdapter(adapter);
				} else {
					list_result.addAll((List<Payqueryinfo>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				// More pages exist while pages fetched times page size is below the total. For
				// example, with count 25, page 2 gives 20 < 25 and the footer stays clickable,
				// while page 3 gives 30 and it stops.
				if (PAGE_INDEX * PAGE_SIZE < count) {
					footView_isClickable = true;
					footView.setClickable(true);
					footerText.setVisibility(View.VISIBLE);
					footerText.setText("加载完毕！点击加载更多！");
				} else {
					footView_isClickable = false;
					footView.setClickable(false);
					footerText.setVisibility(View.VISIBLE);
					footerText.setText("没有更多信息了");
				}
				break;
			default:
				dialogDismiss();
				break;
			}
		}
	};

	/**
	 * Posts the server's message text as msg.obj, so showErrorMsg can cast it to a String.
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

	private void showNullIfNothingLoaded() {
		if (!ismore) {
			lv_bills.setVisibility(View.GONE);
			ll_null.setVisibility(View.VISIBLE);
		} else {
			loading_pro_bar.setVisibility(View.GONE);
		}
	}

	private void showErrorMsg(Message msg) {
		String fail_msg = (String) msg.obj;
		openDialog("电费充值查询", fail_msg, R.drawable.schoolcard_error);
	}

	/**
	 * Fetches one page off the main thread. It writes the outer type and count fields, which the
	 * handler reads later, and posts the page's records to the handler.
	 */
	private class PayQueryThread extends Thread {
		private int pageIndex;
		private CardServiceImpl service;

		public PayQueryThread(int pageIndex) {
			this.pageIndex = pageIndex;
			service = new CardServiceImpl(MyApplication.getBaseURL(), getActivity());
		}

		@Override
		public void run() {
			try {
				// The order matters: the count and the page query both take the type returned by
				// the first call. Any exception is printed and posted as a query exception, so the
				// progress dialog is closed.
				gettype();
				getCount();
				getResult();

			} catch (Exception e) {
				e.printStackTrace();
				sendMsg("未查询到数据", LV_CONTENT_EXCEPTION);
			}
		}

		/**
		 * @Title:gettype
		 * @Description:获取电费类型(自动扣费和按次扣费)
		 * @return:void
		 */
		private void gettype() {

			type = service.GetPowerType(GetToken());
		}

		private void getCount() {
			count = service.GetPayqueryCount(GetToken(), type);
		}

		private void getResult() {
			ComResult trjn_comResult = service.GetPayquery(GetToken(), type,
					pageIndex, 10);
			if (trjn_comResult != null) {
				if (trjn_comResult.isSuccess()) {
					Object obj = trjn_comResult.getObject();
					if (obj != null) {
						List<Payqueryinfo> list_entranceInfo = (List<Payqueryinfo>) obj;
						if (list_entranceInfo != null
								&& list_entranceInfo.size() > 0) {// 交易信息不为空
							// The page is handed to the handler, which on the first page uses
							// this exact list as list_result and adds later pages into it.
							handler.obtainMessage(RESULT_SUCCESS, list_entranceInfo).sendToTarget();
						} else {
							sendMsg(trjn_comResult, LV_CONTENT_NULL);
						}
					} else {
						sendMsg(trjn_comResult, LV_CONTENT_NULL);
					}
				} else {
					if (trjn_comResult.IsNeedLogin()) {
						// 需要登录，跳转至重新登录接口
						sendMsg(trjn_comResult, NEEDLOGIN);
					} else {
						// 不需要登录，则获取失败
						sendMsg(trjn_comResult, LV_CONTENT_FAIL);
					}
				}
			} else {
				// A null result counts as an exception, with a fixed message shown in the error
				// dialog.
				sendMsg("未查询到数据", LV_CONTENT_EXCEPTION);
			}
		}
	}

}
