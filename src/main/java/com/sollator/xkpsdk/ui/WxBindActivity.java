/*
 * Runs a three-step screen that binds a third-party login (openId) to a phone number and then logs
 * in. Step 1 posts the phone to threeLogin directly over OkHttp, and the reply's error_code picks
 * which step layout is shown. Step 2 sends a password for an existing account, and step 3 sends a
 * new password with an SMS code. Both go through presenter.request and come back in handleResult,
 * which finishes with an openId login. The code button first fetches a time on a worker thread,
 * then posts to mHandler, which requests the SMS code on the main thread.
 */
package com.sollator.xkpsdk.ui;

import sdk.core.lib.event.model.EventMessage;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;
import app.core.common.util.DialogFactory;
import sdk.core.lib.util.UserSession;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.widget.TimeButton;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信绑定手机号码页面
 */
public class WxBindActivity extends RsBaseNetActivity implements View.OnClickListener {
	public LinearLayout bindStep1Layout;
	public LinearLayout bindStep2Layout;
	public LinearLayout bindStep3Layout;
	public EditText phoneInput;
	public Button phoneButton;
	public EditText passInput;
	public Button passButton;
	public EditText newPassInput;
	public EditText confirmPassInput;
	public EditText codeInput;
	public TimeButton codeButton;
	public Button submitButton;
	public String threeStatus;
	public String telPhone;
	public String openId;
	public String opUser;
	/**
	 * Carries the yyyyMMddHHmm string built in fetchNetworkTime as the Message obj.
	 */
	private class DateHolder{
		public String dateText;
	}

	/**
	 * Receives what=1 from the fetchNetworkTime thread, so the getCodeNew request is always made
	 * on the main thread.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					break;
				case 1:
					Log.e("WxBindActivity","手机号码：="+telPhone);
					// The secret is signed from the first 3 and last 4 of 11 digits plus a fixed
					// suffix. For example, 13812345678 gives "138" + "5678". substring(7, 11)
					// throws unless telPhone has at least 11 chars. The step-1 button enforces
					// exactly 11, but a value taken from the intent is not checked.
					String code = telPhone.substring(0, 3)
							+ telPhone.substring(7, 11) + "YOUR_SECRET_SALT";
					String randomCode = SignUtil.sign(code);
					Map<String, String> map5 = new HashMap<String, String>();
					map5.put("secret", randomCode);
					map5.put("TelPhone", telPhone);
					presenter.request("getCodeNew", map5);
					break;
			}
		}
	};

	/**
	 * Must run after setContentView; every click on the four buttons goes to onClick.
	 */
	public final void bindViews() {
		bindStep1Layout = (LinearLayout) findViewById(R.id.bind_wx_1);
		bindStep2Layout = (LinearLayout) findViewById(R.id.bind_wx_2);
		bindStep3Layout = (LinearLayout) findViewById(R.id.bind_wx_3);
		phoneInput = (EditText) findViewById(R.id.bind_1_iphone);
		phoneButton = (Button) findViewById(R.id.bind_1_btn);
		passInput = (EditText) findViewById(R.id.bind_2_pass);
		passButton = (Button) findViewById(R.id.bind_2_btn);
		newPassInput = (EditText) findViewById(R.id.bind_3_pass);
		confirmPassInput = (EditText) findViewById(R.id.bind_3_pass_confirm);
		codeInput = (EditText) findViewById(R.id.bind_3_code_et);
		codeButton = (TimeButton) findViewById(R.id.bind_3_code_btn);
		submitButton = (Button) findViewById(R.id.bind_3_btn);
		
		phoneButton.setOnClickListener(this);
		passButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_bind);
		
		
		// 沉浸式状态栏
		StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
		initTitleBar("绑定手机");
		bindViews();
		Intent intent = getIntent();
		// Extras set the status, openid and isOpUser values that are sent with later requests.
		// They stay null if the caller omits them.
		threeStatus = intent.getStringExtra("three_status");
		openId = intent.getStringExtra("three_openId");
		opUser = intent.getStringExtra("isOpUser");
		if(intent.getStringExtra("telPhone") != null){
			telPhone = intent.getStringExtra("telPhone");
			phoneInput.setText(telPhone);
			// Filling phoneNumber here lets newLogin copy the phone into UserInfo even when step 1
			// is skipped.
			phoneNumber = telPhone;
		}
		
		preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
		// The countdown button is given the phone field; it is started only after a successful
		// getCodeNew.
		codeButton.setEditText(phoneInput);
	}
	@Override
	public void handleResult(String result, String message) {
		// message is the tag that was passed to presenter.request, so each branch handles the
		// reply to one request.
		if (message.equals("getCodeNew")) {
			showToast("验证码发送成功!");
			codeButton.startCountdown(codeButton);
		} else if (message.equals("newLogin")) {
			PublicGetData publicGetData = new Gson().fromJson(result, PublicGetData.class);
			// error_code 0, 5 and 3 all count as a successful login; any other code shows the
			// server message and the screen stays open.
			if(publicGetData.error_code.equals("0")||
					publicGetData.error_code.equals("5")||
					publicGetData.error_code.equals("3")){
				UserInfo userInfo = new Gson().fromJson(publicGetData.data, UserInfo.class);
				// Only an 11-character phoneNumber replaces the phone in the server's UserInfo.
				if(userInfo != null && phoneNumber != null && phoneNumber.length() == 11){
					userInfo.TelPhone = phoneNumber;
				}
				
				Intent intent = new Intent();
				SharedPreferences.Editor e = preferences.edit();
				if (userInfo != null) {
					e.putString("user_phone_num", userInfo.TelPhone + "");
				}
				if (userInfo == null) {
					e.putInt("is_user", 2);
					UserSession.getInstance().setUserType("2");
					intent.setClass(this, MainUserActivity.class);
					e.putString("user_info", "");
				} else {
					// 管理员
					if (userInfo.GroupID == 1) {
						e.putInt("is_user", 1);
						UserSession.getInstance().setUserType("1");
						intent.setClass(this, MainAdminActivity.class);
					} else {
						// Any GroupID other than 1 is forced to 2 before it is saved, so the
						// stored user_info only ever holds 1 or 2.
						userInfo.GroupID = 2;
						e.putInt("is_user", 2);
						UserSession.getInstance().setUserType("2");
						intent.setClass(this, MainUserActivity.class);
					}
				}
				
				// The session password is the step-2 entry when one was typed, otherwise "wx123".
				// The step-3 new password is not used here.
				if(passInput.getText() != null){
					if(passInput.getText().length() > 0){
						UserSession.getInstance().setPassword(passInput.getText().toString());
					}else{
						UserSession.getInstance().setPassword("wx123");
					}
				}else{
					UserSession.getInstance().setPassword("wx123");
				}
				
				e.putString("user_info", new Gson().toJson(userInfo));
				// commit writes synchronously, so the next screen can read is_user and user_info
				// at once.
				e.commit();
				startActivity(intent);
				
				// 绑定成功后，发送绑定完成事件
				EventMessage em = new EventMessage();
				// Other screens can listen for bind_finish to close themselves; this screen
				// finishes right after posting it.
				em.setType("bind_finish");
				EventBus.getDefault().post(em);
				finish();
			}else{
				Common.showToast(WxBindActivity.this, publicGetData.message, Gravity.CENTER);
			}
		} else if(message.equals("hasNotRegister")){
			// 注册完成
			loginByOpenId(openId);
		} else if(message.equals("hasRegister")){
			BaseEntity baseEntity = new Gson().fromJson(result, BaseEntity.class);
			showToast(baseEntity.getMessage());
			// For an existing account, login happens only when the server returns error_code "0".
			if(baseEntity.getError_code().equals("0")){
				loginByOpenId(openId);
			}
		}
	}
	
	/**
	 * Logs in with the third-party openid alone. isOpUser is always "0" and status always "2"
	 * here, whatever opUser and threeStatus hold.
	 */
	public final void loginByOpenId(String openId){
		Map<String, String> map = new HashMap<>();
		map.put("isOpUser", "0");
		map.put("openid", openId);
		map.put("status", "2");
		presenter.request("newLogin", map);
	}
	
	@Override
	public void handleFailure() {

	}
	
	/**
	 * Phone number last sent to threeLogin or passed in by the intent; read in newLogin.
	 */
	public String phoneNumber;
	// 查询该手机号的绑定状态，并切换到对应的步骤界面
	public final void checkThreeLogin(String telPhone){
		phoneNumber = telPhone;
		FormBody formBody = new FormBody.Builder().add("TelPhone", telPhone)
				.add("isOpUser", opUser)
				.add("phoneSystem", "Android").add("version", MyApp.version)
				.add("secretToken", MyApp.secretToken).build();
		Request request = new Request.Builder().url(Common.BASE_URL + "threeLogin").post(formBody).build();
		// enqueue calls back on an OkHttp thread, so every layout change is posted with
		// runOnUiThread.
		httpClient2.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body and can be called only once per response.
				String result = response.body().string();

				if (DialogFactory.isNotEmpty(result)) {
					BaseEntity baseEntity = new Gson().fromJson(result, BaseEntity.class);
					// Code 1 goes to step 2 (password), code 2 goes to step 2 and also opens
					// PassSettingActivity, and code 3 goes to step 3 (new password with SMS code).
					// Any other code leaves step 1 showing.
					if(baseEntity.getError_code().equals("1")){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								bindStep1Layout.setVisibility(View.GONE);
								bindStep2Layout.setVisibility(View.VISIBLE);
								bindStep3Layout.setVisibility(View.GONE);
							}
						});
					}else if(baseEntity.getError_code().equals("2")){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								bindStep1Layout.setVisibility(View.GONE);
								bindStep2Layout.setVisibility(View.VISIBLE);
								bindStep3Layout.setVisibility(View.GONE);
								Intent intent = new Intent(WxBindActivity.this, PassSettingActivity.class);
								intent.putExtra("tell", phoneInput.getText().toString());
								intent.putExtra("isOpUser", opUser);
								startActivity(intent);
							}
						});
					}else if(baseEntity.getError_code().equals("3")){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								bindStep1Layout.setVisibility(View.GONE);
								bindStep2Layout.setVisibility(View.GONE);
								bindStep3Layout.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}
		});
	}

	public final void checkRegistered(){
		// Only the last 10 characters of the upper-cased signature are sent. For a 32-character
		// signature that is characters 22 to 31. The signature must be at least 10 characters
		// long, or substring throws.
		String pass = SignUtil.sign(passInput.getText().toString()).toUpperCase();
		String password = pass.substring(pass.length() - 10, pass.length());
		Map<String, String> map = new HashMap<>();
		map.put("TelPhone", phoneInput.getText().toString());
		map.put("openid", openId);
		map.put("passWord", password);
		map.put("status", threeStatus);
		map.put("isOpUser", opUser);
		/**
		 * 注册状态
		 */
		presenter.request("hasRegister", map);
	}
	
	/**
	 * 获取当前日期
	 */
	public final void fetchNetworkTime() {
		// A thread is used because openConnection/connect do network I/O, which is not allowed on
		// the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL("https://www.baidu.com/");//取得资源对象  
					URLConnection uc = url.openConnection();//生成连接对象  
					uc.connect();  
					// getDate returns 0 when the response has no Date header, so the device clock
					// is used instead.
					long ld = uc.getDate();
					if(ld != 0){
						SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
						String date = f.format(new Date(ld));
						DateHolder dateHolder = new DateHolder();
						dateHolder.dateText = date;
						Message msg = new Message();
						msg.what = 1;
						msg.obj = dateHolder;
						mHandler.sendMessage(msg);
					} else {
						SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
						String date = f.format(new Date());
						DateHolder dateHolder = new DateHolder();
						dateHolder.dateText = date;
						Message msg = new Message();
						msg.what = 1;
						msg.obj = dateHolder;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// 当前时间
					e.printStackTrace();
					SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
					String date = f.format(new Date());
					DateHolder dateHolder = new DateHolder();
					dateHolder.dateText = date;
					Message msg = new Message();
					msg.what = 1;
					msg.obj = dateHolder;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bind_1_btn){
			// Step 1 accepts exactly 11 characters, which the substring in mHandler relies on.
			if(phoneInput.getText().toString().length() != 11){
				showToast("输入的手机号码格式错误");
				return;
			}
			telPhone = phoneInput.getText().toString();
			checkThreeLogin(telPhone);
		} else if(v.getId() == R.id.bind_2_btn){
			// Passwords must be 6 to 16 characters, both ends included.
			if(passInput.getText().toString().length() < 6 || passInput.getText().toString().length() > 16){
				showToast("输入的密码不符合规范!");
				return;
			}
			checkRegistered();
		} else if(v.getId() == R.id.bind_3_code_btn){
			// The SMS code request goes through the time fetch and mHandler rather than being sent
			// from here.
			fetchNetworkTime();
		}else if(v.getId() == R.id.bind_3_btn){
			if(newPassInput.getText().toString().length() < 6 || newPassInput.getText().toString().length() > 16){
				showToast("输入的密码不符合规范!");
				return;
			}
			// Checks run in order (length, then match, then code present), and the first failure
			// stops with a toast.
			if(!newPassInput.getText().toString().equals(confirmPassInput.getText().toString())){
				showToast("对不起,两次密码输入不一致!");
				return;
			}
			if(codeInput.getText().toString().length() <= 0){
				showToast("请输入验证码!");
				return;
			}
			Map<String, String> map = new HashMap<>();
			map.put("TelPhone", phoneInput.getText().toString());
			map.put("VerifyCode", codeInput.getText().toString());
			map.put("openid", openId);
			map.put("isOpUser", opUser);
			// The new password is reduced in the same way as in checkRegistered, to the last 10
			// upper-case signature characters, so both paths send the same form.
			String pass = SignUtil.sign(newPassInput.getText().toString()).toUpperCase();
			String password = pass.substring(pass.length() - 10, pass.length());
			map.put("password", password);
			map.put("status", threeStatus);
			presenter.request("hasNotRegister", map);
		}
	}
}
