/*
 * The app's home screen: it builds the header and shortcut views, loads AllFunctionFragment into
 * the main container, starts the polling service when the "pushServiceOpen" setting allows it, and
 * then routes all clicks through onClick. The right header button swaps the container to
 * SettingFragment. The left header button either brings the functions fragment back or runs
 * IsLoginThread, whose result comes back through the handler to open the next screen.
 * CurrentFragment records which of the two fragments is shown and decides whether onRestart
 * rebuilds the content. The back key must be pressed twice within two seconds to exit.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.fragment.AllFunctionFragment;
import brameza.commerce.fragment.SettingFragment;
import brameza.commerce.notification.MyService;
import brameza.commerce.notification.PollManager;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PersistInfo;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.core.domain.ComResult;
import brameza.core.service.AccountServiceImpl;

/**
 * The activity is its own click listener, so every header and shortcut view sends its clicks to
 * onClick.
 */
public class ZJUMainActivity extends SuperFragmentActivity implements
		View.OnClickListener {

	/**
	 * 图片显示load类
	 */
	private ImageLoader imageLoader;

	/**
	 * 图片显示参数
	 */
	private DisplayImageOptions options;

    private GestureDetector detector;
	private boolean visible;
    private Animation rightInAnimation;	//向右显示动画
    private Animation rightOutAnimation;	//向右隐藏动画
    private Animation leftInAnimation;	//向左显示动画
    private Animation leftOutAnimation;	//向左隐藏动画

	FunctionService functionService;

	private LinearLayout ll_title;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;// 右边按钮
	private ImageButton ib_back;// 左边按钮
	private LinearLayout ll_back;

	private LinearLayout ll_main_container;
	private LinearLayout ll_topfunc;

	private boolean isGetCardInfo = false;

	private String myRight;

	private LinearLayout ll_qrcode;
	private ImageView iv_qrcode;
	private ImageView iv_capture;
	private LinearLayout ll_capture;
	/**
	 * This is static, so its value outlives the instance. The first back press sets it to true,
	 * and a timer task puts it back to false 2000 ms later.
	 */
	private static Boolean isQuit = false;
	/**
	 * Nothing in this class assigns it, so initData always passes false to setTitle.
	 */
	private static boolean isShowLogo = false;
	private ViewFlipper viewFlipper;// 滚动广告

	/**
	 * LOG信息开头，主要用来DEBUG
	 */
	private String LOG_MAIN = "MAINACTIVITYFRAGMENT";

	// 当前显示的Fragment
	private int CurrentFragment = 0;
	/**
	 * CurrentFragment holds one of these two values: 1 while SettingFragment is shown and 0 while
	 * AllFunctionFragment is shown. It starts at 0 because onCreate loads the functions fragment.
	 */
	private int SettingFragement = 1;
	private int AllfuncFragement = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(LOG_MAIN, "onCreate");
		setContentView(R.layout.activity_zju_main);
		// The views must be looked up first, because initData and setlis both use the fields that
		// setUpView fills.
		setUpView();
		initData();
		setlis();
	}

	private void setlis() {
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ib_type.setOnClickListener(this);
		ll_qrcode.setOnClickListener(this);
		ll_capture.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(LOG_MAIN, "onResume");
		// If a student number is known but the application holds nothing under it, the session
		// info is stored again through PersistInfo. Any exception here is only printed.
		if (!TextUtils.isEmpty(GetSno())) {
			try {
				Object obj = myApplication.get(GetSno());
				if (obj == null) {
					new PersistInfo(this, GetSno(), GetServerUrl(), GetToken())
							.storeInfo(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The functions fragment is rebuilt when the user returns to this screen, but not while
		// settings is showing, so the settings view is not replaced under the user.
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
		ll_qrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
		ll_capture = (LinearLayout) findViewById(R.id.ll_capture);
		ll_topfunc = (LinearLayout) findViewById(R.id.ll_topfunc);
		tv_title.setText("");
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		iv_capture = (ImageView) findViewById(R.id.iv_capture);
		// Both shortcut icons get the same 160 by 160 sizing.
		AdaptViewUitl.AdaptSmallView(this, iv_qrcode, 160F, 160F,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_capture, 160F, 160F,
				"LinearLayout");
	}

	/**
	 * 接收到消息做出相应操作
	 */
	final Handler handler = new Handler() {
		// This runs on the main thread for messages posted by IsLoginThread. It dismisses the
		// dialog first. A what of 0 opens LoginActivity, and a what of 1 opens BasicInfoActivity
		// with empty HeadTitle and account extras.
		public void handleMessage(Message msg) {

			dialogDismiss();
			int flag = msg.what;
			Class obj = (Class) msg.obj;
			if (flag == 0) {
				Log.i("mylog", "falg==0");
				Intent intent = new Intent(ZJUMainActivity.this,
						LoginActivity.class);
				startActivity(intent);

			} else if (flag == 1) {
				Log.i("mylog", "falg==1");
				Intent intent = new Intent();
				intent.setClass(ZJUMainActivity.this, BasicInfoActivity.class);
				intent.putExtra("HeadTitle", "");
				intent.putExtra("account", "");
				startActivity(intent);

			}
		}
	};

	/**
	 * It is called from both onCreate and onRestart, so each call pulls a new AllFunctionFragment
	 * into the container.
	 */
	private void initData() {
		try {
			// 顶部ivtitle初始化
			setTitle("", isShowLogo);
			// If anything here throws, an error dialog is shown and the polling and image setup
			// below are skipped.
			ini();

			// 自适应布局
			adaptView();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("MainFragmentActivity....", "有异常了");
			// The dialog's only button kills the process. The return then skips the polling and
			// image setup.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.NineMainFragmentActivity_builder_setTitle));
			builder.setMessage(getString(R.string.NineMainFragmentActivity_builder_setMessage));
			builder.setPositiveButton(
					getString(R.string.NineMainFragmentActivity_builder_setPositiveButton),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
					});
			builder.show();
			return;
		}
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		sharedPreferences.getString("serviceIP", "");

		// Polling defaults to on when the setting was never saved. The interval comes from
		// SettingFragment.settingSecond.
		boolean isServiceOpen = sharedPreferences.getBoolean("pushServiceOpen",
				true);
		sharedPreferences.getString("userId", "");
		if (isServiceOpen) {
			PollManager.startPollingService(this,
					SettingFragment.settingSecond, MyService.class,
					"brameza.schoolcard.notification.MyService");
		}

		iniautoimage();
	}

	/**
	 * 初始化Fragment
	 */
	private void ini() {
		Bundle bundle = new Bundle();
		// The same ParentID 0 bundle is built in onClick when leaving settings, so keep the two in
		// step.
		bundle.putInt("ParentID", 0);
		pullFragment(R.id.ll_main_container, new AllFunctionFragment(), bundle);
	}

	/**
	 *自适应布局
	 */
	private void adaptView() {
		// 图片自适应
		adapterView(false);
		// 广告轮播
		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);

	}


	/**
	 * 设置标题（顶部标题） Setting Title (top title)
	 * 
	 * @param Header_title
	 *            (Title)
	 * @param flag
	 *            ,if flag == = true, The Fragment None Title Bar, which the
	 *            imageview show ; if flag == = false, The Fragment have Title
	 *            Bar;
	 */
	public void setTitle(String Header_title, boolean flag) {

		GetResId getResId = new GetResId(ZJUMainActivity.this);
		// 通过学校代码获取banner资源id
		int bannerId = getResId.getResIdFromStr(MyApplication.getSchoolCode(),1);
			if (bannerId != 0)
			iv_title.setBackgroundResource(bannerId);
			else
			flag = false;


		if (flag) {
			ll_title.setVisibility(View.GONE);
			iv_title.setVisibility(View.VISIBLE);
			ib_type.setVisibility(View.VISIBLE);
		} else {
			iv_title.setVisibility(View.VISIBLE);
			ib_back.setBackgroundResource(R.drawable.login);
			ib_back.setVisibility(View.VISIBLE);
			ib_type.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 监听返回按键、
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press sets isQuit, shows a toast and schedules a reset for 2000 ms later. A
		// second press inside that window finishes every activity through MyActivityManager and
		// kills the process. For example, presses at 0 ms and 1500 ms exit the app, while presses
		// at 0 ms and 2500 ms only show the toast twice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Timer timer = new Timer();
			if (!isQuit) {
				isQuit = true;
				Toast.makeText(getBaseContext(),
						getString(R.string.NineMainFragmentActivity_Toast_makeText),
						Toast.LENGTH_SHORT).show();
				TimerTask task = null;
				task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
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
		case R.id.ll_qrcode:

			Intent intent1 = new Intent();
			intent1.setClass(ZJUMainActivity.this,
					QRcodePayActivity.class);
			startActivity(intent1);

			break;
		case R.id.ll_capture:
			Intent intent = new Intent();
			intent.setClass(ZJUMainActivity.this, NewCaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_header_back:
			// From settings, this restores the flipper, the shortcut row and the right button that
			// the settings branch hid, resets the login icon, and reloads the functions fragment.
			if(CurrentFragment==SettingFragement){
				//如果是处于设置Fragment页面直接先返回ALLFunction，再初始化功能
				viewFlipper.setVisibility(View.VISIBLE);
				ll_topfunc.setVisibility(View.VISIBLE);
				ib_type.setVisibility(View.VISIBLE);
				ll_main_container.removeAllViews();
                ib_back.setBackgroundResource(R.drawable.login);
                CurrentFragment = AllfuncFragement;
                Bundle bundle = new Bundle();
                bundle.putInt("ParentID", 0);
                pullFragment(R.id.ll_main_container, new AllFunctionFragment(), bundle);
                break;
            } else {
				// In any other state, the sign-in check runs on a separate thread so the network
				// call stays off the main thread.
				IsLoginThread islogin = new IsLoginThread(
						NineMainFragmentActivity.class);
				islogin.start();
				break;
            }
		case R.id.ib_header_type:
			// Taps are ignored while settings is already showing, so the fragment is not pulled in
			// again.
			if (CurrentFragment != SettingFragement) {
				ll_main_container.removeAllViews();
				ib_type.setVisibility(View.GONE);
				viewFlipper.setVisibility(View.GONE);
				ll_topfunc.setVisibility(View.GONE);
				pullFragment(R.id.ll_main_container, new SettingFragment(),
						null);
                // The back selector replaces the login icon while settings is shown. The functions
                // branch puts the login icon back.
                ib_back.setBackgroundResource(R.drawable.ib_back_selector);

				CurrentFragment = SettingFragement;
			}
			break;
		}
	}

	// 判断是否登陆，登陆就跳转到个人基本信息。
	protected class IsLoginThread extends Thread {
		final Class<?> toActivity;

		public IsLoginThread(Class<?> clss) {
			toActivity = clss;
			showDialog(1);
		}

		@Override
		public void run() {
			AccountServiceImpl serviceImpl = new AccountServiceImpl(MyApplication.getBaseURL(),
					ZJUMainActivity.this);
			ComResult result = serviceImpl.IsSignIn(GetToken());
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
