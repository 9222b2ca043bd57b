/*
 * Shows one account's card transaction history for a date range as a list that loads ten records
 * per page. The dates, account and selected type position come from the fragment arguments. A
 * background thread first loads the search-type list and posts message 0; the handler then starts
 * a query thread for page 1. Each query thread fetches the total count and then one page from the
 * card service, and reports back to the Handler by message code. The Handler updates the views on
 * the UI thread and appends pages, and the count, type list and date fields are shared with the
 * threads.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.TrjnQueryActivity;
import brameza.commerce.adapter.TrjnQueryAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.SearchType;
import brameza.core.domain.TrjnInfo;
import brameza.core.service.CardServiceImpl;

/*
 * 历史交易
 */
public class TrjnHistoryFragment extends SuperFragment
{
	private TextView tv_type;
	private TextView tv_date;
	private TextView tv_count;
	private ListView lv_bills;
	private ProgressBar loading_pro_bar;
	private RelativeLayout footView ;
	private TextView footerText;
	
	
	private List<SearchType> list_searchType;
	private FragmentActivity fa;
	private LinearLayout ll_null;
	private String str_predate;
	private String str_afterdate;
	private String account;
	private String serposition;
	/**
	 * Set by the handler after each page: true only while shown pages times ten is below count.
	 * The footer click tests this flag rather than the view's clickable state.
	 */
	private boolean footView_isClickable = false;
	/**
	 * Blocks a second footer click from starting another query while one runs; every handler
	 * message clears it.
	 */
	private boolean isLoadingMore = false;
	private TrjnQueryAdapter adapter;
	/**
	 * False until the first page is shown: that page replaces list_result and creates the adapter,
	 * and later pages are appended.
	 */
	private boolean ismore = false;			//是否有更多记录
	private List<TrjnInfo> list_result = new ArrayList<TrjnInfo>();
	/**
	 * Total record count, written by the query thread before it fetches a page and read by the
	 * handler for the label and the more-pages test.
	 */
	private int count;
	/**
	 * 1-based page number of the last page shown. The first query after the type list loads
	 * pre-increments it to ask for page 1; later pages set it when they arrive.
	 */
	private int PAGE_INDEX = 0;

	private View view;
	private int search_type;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		fa = getActivity();
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}
	
	private void setUpView(LayoutInflater inflater)
	{
		view = inflater.inflate(R.layout.trjnquery_fg, null);
		tv_type = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_type);
		tv_date = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_date);
		tv_count = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_count);
		
		lv_bills = (ListView) view.findViewById(R.id.lv_trjnquery_fg_part_bills);		//交易记录
		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
		// Without an attached activity no footer is built, and setListener skips its listener for
		// the same reason.
		if(fa!=null)
		{
    		((TrjnQueryActivity)fa).isVisibility(true);	
    		
    		// 正在加载footview
    		footView = (RelativeLayout) LayoutInflater.from(fa).inflate(R.layout.pulldown_footer, null);	
    		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
    		// The spinner stays hidden until a load-more click; case 10 hides it again.
    		loading_pro_bar.setVisibility(View.GONE);
    		
    		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
    		footView.setVisibility(View.VISIBLE);
    		lv_bills.addFooterView(footView);	//显示在listview的尾部
		}
	}
	private void setListener()
	{
		if(fa!=null)
		{
		// 设置点击加载更多监听
		footView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (footView_isClickable) 
					{
						// A second tap while a page is loading is ignored.
						if (isLoadingMore) return;
						isLoadingMore = true;
						loading_pro_bar.setVisibility(View.VISIBLE);
						footerText.setText("加载中");
						try
						{
							// Requests the page after the last one shown; PAGE_INDEX advances only
							// when it arrives. The count is fetched again too, so the footer check
							// compares against a fresh total.
							new TrjnQueryThread(list_searchType.get(getSearchType()).getCode(),true,PAGE_INDEX + 1).start();	
						}catch(Exception ex)
						{
							ex.printStackTrace();
						}
					} 
					else 
					{
						Toast.makeText(fa, "没有更多信息了", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	private void initData()
	{
		setDate();
		try
		{
			// The type list must load before any query, because the query looks up list_searchType
			// by the selected position.
			new SearchTypeThread().start();
			if(fa!=null)
			{
				((TrjnQueryActivity)fa).setShEnable(true);
				dialogShow(fa);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void setDate() 
	{
		StringBuilder sb = new StringBuilder();
		Bundle bundle = getArguments();
		// getArguments must be non-null here; a null startTime shows as "null" in the date label
		// through String.valueOf.
		str_predate = bundle.getString("startTime");
		str_afterdate = bundle.getString("endTime");
		account = bundle.getString("account");
		serposition = bundle.getString("sercherposition");
		sb.append(new StringBuilder(String.valueOf(str_predate)).append(" - ").append(str_afterdate).toString());
		this.tv_date.setText(sb);
		
		//设置筛选类型
		if(!TextUtils.isEmpty(serposition))	{
			setSearchType(Integer.parseInt(serposition));
		}
	}
	
	public void setSearchType(int positon)
	{
		this.search_type = positon;
	}
	
	public int getSearchType()
	{
		return search_type;
	}
	
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			// Reset on every message; case 10 overwrites it with the real total.
			tv_count.setText("共0笔查询结果");
			isLoadingMore = false;
			if(fa!=null)
			{
				switch(msg.what)
				{
					case 0:
						((TrjnQueryActivity)fa).setMenuType(list_searchType,1);
						try
						{
							// PAGE_INDEX is 0 before this, so the pre-increment asks for page 1.
							new TrjnQueryThread(list_searchType.get(getSearchType()).getCode(),true,++PAGE_INDEX).start();	
						}catch(Exception ex)
						{
							ex.printStackTrace();
						}
						break;
						
					case 1:		//隐藏列表
						dialogDismiss();
						tv_count.setText("共0笔查询结果");
						lv_bills.setVisibility(View.GONE);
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
						
					case 7:
						dialogDismiss();
						lv_bills.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
						break; 
						
					case 8:
						dialogDismiss();						
						lv_bills.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
						showErrorMsg(msg);
						break; 
						
					case 9:
						dialogDismiss();
						lv_bills.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
						showErrorMsg(msg);
						break; 
						
					case 10:
						dialogDismiss();
						// arg1 is the page number the query thread requested.
						PAGE_INDEX = msg.arg1;
						tv_type.setText(list_searchType.get(getSearchType()).getName());
						tv_count.setText("共"+count+"笔查询结果");
						
						lv_bills.setVisibility(View.VISIBLE);
						footView.setVisibility(View.VISIBLE);
						ll_null.setVisibility(View.GONE);
						loading_pro_bar.setVisibility(View.GONE);
						if (!ismore) 
						{
							ismore = true;
							list_result = (List<TrjnInfo>) msg.obj;
							adapter = new TrjnQueryAdapter(fa, list_result);
							lv_bills.setAdapter(adapter); 
						}
						else
						{							
							list_result.addAll((List<TrjnInfo>) msg.obj);
							adapter.notifyDataSetChanged();
						}

						// With count 25, page 2 gives 20 < 25 so more can load; page 3 gives 30 ≥
						// 25 and the footer stops. The 10 matches the page size sent in getResult.
						if (PAGE_INDEX * 10 >= count) 
						{
							footView_isClickable = false;
							footView.setClickable(false);
							footerText.setText("没有更多信息了.");
						}
						else
						{
							footView.setClickable(true);
							footView_isClickable = true;
							footerText.setText("加载完毕！点击加载更多！");
						}
						break; 
						
						
					// Session expired: the stored token is blanked, the login screen is opened and
					// the host activity finishes.
					case 11:
						try
						{
							//清空授权信息
							myApplication.put("iPlanetDirectoryPro", "");
							//页面跳转至登陆页面
							RedirectToActivity(true,AllApp.TrjnQuery.GetCode(),null);
							getActivity().finish();
						}catch(Exception ex)
						{
							ex.printStackTrace();
						}
						break;
					default:
						dialogDismiss();
						break;
				}
			}
		};
	};
	
	/**
	 * Restarts the query from page 1 with the given type list and the current search_type, so
	 * callers set the position with setSearchType first. Shown rows are cleared and the footer
	 * stays hidden until a page arrives.
	 */
	public void getTrjnQuery(List<SearchType> list_searchType)
	{
		PAGE_INDEX = 1;
		footView.setVisibility(View.GONE);		//隐藏更多
		this.list_searchType = list_searchType;
		list_result.clear();							//切换类型清除上次数据
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		try
		{
			if(fa!=null)
			{
				dialogShow(fa);
			}
			new TrjnQueryThread(list_searchType.get(getSearchType()).getCode(),true,PAGE_INDEX).start();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	class SearchTypeThread extends Thread
	{
		@Override
		public void run() 
		{
			CardServiceImpl service =new CardServiceImpl(MyApplication.getBaseURL(), getActivity());
			// A new list is built on this thread and assigned to the shared field before message 0
			// is posted.
			list_searchType = new ArrayList<SearchType>();
			SearchType searchType =new SearchType();
			searchType.setName("全部类型");
			searchType.setCode("");
			list_searchType.add(searchType);
			
			ComResult searchType_comResult = service.GetSearchType();
			// A null result, or a failure that is not a login error, still posts 0, so the query
			// runs with only the "全部类型" entry.
			if(searchType_comResult!=null)
			{
				if(searchType_comResult.isSuccess())
				{
					Object obj = searchType_comResult.getObject();
					if(obj!=null)
					{
						List<SearchType> searchType_list = (List<SearchType>) obj;
						list_searchType.addAll(searchType_list);
					}
				}
				else if(searchType_comResult.IsNeedLogin())		//登录失效
				{
					handler.obtainMessage(11).sendToTarget();
					return;
				}
			}
			handler.obtainMessage(0).sendToTarget();
		}
	}
	
	private class TrjnQueryThread extends Thread
	{
		private String searchType;
		private int pageIndex;
		private CardServiceImpl service;
		private boolean isGetCount;
		
		public TrjnQueryThread(String searchType,boolean isGetCount,int pageIndex)
		{
			this.searchType = searchType;
			this.isGetCount = isGetCount;
			this.pageIndex = pageIndex;
			this.service = new CardServiceImpl(MyApplication.getBaseURL(), getActivity());
		}
		@Override
		public void run() 
		{
			try
			{
				// The count is fetched before the page so the handler's footer test sees the
				// matching total.
				getCount(isGetCount);
				getResult();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		private void getCount(boolean isGetCount)
		{	
			if(isGetCount)
			{
				count = service.GetTrjnCount(GetToken(),str_predate, str_afterdate, this.searchType, 2, account);
			}
		}
		
		private void getResult()
		{
			// Asks for ten rows of the requested page, the size the footer test assumes.
			ComResult trjn_comResult = service.GetHistoryTrjns(GetToken(), str_predate, str_afterdate,this.searchType, this.pageIndex, 10, account);
			
			if (trjn_comResult != null) 
			{
				if (trjn_comResult.isSuccess()) 
				{
					Object obj = trjn_comResult.getObject();
					if(obj!=null)
					{
						List<TrjnInfo> list_trjnInfo =  (List<TrjnInfo>) obj;
						if (list_trjnInfo != null && list_trjnInfo.size() > 0) 
						{
							// The handler stores the rows on the UI thread: the first page replaces
							// the list reference, later pages are appended in place so the adapter,
							// which holds that list, sees them after notifyDataSetChanged.
							// Carries the page number and rows; the handler reads count directly.
							handler.obtainMessage(10, this.pageIndex, 0, list_trjnInfo).sendToTarget();
						} 
						else 
						{
							// An empty page posts 7, which hides the list and shows the empty
							// view, on later pages as well.
							sendMsg(trjn_comResult,7);
						}
					}
					else
					{
						sendMsg(trjn_comResult,7);
					}
				} 
				else if(trjn_comResult.IsNeedLogin())
				{
					sendMsg(trjn_comResult,11);
				}
				else
				{
					sendMsg(trjn_comResult,8);
				}
			}
			else
			{
				// No result at all posts 9 with a fixed message.
				sendMsg("未查询到数据",9);
			}
		}
	}
	/**
	 * Both overloads put the message text in obj for showErrorMsg; this one reads comResult's
	 * message, so comResult must be non-null.
	 */
	public void sendMsg(ComResult comResult,int TAG)
	{
		Message msg = handler.obtainMessage();
		String fail_msg = comResult.getMessage();
		msg.what = TAG;
		msg.obj = fail_msg;
		msg.sendToTarget();
	}
	
	public void sendMsg(String str_msg,int TAG)
	{
		Message msg = handler.obtainMessage();
		msg.what = TAG;
		msg.obj = str_msg;
		msg.sendToTarget();
	}
	
	private void showErrorMsg(Message msg)
	{
		// obj must be a String, as both sendMsg overloads supply.
		String fail_msg = (String) msg.obj;
		openDialog("卡记录查询", fail_msg, R.drawable.schoolcard_error);
	}	
}
