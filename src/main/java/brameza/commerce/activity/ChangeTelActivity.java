/*
 * Lets a logged-in user change the phone number bound to their account. onCreate takes the cached
 * SystemUser from MyApplication and fills in the number, name and current phone. Pressing submit
 * checks the password and the new number, and skips the request when the number is unchanged.
 * Otherwise it runs ResponseOnSubmitTel, which calls the feedback service's submitTel off the UI
 * thread and, on success, writes the new phone back into the cached SystemUser.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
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
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IQuestionAndFeedbackService;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.QuestionAndFeedbackServiceImpl;

public class ChangeTelActivity extends SuperActivity implements View.OnClickListener {

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private Button submitBt;
	private ProgressDialog dialog;
	private TextView tv_tel_sno;
	private TextView tv_tel_name;
	public EditText editTextTel;
	private EditText et_pwd;

	private GetResId resid;
	SharePreferenceUtil sharedPreferences;

	/**
	 * Read once in onCreate from the "setting" preferences under key "userId", and sent as the
	 * user id of the submit request.
	 */
	String userid;
	boolean success = false;
	boolean isfirst = true;

	/**
	 * Cached copy of the logged-in user taken from MyApplication; its phone is the baseline that
	 * onClick compares against and that a successful submit overwrites.
	 */
	SystemUser systemUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.changetel);
		super.onCreate(savedInstanceState);

		sharedPreferences = new SharePreferenceUtil(ChangeTelActivity.this, "setting");
		userid = sharedPreferences.loadStringSharedPreference("userId");

		// The views used here are assigned only in setUpView, so they must already be bound at
		// this point; if the stored value is null or not a SystemUser, the exception lands in the
		// catch, which asks the user to log in and closes the screen.
		try{
			systemUser = (SystemUser) ((MyApplication) getApplication()).get("systemUser");
			tv_tel_sno.setText(systemUser.getSno());
			tv_tel_name.setText(systemUser.getName());
			editTextTel.setText(systemUser.getPhone());
		}catch(Exception e){
			Toast.makeText(ChangeTelActivity.this, "请检查是否有登入，请登入后使用，谢谢。",Toast.LENGTH_SHORT).show();
			finish();
		}
	}


	@Override
	protected void setUpView() {
		resid = new GetResId(ChangeTelActivity.this);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_tel_sno=(TextView) findViewById(R.id.tv_tel_sno);
		tv_tel_name=(TextView) findViewById(R.id.tv_tel_name);

		editTextTel = (EditText) findViewById(R.id.et_tel);
		submitBt = (Button) findViewById(R.id.bt_tel_submmit);
		// The submit button's background drawable is looked up by name together with the current
		// school code, so the drawable used varies with the school.
		submitBt.setBackgroundResource(resid.getResDrawableIdFromStr(GetSchoolCode(),"button_selector"));
		AdaptViewUitl.AdaptSmallView(ChangeTelActivity.this, submitBt, 980, 134, "LinearLayout");
		
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		// The password hint depends on the school code: "pku" asks for the account password, and
		// every other code asks for the campus card query password.
		if (GetSchoolCode().equals("pku")) {
			et_pwd.setHint("请输入密码");
		}else{
			et_pwd.setHint("请输入校园卡查询密码");
		}
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(ChangeTelActivity.this);
		ll_back.setOnClickListener(ChangeTelActivity.this);
		submitBt.setOnClickListener(ChangeTelActivity.this);
		editTextTel.setOnClickListener(ChangeTelActivity.this);
	}

	@Override
	protected void initData() {

		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("手机设置");
		adaptView();
	}

	private void adaptView() {

		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.tel_icon, 1, editTextTel, 54, 56);

		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_pwd, 54, 56);
		
		
	}



	/**
	 * Submits the new number in three steps: onPreExecute shows a spinner ProgressDialog on the UI
	 * thread; doInBackground builds the service from the server URL and calls submitTel with the
	 * user id, new number, session token and password; onPostExecute closes the spinner and shows
	 * the server's message with a success or error icon.
	 */
	public void ResponseOnSubmitTel(final String userId, final String content,
			final String pwd) {
		AsyncTask<Void, Void, ComResult> task = new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialog.dismiss();
				// Only on success is the cached user updated and put back under "systemUser", so
				// later reads of the application cache see the new number and resubmitting that
				// same number is treated as unchanged.
				if (result.isSuccess()) {
					systemUser.setPhone(content);
					((MyApplication) getApplication()).put("systemUser", systemUser);
					dialogDismiss();
					openDialog("手机设置", result.getMessage(),R.drawable.schoolcard_right,null);
				} else {
					dialogDismiss();
					openDialog("手机设置", result.getMessage(),R.drawable.schoolcard_error,null);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(ChangeTelActivity.this);
				// 设置进度条风格，风格为圆形，旋转的
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// 设置ProgressDialog 提示信息
				dialog.setMessage("正在提交中，请稍后...");

				// 让ProgressDialog显示
				dialog.show();
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				IQuestionAndFeedbackService questionfeedback = new QuestionAndFeedbackServiceImpl(
						GetServerUrl(), ChangeTelActivity.this);
				return  questionfeedback.submitTel(userId,
						content, GetToken(), pwd);
			}
		};
		task.execute();
	}

	/**
	 * 按返回键关闭界面并播放退出动画
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the exit animation, and the key event is still passed on to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.exit_from_right,R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Stays null outside the submit branch, which fills it before any use.
		String pwdString = null;
		switch (v.getId()) {
		case R.id.bt_tel_submmit:
			pwdString=	et_pwd.getText().toString().trim();
			// The password is checked before the phone number, so when both are empty only the
			// password error is shown.
			if (pwdString.isEmpty()) {
				openDialog("手机设置", "查询密码不能为空",R.drawable.schoolcard_error,null);
				return;
			}
			
			String questionStr = editTextTel.getText().toString().trim();
			// The number must be non-empty, not the literal text "null", accepted by
			// Util.isMobileNO and exactly 11 characters long; a 10-digit entry, for example, fails
			// the length test and only a toast is shown.
			if (questionStr == null || questionStr.equals("")
					|| questionStr.equalsIgnoreCase("null")
					|| !Util.isMobileNO(questionStr)
					|| questionStr.length() != 11) {
				Toast.makeText(ChangeTelActivity.this, "请输入正确的手机号码！",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				//先判断号码是否一致，不一致再提交
				if(questionStr.equals(systemUser.getPhone()))
				{
					Toast.makeText(ChangeTelActivity.this, "手机号码未修改，无需执行绑定",
							Toast.LENGTH_LONG).show();
				}else{
				ResponseOnSubmitTel(userid, questionStr,pwdString);
				}
			}
			break;
		// Both the header back area and its button just finish, without the exit animation that
		// the back key plays.
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.question_content:
			editTextTel.setHint("");
			break;
		default:
			break;
		}
	}

}
