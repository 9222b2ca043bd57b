/*
 * Builds the settings screen from three corner list views and a sign-out button. The first list
 * holds the child functions of the "SystemSet" function, the second holds sharing and a
 * push-notification toggle, and the third holds an update check. onCreateView runs setUpView,
 * setListener and initData in that order, because listeners and data need the views found first.
 * Login is judged by a non-empty "iPlanetDirectoryPro" value in MyApplication, which controls
 * whether the sign-out button shows. Sign-out and update checks run as AsyncTasks, and the
 * isDoingLogout and isLoading flags turn away repeated taps while one is running.
 */
package brameza.commerce.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.SelectSchoolActivity;
import brameza.commerce.adapter.MySettingAdapter;
import brameza.commerce.adapter.SettingAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.notification.MyService;
import brameza.commerce.notification.PollManager;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.FunctionIBDialog;
import brameza.commerce.utils.GetResId;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ListUtil;
import brameza.common.utils.LogUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.viewhelper.MyCornerListView;
import brameza.common.viewhelper.ScrollListView;
import brameza.core.IService.IAccountService;
import brameza.core.IService.ISystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.SystemServiceImpl;

public class SettingFragment extends SuperFragment implements View.OnClickListener{

	private View view;
	/**
	 * Set true just before MyAsyncTaskClick starts and cleared in its onPostExecute; while true, a
	 * further update tap only shows a toast.
	 */
	public boolean isLoading = false;
	
	private GetResId resid;

	/**
	 * Created anew for each update check in onPreExecute and dismissed in onPostExecute.
	 */
	public ProgressDialog dialog;

	private MyCornerListView listView01;
	private MyCornerListView listView02;
	private MyCornerListView listView03;
	private MySettingAdapter mySettingAdapter;
	private SettingAdapter mySettingAdapter02;
	private SettingAdapter mySettingAdapter03;
	private List<Function> list;
	private FunctionService functionService;
	boolean isLogin;
	private int parentID;

	Button signOutButton;
	List<String> strTitleList02;
	List<String> strTitleList03;
	List<Drawable> drawList02;
	List<Drawable> drawList03;
	private ImageView onOrOffImageView;
	private ImageView onOrOffImageView1;
	Boolean isServiceOpen ;
	Boolean isMesServiceOpen ;
	/**
	 * Polling interval handed to PollManager.startPollingService, both at startup and when the
	 * toggle turns polling on; static, so every instance shares it.
	 */
	public static int settingSecond = Const.setsendmsgtime;
	private SharePreferenceUtil Spu;
	private IAccountService accountService;
	/**
	 * Holds the token from GetToken, checked together with userId before the SMS toggle may
	 * change.
	 */
	String sk;

	/**
	 * Set when the first list already contains a SelectSchool entry, so a second one is not
	 * appended.
	 */
	private boolean sethaveselectsch;
	/**
	 * Set in SignOutSyn.onPreExecute and cleared at the end of its onPostExecute.
	 */
	boolean isDoingLogout = false;
	//图片测试
	private ScrollListView mScrollView = null;
	private ImageView testImageView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		resid = new GetResId(getActivity());
		view = inflater.inflate(R.layout.setting, null);
		listView01 = new MyCornerListView(getActivity().getApplicationContext());
		listView01 = (MyCornerListView) view.findViewById(R.id.list_menu_01);
		
		listView02 = new MyCornerListView(getActivity().getApplicationContext());
		listView02 = (MyCornerListView) view.findViewById(R.id.list_menu_02);
		
		listView03 = new MyCornerListView(getActivity().getApplicationContext());
		listView03 = (MyCornerListView) view.findViewById(R.id.list_menu_03);
		
		signOutButton = (Button) view.findViewById(R.id.signout_bt);
		// The button background is looked up by the name "button_selector" for the current school
		// code, so each school can supply its own drawable.
		signOutButton.setBackgroundResource(resid.getResDrawableIdFromStr(GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(getActivity(),signOutButton,980,134,"LinearLayout");  
		//图片测试
		mScrollView = (ScrollListView)  view.findViewById(R.id.setting_scrollView);
		testImageView = (ImageView) view.findViewById(R.id.testimageview);
		mScrollView.setImageView(testImageView);

	}

	private void setListener() {
		signOutButton.setOnClickListener(this);
       
		listView01.setOnItemClickListener(new MyFuncOnClick());
		listView02.setOnItemClickListener(new MyItemOnClickListener());
		listView03.setOnItemClickListener(new MyItemOnClickListener());
	}

	private void initData() {

		functionService = new FunctionService(getActivity());
	
		// ID of the "SystemSet" function; setFristList shows its children in the first list.
		parentID = functionService.GetFuncID("SystemSet");
		accountService = new AccountServiceImpl(MyApplication.getBaseURL(),
				getActivity());
		Spu = new SharePreferenceUtil(getActivity(), "setting");

		String IP = Spu.loadStringSharedPreference("serviceIP");
	
		String userId = Spu.loadStringSharedPreference("userId");
		// These Boolean fields are unboxed in the conditions below, so the loaded value must not
		// be null.
		// unset means on, as SettingAdapter shows it and the home starts the polling
		isServiceOpen = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("pushServiceOpen", true);
		isMesServiceOpen = Spu.loadBooleanSharedPreference("mesServiceOpen");

		// Polling starts only when the flag is on and a userId is stored; for example, with no
		// stored userId nothing starts even though the flag defaults to true.
		if (isServiceOpen && !TextUtils.isEmpty(userId)) {
			PollManager.startPollingService(getActivity(), settingSecond,
					MyService.class, "brameza.schoolcard.notification.MyService");
		}
	
		if (!TextUtils
				.isEmpty((String) ((MyApplication) getActivity()
						.getApplication()).get("iPlanetDirectoryPro"))) {
			isLogin = true;
		} else {
			isLogin = false;
		}

		setFristList();
		setSecondList();
		setThrdList();

		if (isLogin) {
			// 已经登录过，显示注销button
			signOutButton.setVisibility(View.VISIBLE);
		}
		ListUtil.setListViewHeightBasedOnChildren(listView01);
		ListUtil.setListViewHeightBasedOnChildren(listView02);
		ListUtil.setListViewHeightBasedOnChildren(listView03);
	}

	private void setFristList() {
		list = functionService.GetChildFunc(((MyApplication) getActivity()
				.getApplication()).myFuncString, parentID);
		if("xsyu".equalsIgnoreCase("ALL")){
			for(Function curfun:list){
				if(curfun.getCode().equalsIgnoreCase("SelectSchool")){
					sethaveselectsch=true;
					break;
				}
			}
			if(!sethaveselectsch){
				Function cursel=new Function();
				cursel.setCode("SelectSchool");
				cursel.setIsNeedLogin("false");
				cursel.setName("选择学校");
				cursel.setIconName("wu");
				cursel.setParentID(parentID+"");
				list.add(cursel);
			}
		}
		// list now also holds any appended SelectSchool entry, which MyFuncOnClick handles itself.
		mySettingAdapter = new MySettingAdapter(getActivity(), list);
		listView01.setAdapter(mySettingAdapter);
	}

	private void setSecondList() {

		strTitleList02 = new ArrayList<String>();

		drawList02 = new ArrayList<Drawable>();
		// The sharing row is left out for the school codes xiada and xjufe, so for those the
		// second list holds only the notification row; titles and icons are added in pairs to keep
		// them at the same index.
		if (!GetSchoolCode().equalsIgnoreCase("xiada")&&!GetSchoolCode().equalsIgnoreCase("xjufe")) {
			strTitleList02.add("应用分享");
			drawList02.add(getResources().getDrawable(
					R.drawable.appshare_2x));
		}

		strTitleList02.add("消息通知");
		drawList02.add(getResources().getDrawable(
				R.drawable.set_notice_2x));

		mySettingAdapter02 = new SettingAdapter(getActivity(), strTitleList02,
				drawList02);
		listView02.setAdapter(mySettingAdapter02);
	}

	private void setThrdList() {

		strTitleList03 = new ArrayList<String>();

		drawList03 = new ArrayList<Drawable>();

		// The third list holds only the update check, which MyItemOnClickListener matches by this
		// title.
		strTitleList03.add("检查更新");
		drawList03.add(getResources().getDrawable(
				R.drawable.set_replace_2x));
		
		mySettingAdapter03 = new SettingAdapter(getActivity(), strTitleList03,
				drawList03);
		listView03.setAdapter(mySettingAdapter03);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 如果已经登录，显示注销button
		if (!TextUtils
				.isEmpty((String) ((MyApplication) getActivity()
						.getApplication()).get("iPlanetDirectoryPro"))) {
			// Login is checked again on every resume so the button follows a login or logout made
			// while paused; unlike initData, this branch can also hide it.
			signOutButton.setVisibility(View.VISIBLE);
		} else {
			signOutButton.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		//保存消息推送服务运行标识
		Spu.saveSharedPreferences("pushServiceOpen", isServiceOpen);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signout_bt:
			try {
				// The "seu" preferences are cleared on every tap, before the isDoingLogout check,
				// so this also happens while a logout is already running.
				SharePreferenceUtil spu=new SharePreferenceUtil(getActivity(), "seu");
				spu.removeAllKey();
				if(!isDoingLogout){
				SignOutSyn signOutSyn=new SignOutSyn();
				signOutSyn.execute("");
				}
				else {
					Toast.makeText(getActivity(), "操作执行中，请稍后...", 1500).show();	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * doInBackground clears the value stored under GetSno() in MyApplication and then builds a
	 * ComResult marked successful, so onPostExecute takes the success path: it clears the login
	 * token and "FromcomResultlist", finishes the host activity and starts a new instance of the
	 * same activity class.
	 */
	class SignOutSyn extends AsyncTask<String, String, ComResult> {
		boolean isSuccess = false;
		String msg="";
		@Override
		protected void onPostExecute(ComResult resultComResult) {
			if(resultComResult==null||!resultComResult.isSuccess()){
				msg=resultComResult.getMessage()+"";
				isSuccess= false;
			}
			else {
				((MyApplication) getActivity().getApplication()).put("iPlanetDirectoryPro",
								"");
				// 清空全局变量
				((MyApplication) getActivity().getApplication()).put("FromcomResultlist",null);
				isSuccess=true;
			}
			if(isSuccess){
				Intent it = new Intent();
				// Starting the same activity class rebuilds the whole screen with the cleared
				// login, so the sign-out button is gone.
				it.setClass(getActivity(), getActivity().getClass());
				getActivity().finish();
				SettingFragment.this.startActivity(it);
			}
			else {
				openDialog("注销登录", msg, R.drawable.schoolcard_error);
			}
			// Cleared after either branch so that a later sign-out tap is accepted again.
			isDoingLogout=false;
			super.onPostExecute(resultComResult);
		}
		@Override
		protected void onPreExecute() {
			isDoingLogout=true;
			super.onPreExecute();
		}
		@Override
		protected ComResult doInBackground(String... params) {
			// A failure while clearing the value is only printed; the successful result is still
			// returned.
			try {
			((MyApplication) getActivity().getApplication()).put(GetSno(),null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ComResult resultComResult=new ComResult();
			resultComResult.setSuccess(true);
			return resultComResult;
		}
		
	}


	/**
	 * A SelectSchool row opens SelectSchoolActivity directly with its back button made visible;
	 * every other row goes through RedirectToActivity with its need-login flag, code and paras.
	 */
	class MyFuncOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			Function curfunc=(Function) parent.getItemAtPosition(position);			
			if(curfunc.getCode().equalsIgnoreCase("SelectSchool")){
				Intent in=new Intent(getActivity(), SelectSchoolActivity.class);				
				in.putExtra("isVisibleBackBt", true);		
				startActivity(in);
			}
			else {
				RedirectToActivity(curfunc.getIsNeedLogin(), curfunc.getCode(), curfunc.getParas());
				
			}
			
		
		}

	}

	/**
	 * Picks a branch by the text of the tapped row, so these strings must match the titles added
	 * in setSecondList and setThrdList exactly.
	 */
	class MyItemOnClickListener implements AdapterView.OnItemClickListener {
		private String TAG = "SettingFragment";

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			String listName = String.valueOf(parent.getItemAtPosition(position));
			if (listName.equals("系统设置")) {

			} else if (listName.equals("应用分享")) {
				try {
					Uri uri = Uri.parse("smsto:");
					Intent ii = new Intent(Intent.ACTION_SENDTO, uri);
					// For every school code except "hbue", the server's "/DownLoad/Main" address
					// is appended to the school's introduce_content text in the message body.
					if(!GetSchoolCode().equalsIgnoreCase("hbue")){
					ii.putExtra(
							"sms_body", getResources().getString(resid
									.getResStringIdFromStr(GetSchoolCode(), "introduce_content"))
											+ GetServerUrl() + "/DownLoad/Main");
					}
					else {
						ii.putExtra(
								"sms_body", getResources().getString(resid
										.getResStringIdFromStr(GetSchoolCode(), "introduce_content")));
					}
					startActivity(ii);
				} catch (Exception ex) {
					openDialog("短信分享", "启动短信功能失败！", R.drawable.schoolcard_error);
				}
			} 
			else if (listName.equals("检查更新")) {
				// The new-version marker on the tapped row is hidden before the check starts.
				ImageView newImageView=(ImageView) view.findViewById(R.id.img_vision_new);
				newImageView.setVisibility(View.GONE);
				if (isLoading) {
					Toast.makeText(getActivity(), "正在检查更新中，请稍候再试..",
							Toast.LENGTH_SHORT).show();
				} else {
					isLoading = true;
					MyAsyncTaskClick myAsyncTaskClick = new MyAsyncTaskClick(
							getActivity(),(ImageView) view.findViewById(R.id.img_vision_new));
					myAsyncTaskClick.execute("");
				}
			}else if (listName.equals("换肤")) {

			}
			else if (listName.equals("偏好设置")) {
				Toast.makeText(getActivity(), "该功能暂未启用", Toast.LENGTH_SHORT)
				.show();
			}
			else if (listName.equals("消息通知")) {
				String userid = Spu.loadStringSharedPreference("userId");
				onOrOffImageView = (ImageView) view
						.findViewById(R.id.img_onoroff);
				LogUtil.i(TAG, "------------------------>userid---->"+userid);
				// Only a null userId blocks the toggle here; each tap flips isServiceOpen, swaps
				// the on and off icon and starts or stops polling, and the flag is saved only in
				// onPause.
				if (userid != null) {
					
					if (isServiceOpen) {
						isServiceOpen = false;
						onOrOffImageView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.set_list_off));
						PollManager.stopPollingService(getActivity(),
								MyService.class,
								"brameza.schoolcard.notification.MyService");
					} else {
						isServiceOpen = true;
						onOrOffImageView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.set_list_on));
						PollManager.startPollingService(getActivity(),
								settingSecond, MyService.class,
								"brameza.schoolcard.notification.MyService");
					}
					LogUtil.i(TAG, "isServiceOpen------------------->"
							+ isServiceOpen);
				} else {
					Toast.makeText(getActivity(), "此功能需要登录",
							1500).show();
				}
				
			} else if (listName.equals("短信通知")) {
				String userid = Spu.loadStringSharedPreference("userId");
				sk = GetToken();
				// Needs both a non-empty userId and a token; unlike the push flag, this flag is
				// saved straight away.
				if (!userid.equals("")&& !StringUtil.isNullOrEmpty(sk)) {
					if (isMesServiceOpen) {
						isMesServiceOpen = false;
						onOrOffImageView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.set_list_off));
					} else {
						isMesServiceOpen = true;
						onOrOffImageView1.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.set_list_on));
					}
	
				LogUtil.i(TAG, "isMesServiceOpen------------------->"
	
							+ isMesServiceOpen);
					// 保存短信后台服务运行标识
					
						Spu.saveSharedPreferences("mesServiceOpen", isMesServiceOpen);
				} else {
					Toast.makeText(getActivity(), "此功能需要登录",
							1500).show();
				}
	
			}
		}

		}

	/**
	 * Fetches update information in the background and hands it to FunctionIBDialog.getUpdateInfo
	 * on the UI thread. If the request throws, updateVesionInfo stays null and that null value is
	 * passed on.
	 */
	class MyAsyncTaskClick extends AsyncTask<String, String, String> {
		UpdateVesionInfo updateVesionInfo;
		private final Context mContext;
		private final ImageView newImageView;

		public MyAsyncTaskClick(Context context,ImageView newImageView) {
			mContext = context;
			this.newImageView=newImageView;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("正在检查更新中，请稍后...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ISystemService service = new SystemServiceImpl(MyApplication.getBaseURL(),getActivity());
				ComResult comResultupdate;
				// For "zju" an empty school code is sent, and every other school sends its own
				// code.
				if (GetSchoolCode().equalsIgnoreCase("zju"))
					comResultupdate = service.GetUpdateVesionInfo("",
							"Android");
				else
					comResultupdate = service.GetUpdateVesionInfo(
							GetSchoolCode(), "Android");
				updateVesionInfo = (UpdateVesionInfo) comResultupdate
						.getObject();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The flag is cleared and the spinner dismissed before the result is shown, so a new
			// check can start even if showing the result throws.
			isLoading = false;
			dialog.dismiss();
			try {
				FunctionIBDialog.getUpdateInfo(
						updateVesionInfo, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

}
