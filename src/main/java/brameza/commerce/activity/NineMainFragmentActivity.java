/*
 * Runs the main screen: a header bar above a container that shows either the all-functions
 * fragment or the settings fragment, with CurrentFragment recording which one is visible so header
 * clicks can switch between them. onCreate binds the views, then initData loads the function
 * fragment and may start the polling service, and only after that are the click listeners
 * attached. Tapping back on the function view starts IsLoginThread, which checks the token over
 * the network off the main thread and posts the result to handler, which either opens the login
 * screen or shows a toast. onResume stores PersistInfo again whenever the application cache has
 * lost its entry for the current sno.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Timer;
import java.util.TimerTask;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.fragment.AllFunctionFragment;
import brameza.commerce.fragment.SettingFragment;
import brameza.commerce.notification.MyService;
import brameza.commerce.notification.PollManager;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PersistInfo;
import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.core.domain.ComResult;
import brameza.core.service.AccountServiceImpl;

public class NineMainFragmentActivity extends SuperFragmentActivity implements
		View.OnClickListener {
	private boolean isGetCardInfo = false;
	private TextView tv_title;
	private ImageButton ib_back, ib_type;
	private LinearLayout ll_title, ll_back, ll_main_container;
	private String LOG_MAIN = "MAINACTIVITYFRAGMENT";
	private ViewFlipper viewFlipper;
	private ImageView iv_title;
	/**
	 * Holds either AllfuncFragement (0) or SettingFragement (1). onClick and onRestart read it to
	 * decide what to load.
	 */
	private int CurrentFragment = 0;

	private int SettingFragement = 1;

	private int AllfuncFragement = 0;

	/**
	 * Static, so every instance shares it. The first back press sets it and a timer clears it two
	 * seconds later, so the app only exits on a second press inside that window.
	 */
	private static Boolean isQuit = false;

	/**
	 * Passed to setTitle as the request to show the logo image in place of the title row.
	 */
	private static boolean isShowLogo;
	
	
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(LOG_MAIN, "onCreate");
		// The layout must be set before setUpView, because every findViewById call there resolves
		// against it.
		setContentView(R.layout.ninemain);
		setUpView();
		initData();
		setlis();
		// The single-argument call goes to the Activity setTitle, not to the two-argument overload
		// in this class.
		setTitle("");
	}

	private void setlis() {
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ib_type.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(LOG_MAIN, "onResume");
		// Only runs when a sno is known. If the cached value under that key is gone, the persisted
		// info is rebuilt from sno, server URL and token. Exceptions are printed and ignored so
		// that resume still completes.
		if (!TextUtils.isEmpty(GetSno())){
			try{
			Object cache = myApplication.get(GetSno());   //判断缓存是否丢失
			if(cache==null){
				 PersistInfo info = new PersistInfo(this, GetSno(), GetServerUrl(), GetToken());
				 info.storeInfo(this);	
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onRestart() {
		super.onRestart();

		// initData would pull the function fragment into the container again, so the reload is
		// skipped while settings is showing.
		if (CurrentFragment != SettingFragement) {
			initData();

		}
	}

	private void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_main_container = (LinearLayout) findViewById(R.id.ll_main_container);
		tv_title.setText("");

	}

	private void initData() {
		// An exception during title, fragment or view setup shows a dialog whose only button kills
		// the app's process.
		try {
			setTitle("", isShowLogo);

			ini();

			adaptView();
		} catch (Exception e1) {
			e1.printStackTrace();

			LogUtil.i("MainFragmentActivity....", "有异常了");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("服务器异常，请稍后重试");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							android.os.Process
									.killProcess(android.os.Process.myPid());

						}
					});
			builder.show();

		}

		// Only pushServiceOpen is used from these preferences. It defaults to true, so polling
		// starts unless it has been turned off.
		SharedPreferences customerSharedPreference = getSharedPreferences(
				"setting", MODE_PRIVATE);
		customerSharedPreference.getString("serviceIP", "");
		boolean serviceOpen = customerSharedPreference.getBoolean(
				"pushServiceOpen", true);
		customerSharedPreference.getString("userId", "");

		if (serviceOpen) {

			// The polling interval is read from the static SettingFragment.settingSecond.
			PollManager.startPollingService(this, SettingFragment.settingSecond, MyService.class,
					"brameza.schoolcard.notification.MyService");
		}

		iniautoimage();
	}

	private void ini() {
		Bundle bd = new Bundle();
		// onClick builds the same ParentID 0 bundle when it returns from settings, so both paths
		// load the function fragment the same way.
		bd.putInt("ParentID", 0);
		pullFragment(R.id.ll_main_container, new AllFunctionFragment(), bd);
	}

	private void adaptView() {
		adapterView(false);
		// viewFlipper is assigned only here, so onClick depends on initData having run before it
		// changes the flipper's visibility.
		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);

	}

	/**
	 * 描述：设置标题 图片 设置标题 返回按钮 切换按钮的显示与否
	 * 
	 * @param title
	 */
	public void setTitle(String title, boolean isTrue) {
		// A resource id of 0 means no image matches the school code, and that forces the non-logo
		// branch whatever isTrue was. With a logo, the title row is hidden and the image shown.
		// Otherwise the image, the back button (given the login icon) and the type button are all
		// made visible.
		GetResId getResId = new GetResId(this);
		int titleDrawable = getResId.getResIdFromStr(
				MyApplication.getSchoolCode(), 1);
		if (titleDrawable != 0) {
			iv_title.setBackgroundResource(titleDrawable);
		} else {
			isTrue = false;
		}
		if (isTrue) {
			ll_title.setVisibility(View.GONE);
			iv_title.setVisibility(View.VISIBLE);
		} else {

			iv_title.setVisibility(View.VISIBLE);
			ib_back.setBackgroundResource(R.drawable.login);
			ib_back.setVisibility(View.VISIBLE);
			ib_type.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press shows the toast and schedules the flag reset after 2000 ms. A second press
		// inside that window closes the tracked activities and then kills the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Timer tExit = null;
			if (!isQuit) {
				isQuit = true;
				Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT)
						.show();
				tExit = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};

				tExit.schedule(task, 2000);

			} else {
				MyActivityManager.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			// From settings, back shows the flipper again, clears the container, restores the
			// login icon and reloads the function fragment. From the function view, it checks
			// sign-in status on a background thread instead.
			if (CurrentFragment == SettingFragement) {
				viewFlipper.setVisibility(View.VISIBLE);
				ll_main_container.removeAllViews();
				ib_back.setBackgroundResource(R.drawable.login);
				CurrentFragment = AllfuncFragement;
				Bundle bd = new Bundle();
				bd.putInt("ParentID", 0);
				pullFragment(R.id.ll_main_container,new AllFunctionFragment(), bd);

			} else {
				IsLoginThread islogin = new IsLoginThread(NineMainFragmentActivity.class);
				islogin.start();

			}

			break;

		case R.id.ib_header_type:
			
			// Tapping the type button while settings is already showing does nothing.
			if (CurrentFragment != SettingFragement) {
				ll_main_container.removeAllViews();
				viewFlipper.setVisibility(View.GONE);
				pullFragment(R.id.ll_main_container, new SettingFragment(), null);
				ib_back.setBackgroundResource(R.drawable.ib_back_selector);
				CurrentFragment = SettingFragement;
			} 

			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. It first
	 * dismisses the dialog the thread opened. A what of 0 (not signed in) opens LoginActivity, and
	 * any other value shows a toast that the user is already logged in.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialogDismiss();
			int flag = msg.what;
			Class<?> obj = (Class<?>) msg.obj;

			if (flag == 0) {
				Intent intent = new Intent(NineMainFragmentActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(NineMainFragmentActivity.this, "您已经登陆",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The constructor shows dialog 1, so it must be called on the main thread before start().
	 * run() then does the network check on its own thread.
	 */
	protected class IsLoginThread extends Thread {
		/**
		 * 保存下一个跳转的Activity
		 */
		final Class<?> toActivity;

		public IsLoginThread(Class<?> clss) {
			toActivity = clss;
			showDialog(1);
		}
		@Override
		public void run() {
			AccountServiceImpl serviceImpl = new AccountServiceImpl(
					MyApplication.getBaseURL(), NineMainFragmentActivity.this);
			ComResult result = serviceImpl.IsSignIn(GetToken());

			// Success maps to what 1 and failure to what 0, the two codes that handler branches
			// on.
			boolean falg = result.isSuccess();
			Message msgMessage = Message.obtain();
			if (falg) {
				msgMessage.what = 1;
			} else {
				msgMessage.what = 0;
			}
			msgMessage.obj = toActivity;
			handler.sendMessage(msgMessage);
		}
	}
}
