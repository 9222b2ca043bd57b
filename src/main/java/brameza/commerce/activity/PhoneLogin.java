/*
 * Drives a phone-number login screen: it prefills the account field, requests an SMS code, signs
 * in on a background thread and then opens the page the caller asked for. initData fills the
 * account with the saved SynPhone account, or with the device line number when none is saved. The
 * code button checks the number, calls GetSmsPwd in an AsyncTask and starts a 60-second countdown
 * on that button. Submit builds a SignInThread, which calls SignInAndGetUser and stores the user
 * on success. The thread then posts FINSH, FAIL_SIGN_IN or FAIL_USER_INFO to the handler, which
 * clears isLoading, closes the progress dialog, and either calls toActivity or shows an error
 * dialog.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.httphelper.GetIMSI;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;

public class PhoneLogin extends SuperActivity implements View.OnClickListener{

	private EditText et_account,et_pwd;
	private TextView tv_title;//顶部标题控件
	private Button btn_submit,getCapcha;
	private TimeCount time;//验证码倒计时
	private LinearLayout ll_back;//顶部返回控件
	private ImageButton ib_back;//顶部返回按钮
	private ImageButton ib_type;//顶部选项卡按钮
	private ImageView iv_title;//顶部标语控件
	private SharePreferenceManager sharePreferenceManager;
	/**
	 * Set to true just before the sign-in thread starts and cleared by the handler on every result
	 * message, so a second tap on submit only shows a toast while a request is running.
	 */
	private boolean isLoading = false;//是否正在加载
	private boolean isSave = true;//保存密码
	/**
	 * Message codes sent from the sign-in thread. Any other code falls through to the handler's
	 * generic error dialog.
	 */
	private final int FINSH=2;//加载完成
	private final int FAIL_SIGN_IN=3;//用户认证失败
	private final int FAIL_USER_INFO=4;//获取用户信息失败
	private String account,password;//帐号，密码
	/**
	 * Used as the key for saved login info and for the stored login type, and sent to the server
	 * as the sign-in type.
	 */
	private String SIGNTYPE="SynPhone";//登录方式：手机号登录
	int count = 30;
	private AccountServiceImpl service;
	/**
	 * Read once in initData and passed to every SignInThread.
	 */
	String imsi,pN;
	protected void onCreate(Bundle savedInstanceState) {//Activity启动时创建
			setContentView(R.layout.phonelogin);
			super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = ((TextView)findViewById(R.id.tv_header_title));
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		getCapcha=(Button)findViewById(R.id.getCaptcha);
		btn_submit=(Button) findViewById(R.id.but_userlogin_submit);
		et_account=(EditText) findViewById(R.id.username_edit);
		et_pwd=(EditText) findViewById(R.id.password_edit);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		getCapcha.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("手机号登入");
		sharePreferenceManager = new SharePreferenceManager(this);
		adaptView();
		imsi = GetIMSI.getIMSI(this);
		TelephonyManager tm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string when the SIM does not expose a number.
		// That value then shows in the field and is also sent as pN.
		pN=tm.getLine1Number();
		getSystemService(Context.TELEPHONY_SERVICE);
		// Index 1 of the saved login info is used as the account. When it is empty, the device
		// number is shown instead.
		String[] strs = getAccountAndPwd(SIGNTYPE);
		//设置默认显示的帐号
		if(TextUtils.isEmpty(strs[1]))
			et_account.setText(pN);
		else
			et_account.setText(strs[1]);
		// 60,000 ms total with a tick every 1,000 ms, so the code button counts down from about 59
		// seconds.
		time = new TimeCount(60000, 1000);
		service=new AccountServiceImpl(GetServerUrl(),this);
	}
	//根据控件大小适配图片
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon6, 1, et_account, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_pwd, 54, 56);
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_header_back:
				this.finish();
				break;
			case R.id.ib_header_back:
				this.finish();
				break;
			case R.id.getCaptcha:
				account = et_account.getText().toString().trim();
				// The number must be non-empty, must not be the literal text "null", must pass
				// Util.isMobileNO and must be exactly 11 characters long. For example, a 10-digit
				// entry gets the toast and no request is sent.
				if(account==null||account.equals("")||account.equalsIgnoreCase("null")||Util.isMobileNO(account)==false||account.length()!=11)
				{
					Toast.makeText(PhoneLogin.this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
				}else{
					GetCaptcha();
				}
				break;
			case R.id.but_userlogin_submit:
				account = et_account.getText().toString().trim();
				if(account==null)
				{
					Toast.makeText(PhoneLogin.this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
					break;
				}
				password = et_pwd.getText().toString().trim();//密码
				// The login type is stored before the inputs are checked, so it is saved even when
				// checkOutParams rejects them.
				sharePreferenceManager.setLoginType(SIGNTYPE);
				SignInThread signThread = new SignInThread(account,password, SIGNTYPE,imsi,pN);
				// checkOutParams runs on the UI thread and shows its own dialog on empty input. In
				// that case the thread object is simply dropped and never started.
				if (signThread.checkOutParams()) {
					if(isLoading)
						Toast.makeText(PhoneLogin.this, "正在加载", Toast.LENGTH_SHORT).show();
					else {
						isLoading = true;
						signThread.start();
						// Dialog 1 stays open until the handler calls dialogDismiss for the
						// result.
						this.showDialog(1);
					}
				}
				break;
			default:
				break;
			}
	}
	private void GetCaptcha(){
		(new AsyncTask<Void, Void, ComResult>(){

			@Override
			protected ComResult doInBackground(Void... params) {
				return service.GetSmsPwd(account);
			}
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// onPreExecute runs on the UI thread, so the countdown starts and the button is
				// disabled before the request goes out.
				try{
					time.start();
				}catch(Exception e)
				{e.printStackTrace();}
			}

		}).execute();	
	}

	//跳转到用户需要跳转到的Activity
	private void toActivity() {
		// The launching intent is reused and retargeted, so any extras it already carries go to
		// the next activity.
		Intent intent=getIntent();
		String activityCode=intent.getStringExtra("which");
		String Paras=intent.getStringExtra("Paras");
		try{
			intent.setClass(this, Class.forName(ActivityList.getClassName(activityCode)));
		}catch(Exception e)
		{
			e.printStackTrace();
			// When resolving the class throws, for example for an unknown or null code, the intent
			// from Util.ToDifPage is used instead. It still receives the extras added below.
			intent=Util.ToDifPage(this, Const.ismorepage,Const.isfirstlogin);
		}
		intent.putExtra("Paras", Paras);
		// The code is re-added under the key "Which", not the "which" key read above.
		intent.putExtra("Which", activityCode);
		intent.putExtra("HeadTitle", ActivityList.getFuncName(activityCode));
		startActivity(intent);
		// LoginActivity.instance must be non-null here. Both login screens are finished, so
		// neither remains behind the new page.
		this.finish();LoginActivity.instance.finish();
		this.overridePendingTransition(R.anim.my_rotate_in, R.anim.my_alpha_action_out);
	}


	//保存用户的登录信息
	private void saveUserInfo(ComResult signIn_comResult) {
		// Runs on the SignInThread, not the UI thread. The result object is cast directly to
		// SystemUser.
		Object obj = signIn_comResult.getObject();
		SystemUser user = (SystemUser) obj;
		//把用户信息保存到myapplication对象中
		myApplication.put("systemUser", user);
		SharedPreferences sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", user.getId()+"");//用户Id
		editor.putString("cardNo", user.getCardNo());//用户一卡通号码
		editor.putString("sno", user.getSno());
		editor.putString("wxh", user.getWxh());//绑定的微信号
		//从数据库里面拿出标志位flag(用于判断交易明细和流水的更新)
		editor.putString("cardFlag", new MyCardMessageService(this).getFlagByType("CardInfo", user.getCardNo()));
		editor.putString("nfixFlag", new MyCardMessageService(this).getFlagByType("FixCard", user.getCardNo()));
		editor.commit();
		((MyApplication)getApplication()).put("isLogin", true);
		// A non-empty function string from the user sets isNeedRestart.
		MyApplication.myFuncString = user.getMyFuncs();
		if(!StringUtil.isNullOrEmpty(MyApplication.myFuncString)){
			MyApplication.isNeedRestart = true;
		}
		// FINSH is posted only after the preferences are committed, so toActivity runs on the UI
		// thread with the user data already stored.
		Message msg=Message.obtain();
		msg.what=FINSH;
		msg.obj=handler.sendMessage(msg);
	}
	//保存用户帐号密码
	private void saveAccountAndPwd(String str_account, String str_pwd,String signType) {
		// Only the account is passed to setLoginInfo, with null in the password position.
		SharePreferenceManager sharePreferenceManager = new SharePreferenceManager(this);
		sharePreferenceManager.setLoginInfo(signType, str_account, null);
	}
	//得到用户帐号密码
	private String[] getAccountAndPwd(String signType) {
		SharePreferenceManager sharePreferenceManager = new SharePreferenceManager(this);
		return sharePreferenceManager.getLoginInfo(signType);
	}

	//密码不加密，原样返回
	@Override
	protected String Encrypt(String pwd) {
		return pwd;
	}
	//发送请求获取json数据子线程
	private class SignInThread extends Thread {
		private String str_account;// 用户名
		private String str_pwd;// 密码
		private String signType;//登录方式
		private String imsi;
		private String pN;
		public SignInThread(String str_account, String str_pwd,String signType,String imsi, String pN){
			this.str_account = str_account;
			this.str_pwd=str_pwd;
			this.signType=signType;
			this.imsi=imsi;
			this.pN=pN;
		}
		private boolean checkOutParams() {
			boolean result = false;
			if (!TextUtils.isEmpty(str_account) && !TextUtils.isEmpty(str_pwd))
				result = true;
			else
				openDialog("登录", "用户名或密码不能为空", R.drawable.schoolcard_error);
			return result;
		}
		public void run() {
			// Encrypt is overridden to return its input, so the password is sent as typed.
			str_pwd=Encrypt(str_pwd);
			// Blocking network call on this thread. The device model from Build.MODEL goes with
			// the account, password, type, IMSI and line number.
			ComResult signIn_comResult = service.SignInAndGetUser(str_account, str_pwd, signType,imsi,pN,null,Build.MODEL,null);
			if(signIn_comResult.isSuccess()){
					if (isSave)
							saveAccountAndPwd(str_account, str_pwd, signType);
					else
							saveAccountAndPwd(null, null, signType);
					// On success, the result message is stored in myApplication under
					// "iPlanetDirectoryPro".
					myApplication.put("iPlanetDirectoryPro",signIn_comResult.getMessage());
					Object obj = signIn_comResult.getObject();
					// A successful sign-in that carries no user object is reported as
					// FAIL_USER_INFO with the server's message.
					if(obj != null){
						saveUserInfo(signIn_comResult);
					}else{
						Message msg=Message.obtain();
						msg.what=FAIL_USER_INFO;
						msg.obj=signIn_comResult;
						handler.sendMessage(msg);
					}
			}
			else
			{
				Message msg=Message.obtain();
				msg.what=FAIL_SIGN_IN;
				msg.obj=signIn_comResult;
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * definition Handler object
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isLoading = false;
			dialogDismiss();
			if (msg.what==FINSH) {
					toActivity();
			}
			else if(msg.what==FAIL_SIGN_IN)
			{
					ComResult signIn_comResult=(ComResult)msg.obj;
					openDialog("登录", signIn_comResult.getMessage(), R.drawable.schoolcard_error);
			}
			else if(msg.what==FAIL_USER_INFO)
			{
					ComResult user_ComResult=(ComResult)msg.obj;
					openDialog("登录", user_ComResult.getMessage(), R.drawable.schoolcard_error);
			}
			else {
					openDialog("登录", "系统异常，请联系管理员", R.drawable.schoolcard_error);
			}
		}
	};
	//验证码获取计时
	class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCapcha.setText("重新获取");  
			getCapcha.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCapcha.setClickable(false);
			// Integer division drops the remainder, for example 59,400 ms left is shown as 59
			// seconds.
			getCapcha.setText(millisUntilFinished / 1000 + "秒");
		}	
		    }
}
