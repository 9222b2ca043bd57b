/*
 * Shows a paged list of apps fetched from a platform service, sorted by the first pinyin letter of
 * each app name, with a letter side bar and a text filter. initData reads the title and ParentId
 * extras and starts getList for the first page. getList runs the request off the UI thread, then
 * hands the ComResult to show2list on the UI thread. On the first load, show2list also appends
 * local shortcut entries, sets sort letters, sorts, and builds or refreshes the adapter.
 * Pull-to-refresh calls getList again, and the loaded items accumulate in mSortList.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.widget.AppPinyinComparator;
import brameza.commerce.activity.widget.CharacterParser;
import brameza.commerce.adapter.AppInfoAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.activity.widget.ClearEditText;
import brameza.common.viewhelper.MyListView;
import brameza.common.viewhelper.SideBar;
import brameza.core.IService.IDaTingService;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.plantformservice.DaTingServiceImpl;
import brameza.core.yptservice.BasicInfoService;

public class AppListActivity extends SuperActivity implements View.OnClickListener {
	protected IDaTingService idatingservice;
	/*
	 * 标题栏控件
	 */
	private ImageButton ib_back;
	private LinearLayout ll_back;/* 返回按钮 */
	private TextView tv_title;/* 有标题文字显示 */
	/* 根据输入框输入值的改变来过滤搜索 */
	private ClearEditText mClearEditText;
	/* 右侧字母导航 */
	private SideBar sideBar;
	private TextView dialog;
	private AppInfoAdapter adapter;
	/**
	 * 一个汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * After the first successful load this is the same list object as mSortList, and the adapter
	 * is built on it, so later loads change what the adapter shows in place.
	 */
	private List<ApkInfo> SourceDateList;
	private String headTitle;
	private BasicInfoService service;
	private MyListView sortListView;
	private View nullView;
	private int count = 0;
	protected int pageSize = 10;
	/**
	 * Page counter that starts at 1; it is advanced on each refresh and moved back by one when a
	 * load fails or returns no data.
	 */
	protected int pageIndex = 1;
	/**
	 * Collects every loaded page; it is created lazily in filledData and never cleared, so pages
	 * are appended in load order before being sorted.
	 */
	private ArrayList<ApkInfo> mSortList;
	/**
	 * 根据拼音来排列ListView里面的数据
	 */
	private AppPinyinComparator pinyinComparator;
	private FunctionService functionService;
	private List<Function> listmaInfos;;
	/* 获取第一次刷新的时候显示常用入口 */
	private boolean isfrist = true;
	private List<ApkInfo> appinfos;
	private int parentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that the views can be found by any setup the
		// base class runs from onCreate.
		setContentView(R.layout.applist);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	protected void setUpView() {
		/*---------------------标题栏-----------------------*/
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		sortListView = (MyListView) findViewById(R.id.lv_select_school_result);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setVisibility(View.INVISIBLE);
		dialog = (TextView) findViewById(R.id.dialog);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		sortListView
				.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Passes the current page and then increments the field, so the field
						// already points at the next page when the request runs.
						getList(pageIndex++, pageSize);
					}
				});
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initData() {
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		adapterView(false);
		Intent in = getIntent();
		// Assumes the launching intent carries extras; a missing HeadTitle falls back to the
		// default title, and a missing ParentId reads as 0.
		if (in.getExtras().getString("HeadTitle") != null) {
			headTitle = in.getExtras().getString("HeadTitle");
		} else {
			headTitle = "基本信息";
		}
		parentid = (int) in.getExtras().getInt("ParentId");
		tv_title.setText(headTitle);
		// Filtering stays off until the first successful load enables it, so typing cannot run
		// before SourceDateList and the adapter exist.
		mClearEditText.setEnabled(false);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new AppPinyinComparator();
		sideBar.setTextView(dialog);
		service = new BasicInfoService(MyApplication.getBaseURL(),
				AppListActivity.this);
		try {
			functionService = new FunctionService(AppListActivity.this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		getList(pageIndex, pageSize);
	}

	/**
	 * 后台加载应用列表，页码和页大小取自当前字段
	 */
	private void getList(final int pageindex, final int pagesize) {
		// The network call runs in doInBackground, and the progress dialog is shown before it and
		// dismissed in onPostExecute on the UI thread.
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
			};

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();// 取消进度条
				show2list(result);
			};

			@Override
			protected ComResult doInBackground(Void... params) {
				// The service is created lazily on the first request and then reused by later
				// pages.
				if (idatingservice == null) {
					if ("xsyu".equalsIgnoreCase("ALL"))
						idatingservice = new DaTingServiceImpl(
								GetServerUrl(),
								"ALL", AppListActivity.this);
					else
						idatingservice = new brameza.core.service.DaTingServiceImpl(
								GetServerUrl(), AppListActivity.this);
				}
				// Uses the pageIndex and pageSize fields as they are when the background work
				// runs, rather than the method parameters.
				return idatingservice.GetAppList(pageIndex + "", pageSize + "");
			}
		}.execute();
	}

	private void show2list(ComResult result) {
		sortListView.onRefreshComplete();
		GetDisplayInfos();/* 获取常用入口列表 */
		// On the first response with shortcuts, each shortcut that is not an external package
		// becomes a local ApkInfo appended to the server list. A null server object is replaced by
		// an empty list and marked successful, so the shortcuts alone can fill the list.
		if (listmaInfos != null && listmaInfos.size() > 0 && isfrist) {/*******主要在刷新的时候加入常用入口*********/
			isfrist = false;
			if (result.getObject() != null) {
				appinfos = (List<ApkInfo>) result.getObject();
			} else {
				result.setSuccess(true);
				appinfos = new ArrayList<ApkInfo>();
			}
			for (int i = 0; i < listmaInfos.size(); i++) {
				Function funcinfo = listmaInfos.get(i);
				if (!funcinfo.getIsoutpck()) {/* 不是外部功能才显示常用入口 */
					ApkInfo infos = new ApkInfo();
					infos.setName(funcinfo.getName());
					infos.setAppUrl("");
					infos.setAppName(funcinfo.getCode());
					infos.setMemo(funcinfo.getParas());
					infos.setIcoUrl(funcinfo.getIconName());
					infos.setStaClass(funcinfo.getPackgestring());
					infos.setIsLocalApp(true);
					appinfos.add(infos);
				}
			}
			result.setObject(appinfos);
		}
		if (result.isSuccess()) {
			Object object = result.getObject();
			if (object != null) {
				appinfos = (List<ApkInfo>) object;
				/**
				 * 汉字转换成拼音，设置首字母
				 */
				for (ApkInfo gw : appinfos) {
					// 汉字转换成拼音
					String pinyin = characterParser.getSelling(gw.getAppName());
					// Takes the first pinyin character as the section letter: for example, a
					// pinyin of "weixin" gives "W", while a name whose pinyin starts with a digit
					// or symbol goes under "#".
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						gw.setSortLetters(sortString.toUpperCase());
					} else {
						gw.setSortLetters("#");
					}
				}
				sortListView.onRefreshComplete();/* 刷新完成 */
				// Appends this page to the accumulated list and then re-sorts the whole list, so
				// items from earlier pages are re-interleaved by letter.
				SourceDateList = filledData(appinfos);
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new AppInfoAdapter(AppListActivity.this,
							SourceDateList, parentid,
							GetToken(), GetSno());
					sortListView.setAdapter(adapter);
				}
				mClearEditText.setEnabled(true);
			} else {
				// A successful result with no data undoes the page advance; back at page 0
				// (nothing loaded yet) the empty view is shown, otherwise the server message
				// appears as a toast.
				pageIndex--;
				if (pageIndex == 0) {
					sortListView.setEmptyView(nullView);
				} else {
					Toast.makeText(this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			pageIndex--;
			openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_error);
		}

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<ApkInfo> filledData(List<ApkInfo> date) {
		if (mSortList == null) {
			mSortList = new ArrayList<ApkInfo>();
		}
		mSortList.addAll(date);
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<ApkInfo> filterDateList = new ArrayList<ApkInfo>();

		// An empty query restores the full sorted list; otherwise an item matches when its name
		// contains the text or the name's pinyin starts with it.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (ApkInfo sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// Any exception from the adapter update is ignored and the list keeps its previous
		// contents.
		try {
			adapter.updateListView(filterDateList);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes rows on return, for example after an app was installed; before the adapter
		// exists the exception is ignored.
		try {
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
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

	/*----------------获取数据库中获取应用列表--------------*/
	private void GetDisplayInfos() {
		// Looks up the shortcut functions allowed by the user's rights string; if the lookup
		// throws, listmaInfos keeps its previous value, which may be null.
		String myRight = MyApplication.myFuncString;
		try {
			listmaInfos = functionService.GetDisplayFunc(myRight);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
