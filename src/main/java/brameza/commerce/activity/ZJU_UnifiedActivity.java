/*
 * A verification screen where the user enters an SMS code, requested through the Send_SMS widget,
 * and a transaction password. An AsyncTask sends both to the account service's ZJU_Unfi call. The
 * launching intent's Paras, Which, HeadTitle and account extras are kept. On success they choose
 * where to redirect. When leaving, they are passed back to LoginActivity. Every way of leaving
 * also clears the saved "zju" plus account preference and the application's iPlanetDirectoryPro
 * value.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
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
import brameza.commerce.utils.Const;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IAccountService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.service.AccountServiceImpl;

public class ZJU_UnifiedActivity extends SuperActivity implements View.OnClickListener{
    private ImageView iv_title;// 主页标题
    private ImageButton ib_back;// 左边按钮
    private TextView tv_title;
    private ImageButton ib_type;// 右边按钮

	private LinearLayout ll_back;

    private Button bt_zju_confirm;
    private EditText et_phonenumber;
	private EditText et_transaction_psw;
	private Send_SMS send_sms;

	private String strsms;
	private String paymentPsw;

	private ProgressDialog mDialog;

	/**
	 * 处理Actiivty传递的参数
	 * */
	private String Paras;
	private String activityCode;
	private String HeadTitle;
	private String account;

	/**
	 * 初始化
	 * */
    protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate is called. This class never calls
		// setUpView, setListener or initData itself.
		setContentView(R.layout.activity_zju_unified);
        super.onCreate(savedInstanceState);


	}
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_transaction_psw = (EditText) findViewById(R.id.et_transaction_psw);
		bt_zju_confirm = (Button) findViewById(R.id.bt_zju_confirm);
		send_sms = (Send_SMS) findViewById(R.id.send_sms);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
        bt_zju_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("登录");
		//自适应图片布局
        adaptView();

		//发送验证码
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("TransferRecharge");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());

		//读取启动本页面时传入的参数
		Intent intent = getIntent();
		// Each extra is null when the launcher did not supply it. The values are copied into every
		// intent that goes back to LoginActivity.
		Paras = intent.getStringExtra("Paras");
		activityCode = intent.getStringExtra("Which");
		HeadTitle = intent.getStringExtra("HeadTitle");
		account = intent.getStringExtra("account");
	}

	@Override
	public void onClick(View v) {

		// This LoginActivity intent is built before the switch and is only used by the two
		// header-back cases.
		Intent intent = new Intent();
		intent.putExtra("Paras", Paras);
		intent.putExtra("Which", activityCode);
		intent.putExtra("HeadTitle", HeadTitle);
		intent.setClass(this, LoginActivity.class);
		switch (v.getId()) {

			case R.id.bt_zju_confirm:
				// Both the SMS code and the trimmed password must be non-empty, so a password of
				// only spaces is rejected. The SMS code is not trimmed.
				if(send_sms.Get_SMS_MG().isEmpty()||et_transaction_psw.getText().toString().trim().isEmpty()){
					Toast.makeText(this, getString(R.string.zju_transaction_psw_toast), Toast.LENGTH_SHORT).show();
				}
				else {
					new Myasy().execute("");
				}
				break;

			case R.id.ll_header_back://返回登录界面
				SharePreferenceUtil spu1 = new SharePreferenceUtil(ZJU_UnifiedActivity.this, "zju");
				// The key is "zju" plus account. With a null account, Java concatenation makes the
				// key "zjunull".
				spu1.saveSharedPreferences("zju" + account, "");
				((MyApplication)getApplication()).put("iPlanetDirectoryPro", "");
				startActivity(intent);
				finish();
				break;

			case R.id.ib_header_back:
				SharePreferenceUtil spu = new SharePreferenceUtil(ZJU_UnifiedActivity.this, "zju");
				spu.saveSharedPreferences("zju" + account, "");
				((MyApplication)getApplication()).put("iPlanetDirectoryPro", "");
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}
	private void adaptView() {
		// 自适应图片布局
		adapterView(false);
	}
	/**
	 * 监听返回按键、
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key does the same as the header back buttons. Every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("Paras", Paras);
			intent.putExtra("Which", activityCode);
			intent.putExtra("HeadTitle", HeadTitle);
			intent.setClass(this, LoginActivity.class);
			SharePreferenceUtil spu = new SharePreferenceUtil(ZJU_UnifiedActivity.this, "zju");
			spu.saveSharedPreferences("zju" + account, "");
			((MyApplication)getApplication()).put("iPlanetDirectoryPro", "");
			startActivity(intent);
			finish();

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * 显示一个不可取消的对话框
	 * */
	public void ShowProssDialog(Context mcontext, String Tittle) {
		try {
			// Any exception while creating or showing the dialog is swallowed. mDialog may then
			// hold a dialog that was never shown.
			mDialog = new ProgressDialog(mcontext);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setMessage(Tittle);
			mDialog.setCancelable(false);
			mDialog.show();
		} catch (Exception e) {

		}

	}
	public void HideProssDialog() {
		try {
			// The null check covers calls made before any dialog was created.
			if (mDialog != null) {
				mDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
	/**
	 *异步请求
	 */
	class Myasy extends AsyncTask<String, String, String> {

		private ComResult comResult;
		private IAccountService icserver;

		public Myasy() {
			super();
		}

		@Override
		protected void onPreExecute() {
			// This runs on the main thread: it shows the non-cancelable dialog and builds the
			// service with the server URL current at that moment.
			ShowProssDialog(ZJU_UnifiedActivity.this, "正在认证...");
			icserver = new AccountServiceImpl(GetServerUrl(),
					ZJU_UnifiedActivity.this);

		}


		@Override
		protected String doInBackground(String... params) {
			// Both fields are read on the background thread. ZJU_Unfi receives them with the
			// token, and its result is kept in comResult for onPostExecute rather than returned.
			strsms = send_sms.Get_SMS_MG();
			paymentPsw = et_transaction_psw.getText().toString().trim();
			comResult = icserver.ZJU_Unfi(strsms,paymentPsw,GetToken());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			HideProssDialog();
			// A null result means the service call gave nothing back, and a generic error is
			// shown. On failure the password field is cleared so it must be typed again. On
			// success the user goes on to the function that asked for the login, else home.
			if (comResult == null) {
				openDialog("登录", "系统异常，请联系管理员", R.drawable.schoolcard_error, null);
			} else {
				if (!comResult.isSuccess()) {
					et_transaction_psw.setText("");
					openDialog("认证", comResult.getMessage(), R.drawable.schoolcard_error, null);
				} else {
					// getClassName must return a non-null string here, because its length is read
					// directly.
					if (ActivityList.getClassName(activityCode).length() > 0) {
						RedirectToActivity(true, activityCode, Paras);
					} else {
						startActivity(new Intent(ZJU_UnifiedActivity.this, MainFragmentActivity.class));
					}
					finish();
				}
			}
			super.onPostExecute(result);
		}
	}
}
