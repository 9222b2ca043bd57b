/*
 * Fetches the school list from the platform service in a background task and shows it sorted by
 * pinyin initial, with a letter side bar and a search box. When a school is tapped, its name,
 * code, IP and port are saved. onCreate looks up the views, attaches listeners, then prepares the
 * pinyin parser and comparator and starts the load. show2list fills SourceDateList and the adapter
 * and only then enables the side bar and search, because both rely on those fields. Picking a
 * school other than the saved one clears the session value and restarts through WelcomeActivity.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.widget.CharacterParser;
import brameza.commerce.activity.widget.PinyinComparator;
import brameza.commerce.activity.widget.SortModel;
import brameza.commerce.adapter.SortAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.common.utils.AdaptViewUitl;
import brameza.commerce.activity.widget.ClearEditText;
import brameza.common.viewhelper.SideBar;
import brameza.core.IService.IPlatformService;
import brameza.core.domain.ComResult;
import brameza.core.domain.SchoolInfo;
import brameza.core.plantformservice.PlatformService;

/**
 * Screen state is filled in stages, and adapter and SourceDateList stay null until a load
 * succeeds.
 */
public class SelectSchoolActivity extends SuperActivity implements
		AdapterView.OnItemClickListener {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full sorted list from the last successful load. filterData always filters from this list,
	 * never from what is on screen, so clearing the search brings back every school.
	 */
	private List<SortModel> SourceDateList;

	private TextView tv_selectedschool;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private TextView tv_title;
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private LinearLayout ll_header_title;
	private LinearLayout ll_iv_header_title;
	protected FrameLayout fl_bg;
	private LinearLayout ll_type;
	private MyApplication myApplication;
	/**
	 * Counts background fetches; it is used only in the log line.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. The three m-prefixed steps then run in order,
		// because the listeners need the looked-up views and the load needs the parser and
		// comparator.
		this.setContentView(R.layout.select_school);
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) this.getApplication();
		mSetUpView();
		mSetListener();
		mInitData();

	}

	protected void mSetUpView() {
		sortListView = (ListView) findViewById(R.id.lv_select_school_result);
		tv_selectedschool = (TextView) findViewById(R.id.tv_selectedschool);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		// Hidden until show2list succeeds, since its letter listener reads adapter, which is null
		// before then.
		sideBar.setVisibility(View.INVISIBLE);
		dialog = (TextView) findViewById(R.id.dialog);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ll_header_title = (LinearLayout) findViewById(R.id.ll_header_title);
		ll_iv_header_title = (LinearLayout) findViewById(R.id.ll_iv_header_title);
		fl_bg = (FrameLayout) findViewById(R.id.fl_header_titlebar);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_type = (LinearLayout) findViewById(R.id.ll_header_type);
	}

	protected void mSetListener() {
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no school has that initial, and the list
				// then stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Values are read from the tapped row's text views, not from the model
						// list, so the row layout must carry name, code, IP and port.
						String str_name = ((TextView) view
								.findViewById(R.id.tv_select_school_item_name))
								.getText().toString().trim();
						String str_code = ((TextView) view
								.findViewById(R.id.tv_select_school_item_code))
								.getText().toString().trim();
						String str_ip = ((TextView) view
								.findViewById(R.id.tv_select_school_item_ip))
								.getText().toString().trim();
						String str_port = ((TextView) view
								.findViewById(R.id.tv_select_school_item_port))
								.getText().toString().trim();
						SharePreferenceManager manager = new SharePreferenceManager(
								SelectSchoolActivity.this);
						// Selecting the school that is already saved only shows a notice; nothing
						// is stored and nothing restarts.
						if (!str_code.equals(manager.GetSchooCode())) {
							Toast.makeText(getApplication(),
									((SortModel) adapter.getItem(position))
											.getName(), Toast.LENGTH_SHORT)
									.show();
							// For a new school, this flags a restart and clears the cached
							// iPlanetDirectoryPro value. It then persists and publishes the
							// school, points the base URL at its IP and port, reopens
							// WelcomeActivity and closes this screen.
							MyApplication.isNeedRestart = true;
							MyApplication.schoolChanged = true;
							myApplication.put("iPlanetDirectoryPro", "");
							manager.SaveSchoolInfo(str_name, str_code, str_ip,
									str_port);
							MyApplication.schoolInfo = new SchoolInfo(str_name,
									str_code, str_ip, str_port);
							MyApplication.setBaseURL(str_ip, str_port);
							Intent intent = new Intent(
									SelectSchoolActivity.this,
									WelcomeActivity.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(SelectSchoolActivity.this, "您已选择该学校",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every keystroke. The field stays disabled until data arrives, so
				// SourceDateList and adapter are set by the time this runs.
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

	protected void mInitData() {
		// Kept disabled until show2list enables it, because filterData needs SourceDateList and
		// adapter.
		mClearEditText.setEnabled(false);
		adaptView();
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);

		getSchoolList();
		
	}

	private void adaptView() {
		// isVisibleBackBt defaults to false. In that first-choice mode the back control is hidden
		// and the user is asked to pick a school; when true, back is shown along with the saved
		// school name.
		boolean bool = getIntent().getBooleanExtra("isVisibleBackBt", false);
		if (bool) {
			ll_header_title.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			ll_back.setVisibility(View.VISIBLE);
			ll_type.setVisibility(View.INVISIBLE);
			ll_iv_header_title.setVisibility(View.GONE);
			tv_title.setText("学校列表");
			tv_selectedschool.setText("您当前已选择:"
					+ new SharePreferenceManager(this).GetSchoolName());
		} else {
			ll_header_title.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			ll_back.setVisibility(View.INVISIBLE);
			ll_type.setVisibility(View.INVISIBLE);
			tv_selectedschool.setText("请选择您所就读的学校");
			ll_iv_header_title.setVisibility(View.GONE);
			tv_title.setText("学校列表");
		}

		AdaptViewUitl.AdaptSpecialView(this, fl_bg, 150f, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_title, 1080f, 120f,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, ib_back, 76f, 55f, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, ib_type, 44f, 54f, "LinearLayout");
	}

	private void getSchoolList() {

		// The progress dialog opens in onPreExecute and closes in onPostExecute, both on the UI
		// thread, so it is dismissed whatever the result.
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				dialogDismiss();
				show2list(comResult);
				super.onPostExecute(comResult);
			}

			@Override
			protected ComResult doInBackground(
					Void... params) {
				Log.e("==========================", String.valueOf(++count));
				IPlatformService service = new PlatformService(
						"http://school-card.example:80", "YOUR_APP_CODE",SelectSchoolActivity.this);
				// Runs off the UI thread, and the ComResult is passed straight to show2list.
				return service.GetAllSchools();
			}
		}.execute();

	}

	private void show2list(ComResult comResult) {
		// Only a successful result with a non-null object fills the list and unlocks the side bar
		// and search. Otherwise a toast shows the message plus a suffix naming which check failed,
		// and the controls stay locked.
		if (comResult.isSuccess()) {
			Object obj = comResult.getObject();
			if (obj != null) {
				// Unchecked cast: the result object is taken to be a List of SchoolInfo.
				List<SchoolInfo> school_list = (List<SchoolInfo>) obj;
				SourceDateList = filledData(school_list);
				// Sorted before the adapter is built, so schools sharing an initial sit together
				// and the side bar jumps to the first of them.
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(this, SourceDateList);
				sortListView.setAdapter(adapter);
				sideBar.setVisibility(View.VISIBLE);
				mClearEditText.setEnabled(true);
			} else {
				Toast.makeText(this, comResult.getMessage() + "obj == null",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this,
					comResult.getMessage() + "comResult.isSuccess()=false",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void setUpView() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String str_name = ((TextView) view
				.findViewById(R.id.tv_select_school_item_name)).getText()
				.toString().trim();
		String str_code = ((TextView) view
				.findViewById(R.id.tv_select_school_item_code)).getText()
				.toString().trim();
		String str_ip = ((TextView) view
				.findViewById(R.id.tv_select_school_item_ip)).getText()
				.toString().trim();
		String str_port = ((TextView) view
				.findViewById(R.id.tv_select_school_item_port)).getText()
				.toString().trim();
		SharePreferenceManager manager = new SharePreferenceManager(this);
		manager.SaveSchoolInfo(str_name, str_code, str_ip, str_port);
		MyApplication.schoolInfo = new SchoolInfo(str_name, str_code, str_ip,
				str_port);
		MyApplication.setBaseURL(str_ip, str_port);
		myApplication.put("iPlanetDirectoryPro", "");
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(
			List<SchoolInfo> date) {
		// Builds one SortModel per school in input order, copying name, code, IP and port.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SchoolInfo schoolInfo = date.get(i);
			SortModel sortModel = new SortModel();
			sortModel.setName(schoolInfo.getSchoolName());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(schoolInfo
					.getSchoolName());
			// The section letter is the upper-cased first pinyin character when it is A to Z,
			// otherwise "#". For example, pinyin starting "qing" gives "Q", and a name starting
			// with a digit gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortModel.setSchoolCode(schoolInfo.getSchoolCode());
			sortModel.setServerIP(schoolInfo.getServerIP());
			sortModel.setPort(schoolInfo.getPort());

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses the same SourceDateList object, so the sort below re-sorts
			// the master list in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A school matches when the typed text appears anywhere in its name or begins its
				// pinyin, and both checks are case-sensitive. For example, "bei" matches names
				// whose pinyin begins "bei".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Hands the filtered, sorted rows to the existing adapter.
		adapter.updateListView(filterDateList);
	}
}
