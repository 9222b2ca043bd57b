/*
 * Loads LibFee records from the third-party service ten per page and shows them in a list with a
 * tap-to-load-more footer. onCreateView inflates the views, wires the footer and starts page 1.
 * Each page is fetched on a LibQueryThread, which stores its results in list_result and count and
 * then posts a numbered message to handler. handler runs on the thread that created the fragment
 * and updates the list, footer and empty view according to that number. PAGE_INDEX is advanced
 * before each request and moved back when a load-more request fails, and ismore turns true once
 * the first page is on screen, so later results are appended instead of replacing the list.
 */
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
import brameza.commerce.adapter.LibQueryAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LibFee;
import brameza.core.service.ThirdServiceImpl;

public class LibQueryFragment extends SuperFragment {
	
	/**
	 * False until handler shows the first page; the worker thread reads it to choose between
	 * replacing and appending list_result, and handler reads it to decide whether an error touches
	 * only the footer or the whole list.
	 */
	private boolean ismore = false;
	private ListView lv_result;
	private LibQueryAdapter adapter;
	
	/**
	 * Number of the last page requested; it is incremented before each request starts, so the
	 * first request uses 1.
	 */
	private int PAGE_INDEX = 0;
	
	private View view;
	private List<LibFee> list_result = new ArrayList<LibFee>();
	private LinearLayout ll_null;
	
	private FragmentActivity fa;
	
	private boolean footView_isClickable = false; //footer用于判断是否可以加载
	
	private IThirdService service;
	/**
	 * Estimated item total written by the worker thread and compared with PAGE_INDEX * 10 in
	 * handler to decide whether another page may exist.
	 */
	private int count;
	
	private boolean isInitData = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fa = getActivity();
		setUpView(inflater);
		setListener();
		initData();
		
		return view;
	}
	
	private RelativeLayout footView;
	private ProgressBar loading_pro_bar;
	private TextView footerText;
	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.libquery_fg, null);
		lv_result = (ListView)view.findViewById(R.id.lv_feequery_fg_result);
		ll_null = (LinearLayout)view.findViewById(R.id.ll_basicinfo_null);
		
		// The footer and its children exist only when the fragment has an activity; setListener
		// checks the same condition, and handler returns early without an activity.
		if(fa != null) {
			footView = (RelativeLayout) LayoutInflater.from(fa).inflate(
					R.layout.pulldown_footer, null);
			
			loading_pro_bar = (ProgressBar) footView
					.findViewById(R.id.pulldown_footer_loading);
			loading_pro_bar.setVisibility(View.GONE);
			footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
			footView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setListener() {
		if(fa != null) {
			footView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only handler sets this true, and only after a page that may have a
					// successor.
					if (footView_isClickable) {
						loading_pro_bar.setVisibility(View.VISIBLE);
						footerText.setText("加载中");
						try {
							// The index is raised before the thread starts; handler cases 8 and 9
							// lower it again if this request fails, so the next tap retries the
							// same page.
							new LibQueryThread(++PAGE_INDEX).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(fa, "没有更多信息了", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	private void initData() {
		service = new ThirdServiceImpl(MyApplication.getBaseURL(),getActivity());
		PAGE_INDEX = 0;
		ismore = false;
		// When an adapter remains from an earlier load, its footer and rows are dropped before
		// starting over from page 1.
		if(adapter != null) {
			lv_result.removeFooterView(footView);
			adapter.clearAll();
		}

		dialogShow(getActivity());
		new LibQueryThread(++PAGE_INDEX).start();
	}
	
	/**
	 * The server's message text travels as msg.obj so showErrorMsg can display it.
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
	
	/**
	 * 后台加载一页图书馆费用记录，结果通过 handler 发送
	 */
	private class LibQueryThread extends Thread {
		private int pageIndex;

		public LibQueryThread(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		@Override
		public void run() {
			try {
				getResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@SuppressWarnings("unchecked")
		private void getResult() {
			// Requests ten rows of page pageIndex, with both values passed as strings.
			ComResult orderList_comResult = service.GetAccountList(GetToken(),"10",pageIndex + "");
			if (orderList_comResult != null) {
				if (orderList_comResult.isSuccess()) {
					Object obj = orderList_comResult.getObject();
					if (obj != null) {
						List<LibFee> order_list = (List<LibFee>) obj;
						// Example: a first page of 10 gives count 11, and handler sees 1*10 < 11,
						// so the footer stays active; a second page of 4 gives count 14, and 2*10
						// < 14 fails, so the footer shows the end text. An empty or null page
						// falls through to code 7.
						if (order_list != null && order_list.size() > 0) {
							if (ismore) {
								list_result.addAll(order_list);
							} else {
								list_result = order_list;
							}
							// 服务器不给总笔数：满一页时算作还有下一页
							count = list_result.size() + (order_list.size() < 10 ? 0 : 1);
							// 加载列表
							handler.obtainMessage(10).sendToTarget();
						} else {
							sendMsg(orderList_comResult, 7);
						}
					} else {
						sendMsg(orderList_comResult, 7);
					}
				} else {
					// A failed result that needs login goes to code 20, and any other failure goes
					// to code 8; a null result goes to code 9 with a fixed network-error text.
					if (orderList_comResult.IsNeedLogin()) {
						sendMsg(orderList_comResult, 20);
					} else {
						sendMsg(orderList_comResult, 8);
					}
				}
			} else {
				sendMsg("网络异常", 9);
			}
		}
	}
	 
	/**
	 * All view updates from LibQueryThread pass through here on the creating thread; every message
	 * first dismisses the progress dialog and is ignored once there is no activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialogDismiss();
			if(fa == null) return;
			
			switch (msg.what) {
				case 1:
					dialogDismiss();
					lv_result.setVisibility(View.GONE);
					ll_null.setVisibility(View.VISIBLE);
				break;
				case 2:
					dialogDismiss();
					showErrorMsg(msg);
				break;
				case 4:
					dialogDismiss();
					showErrorMsg(msg);
				break;
				case 5:
					dialogDismiss();
					showErrorMsg(msg);
				break;
				case 6:
					dialogDismiss();
					showErrorMsg(msg);
				break;
				// Empty page: after the first page has been shown it only ends paging; otherwise
				// it shows the empty view.
				case 7:
					dialogDismiss();
					if (ismore) {
						loading_pro_bar.setVisibility(View.GONE);
						footView_isClickable = false;
						footView.setClickable(false);
						footerText.setText("没有更多信息了.");
					} else {
						lv_result.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
					}
				break;
				// Server failure: the message appears in a dialog; during paging, PAGE_INDEX is
				// rolled back and the footer is reset for a retry.
				case 8:
					dialogDismiss();
					showErrorMsg(msg);
					if (ismore) {
						PAGE_INDEX--;
						loading_pro_bar.setVisibility(View.GONE);
						footerText.setText("点击加载");
					} else {
						lv_result.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
					}
				break;
				case 9:
					dialogDismiss();
					showErrorMsg(msg);
					if (ismore) {
						PAGE_INDEX--;
						loading_pro_bar.setVisibility(View.GONE);
						footerText.setText("点击加载");
					} else {
						lv_result.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
					}
				break;
				case 10:
					dialogDismiss();
					lv_result.setVisibility(View.VISIBLE);
					ll_null.setVisibility(View.GONE);
					loading_pro_bar.setVisibility(View.GONE);
					// The adapter and footer are created once, on the first successful page; later
					// pages only refresh the existing adapter.
					if (!ismore) {
						ismore = true;
						adapter = new LibQueryAdapter(fa,list_result);
						lv_result.addFooterView(footView);
						lv_result.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
	
					// PAGE_INDEX * 10 is what a run of full pages would hold, and count exceeds it
					// only when every page so far was full.
					if (PAGE_INDEX * 10 < count) {
						footView.setClickable(true);
						footView_isClickable = true;
						footerText.setText("点击加载");
					} else {
						footView_isClickable = false;
						footView.setClickable(false);
						footerText.setText("没有更多信息了.");
					}
				break;
				// Login required: clears the value stored under that key, redirects with the code
				// from AllApp.Net.GetCode() and closes the activity.
				case 20:
					dialogDismiss();
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Net.GetCode(), null);
					getActivity().finish();
				break;
				default:
					dialogDismiss();
				break;
			}
		};
	};
		
	/**
	 * msg.obj must be a String; any other value throws, and the exception is caught and only
	 * logged.
	 */
	private void showErrorMsg(Message msg) {
		try {
			String fail_msg = (String) msg.obj;
			openDialog("查询", fail_msg, R.drawable.schoolcard_error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
