/*
 * A login screen built on a TabHost. multiTypeLogin fetches the available login types and adds one
 * tab per type. The tab listener fills the current tab's labels, hints and saved credentials and
 * wires its submit button. The phone and unified identity tabs open PhoneLogin or WebLogin
 * instead. Submitting goes through login, which rejects empty input and repeat presses. MyAsync
 * then signs in, loads the user, stores card details and permissions, and on success forwards to
 * the screen named by the which extra.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.common.extension.StringUtil;
import brameza.common.httphelper.GetIMSI;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.IService.IAccountService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LoginInfo;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.PermissionService;

public class LoginActivity extends TabActivity {
	/** 当前的登录页，短信登录与统一身份登录成功后由它们关闭 */
	public static LoginActivity instance;
	private String account;
	private String password;
	private EditText password_edit_passwd = null;
	private EditText acc_edit_acc = null;
	private TextView login_username_input = null;
	private TextView login_password_input = null;

	private final Button but_userlogin = null;
	/**
	 * Read once in onCreate and sent with every sign-in, together with pN and the device model.
	 */
	String imsi;
	String pN;
	/**
	 * Set in login before MyAsync starts and cleared in its onPostExecute, so only one sign-in
	 * runs at a time.
	 */
	private boolean isLoading = false;
	private ProgressDialog dialog;

	private TabHost tabHost;
	private LinearLayout ll_tabwidget2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.schoolcard_userlogin);
		this.getApplication().getSharedPreferences("savepwd", Context.MODE_PRIVATE);

		// Must run before the next line, because it assigns tv_title and the other header views.
		adaptView();

		tv_title.setText("登录");
		// Tabs are added only later, in onPostExecute on the main thread, so the tab widget is
		// still empty when onCreate returns.
		multiTypeLogin();

		// 取得imsi
		imsi = GetIMSI.getIMSI(this);
		// 取得本机号码
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number returns null when the number is unknown; the value goes to SignIn
		// unchanged.
		pN = tm.getLine1Number();

		ll_tabwidget2 = (LinearLayout) findViewById(R.id.ll_tabwidget2);
		// The tab strip stays hidden until the login types arrive, and onPostExecute shows it only
		// if the list loaded.
		ll_tabwidget2.setVisibility(View.GONE);
		// tabHost is already assigned here, because execute runs onPreExecute synchronously on the
		// calling thread.
		updateTab(tabHost);
	}

	private ImageButton ib_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;

	private void adaptView() {

		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);

		AdaptViewUitl.AdaptHugeView(this, iv_title, 992, 137, "FrameLayout");
		AdaptViewUitl.AdaptSmallView(this, ib_back, 76, 55, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, ib_type, 66, 67, "LinearLayout");

		iv_title.setVisibility(View.INVISIBLE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Called right after finish so that this slide animation replaces the default exit
			// transition.
			overridePendingTransition(R.anim.push_left_back_in, R.anim.push_left_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 按标签选择登录类型
	private void multiTypeLogin() {
		new AsyncTask<String, Void, Void>() {

			IAccountService service = null;
			ComResult mComResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the main thread before the request starts, so later updateTab calls
				// always get a non-null tabHost.
				tabHost = LoginActivity.this.getTabHost();
				tabHost.setup();
				String serverUrl = MyApplication.getBaseURL();
				LogUtil.i("serverUrl", serverUrl);
				service = new AccountServiceImpl(serverUrl, LoginActivity.this);

			}

			@Override
			protected Void doInBackground(String... params) {
				// Network call on the worker thread; the result is read only in onPostExecute.
				mComResult = service.GetLoginInfo();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				List<LoginInfo> loginInfos = null;

				try {
					// Any failure in this unchecked cast, including a null mComResult, is caught.
					// loginInfos then stays null, which leads to the error dialog branch.
					loginInfos = (List<LoginInfo>) mComResult.getObject();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set before any tab is added. Adding the first tab makes it current and fires
				// this listener, which fills that tab's form.
				tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					private String TAG = "UserLogin";

					@Override
					public void onTabChanged(String tabId) {
						// 手机号登录与统一身份登录各有页面，它们登录成功后关闭本页
						if ("SynPhone".equals(tabId) || "CasLoginType".equals(tabId)) {
							// A copy of the incoming intent keeps extras such as which for the
							// separate screen. Returning early leaves this tab's form unfilled.
							Intent other = new Intent(getIntent());
							other.setClass(LoginActivity.this, "SynPhone".equals(tabId) ? PhoneLogin.class : WebLogin.class);
							startActivity(other);
							return;
						}

						// Each tab has its own inflated form, so the field references below are
						// re-read on every tab switch.
						final View view = tabHost.getCurrentView();
						updateTab(tabHost);
						LogUtil.i(TAG, account + "=====" + "******");

						// 设置提示文本
						acc_edit_acc = (EditText) view.findViewById(R.id.username_edit);
						// The hint changes on the first touch and stays until the next tab switch.
						// Returning false lets the field handle the touch normally.
						acc_edit_acc.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								acc_edit_acc.setHint("提示：最多输入字符数为30");
								return false;
							}
						});
						password_edit_passwd = (EditText) view.findViewById(R.id.password_edit);
						// 设置登录的名称和密码

						login_username_input = (TextView) view.findViewById(R.id.login_user_input);
						login_password_input = (TextView) view.findViewById(R.id.login_password_input);

						SharedPreferences sp_savePwd = getSharedPreferences("pwd", MODE_PRIVATE);
						// When issetup is true, the same saved account and password fill whichever
						// tab is chosen. The last typed values serve as defaults if a key is
						// missing.
						final boolean issetup = sp_savePwd.getBoolean("issetup", false);
						((MyApplication) getApplication()).put("signType", tabId);

						Button bt = (Button) view.findViewById(R.id.but_userlogin_submit);

						// Each branch sets state to the tab's number from 1 to 5, plus the labels
						// and hints for that kind of account. The click handlers in all branches
						// are the same.
						if ("SynDream".equals(tabId)) {
							state = 1;

							login_username_input.setText(getResources().getString(R.string.schoolcard_servicenumber));
							login_password_input.setText(getResources().getString(R.string.schoolcard_servicenumber_pwd));
							acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_servicenumber_hint));
							password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_servicenumber_pwd_hint));

							if (issetup) {
								acc_edit_acc.setText(sp_savePwd.getString("account", account));
								password_edit_passwd.setText(sp_savePwd.getString("password", password));
							}

							bt.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Reads from the captured tab view, so the values always come
									// from the form that owns this button.
									account = ((EditText) view.findViewById(R.id.username_edit)).getText().toString().trim();
									password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString().trim();

									// The sign-in type is read back from the application map,
									// which holds the id of the last tab selected.
									login(account, password, (String) ((MyApplication) getApplication()).get("signType"));
								}
							});
						} else if ("SynCard".equals(tabId)) {
							state = 2;

							login_username_input.setText(getResources().getString(R.string.schoolcard_accountnumber));
							login_password_input.setText(getResources().getString(R.string.schoolcard_transrech_querypwd));
							acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_accountnumber_hint));
							password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_modifypwd_querypwd_hint));

							if (issetup) {
								acc_edit_acc.setText(sp_savePwd.getString("account", account));
								password_edit_passwd.setText(sp_savePwd.getString("password", password));
							}

							bt.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									account = ((EditText) view.findViewById(R.id.username_edit)).getText().toString().trim();
									password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString().trim();

									login(account, password, (String) ((MyApplication) getApplication()).get("signType"));
								}
							});

						} else if ("SynSno".equals(tabId)) {
							state = 3;

							login_username_input.setText(getResources().getString(R.string.schoolcard_studentnumber1));
							login_password_input.setText(getResources().getString(R.string.schoolcard_transrech_querypwd));
							acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_studentnumber_hint));
							password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_modifypwd_querypwd_hint));

							if (issetup) {
								acc_edit_acc.setText(sp_savePwd.getString("account", account));
								password_edit_passwd.setText(sp_savePwd.getString("password", password));
							}

							bt.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									account = ((EditText) view.findViewById(R.id.username_edit)).getText().toString().trim();
									password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString().trim();

									login(account, password, (String) ((MyApplication) getApplication()).get("signType"));
								}
							});
						} else if ("UIAS".equals(tabId)) {
							// 统一身份验证
							state = 4;

							login_username_input.setText(getResources().getString(R.string.schoolcard_uias_number));
							login_password_input.setText(getResources().getString(R.string.schoolcard_uias_pwd));
							acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_uias_number_hint));
							password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_uias_pwd_hint));

							if (issetup) {
								acc_edit_acc.setText(sp_savePwd.getString("account", account));
								password_edit_passwd.setText(sp_savePwd.getString("password", password));
							}

							bt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									account = ((EditText) view.findViewById(R.id.username_edit)).getText().toString().trim();
									password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString().trim();
									login(account, password, (String) ((MyApplication) getApplication()).get("signType"));
								}
							});
						} else if ("SynEmail".equals(tabId)) {
							// 邮箱登录
							state = 5;

							login_username_input.setText(getResources().getString(R.string.schoolcard_synemail_number));

							login_password_input.setText(getResources().getString(R.string.schoolcard_synemail_pwd));
							acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_synemail_number_hint));
							password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_synemail_pwd_hint));

							if (issetup) {
								acc_edit_acc.setText(sp_savePwd.getString("account", account));
								password_edit_passwd.setText(sp_savePwd.getString("password", password));
							}

							bt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									account = ((EditText) view.findViewById(R.id.username_edit)).getText().toString().trim();
									password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString().trim();
									login(account, password, (String) ((MyApplication) getApplication()).get("signType"));
								}
							});
						}
					}
				});

				if (null != loginInfos) {
					// The one-based counter indexes the list with i - 1. Each item's code becomes
					// the tab tag the listener switches on, and its name becomes the tab label.
					for (int i = 1; i <= loginInfos.size(); i++) {

						LayoutInflater.from(LoginActivity.this).inflate(R.layout.schoolcard_loginform, null);
						tabHost.addTab(tabHost.newTabSpec(loginInfos.get(i - 1).getCode()).setIndicator(loginInfos.get(i - 1).getName())
								.setContent(new TabHost.TabContentFactory() {

									@Override
									public View createTabContent(String tag) {
										// Inflated with no parent when the tab is first shown, so
										// each tab gets its own copy of the form.
										View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.schoolcard_userlogin_item, null);
										return view;
									}
								}));
						// Restyles all indicators after each add so the new one gets the same
						// background and centred title.
						updateTab(tabHost);

						// The first addTab has already made tab 0 current. This call then returns
						// without firing the listener a second time.
						tabHost.setCurrentTab(0);

					}
					ll_tabwidget2.setVisibility(View.VISIBLE);
				} else {
					ll_tabwidget2.setVisibility(View.GONE);
					// A dialog on a finishing activity has no valid window, so it is skipped.
					if (!isFinishing()) {
						new AlertDialog.Builder(LoginActivity.this).setTitle(getResources().getString(R.string.schoolcard_transrech_promt)).setIcon(R.drawable.schoolcard_error)
								.setMessage(getResources().getString(R.string.schoolcard_neterror_try)).setPositiveButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setNeutralButton("重新加载", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Retrying reruns the whole load, which calls setup again
										// and replaces the tab listener.
										multiTypeLogin();
									}
								}).show();
					}

					updateTab(tabHost);
				}
			}
		}.execute("");
		// Runs right after execute and before the reply, so only tabs already present are styled.
		updateTab(tabHost);

	}

	private void updateTab(TabHost tabHost) {
		// Gives every indicator the shared background and a centred title. Only the current tab's
		// title colour is set here.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);

			Drawable drawble = getResources().getDrawable(R.drawable.login_table_bg);

			view.setBackgroundDrawable(drawble);

			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

			// The cast requires the title's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();

			// A value of 0 removes the bottom alignment rule, leaving only centring.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(Color.parseColor("#000000"));

			}

		}
	}

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			account = ((EditText) findViewById(R.id.username_edit)).getText().toString().trim();
			password = ((EditText) findViewById(R.id.password_edit)).getText().toString().trim();

			tabHost.getCurrentTab();
			login(account, password, (String) ((MyApplication) getApplication()).get("signType"));
		}
	};

	/**
	 * MyAsync passes the result straight to SignIn, so the server receives exactly what this
	 * method returns.
	 */
	protected String Encrypt(String pwd) {
		// 采用明文，不加密。
		return pwd;
	}

	public void login(String account, String password, String signType) {

		// The click handlers trim their input first, so an account or password made only of spaces
		// is rejected too.
		if (StringUtil.isNullOrEmpty(account) || StringUtil.isNullOrEmpty(password)) {
			if (isFinishing()) {
				return;
			}
			// The second setIcon replaces the launcher icon, so the alert shows the error icon.
			new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle("用户登录").setMessage("用户名或密码不能为空").setIcon(R.drawable.schoolcard_error)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			return;
		} else {
			// While a sign-in is running, a further press only shows a toast.
			if (isLoading) {
				Toast.makeText(this, "正在登陆...", Toast.LENGTH_SHORT).show();

			} else {
				isLoading = true;
				// Both fields are locked until onPostExecute unlocks them, so the values sent
				// match what stays on screen.
				acc_edit_acc.setFocusable(false);
				acc_edit_acc.setFocusableInTouchMode(false); // 用户名输入框不可编辑
				password_edit_passwd.setFocusable(false);
				password_edit_passwd.setFocusableInTouchMode(false); // 密码输入框不可编辑
				checkForLogin(account, password, signType);
			}

		}
	}

	private void checkForLogin(String account, String password, String signType) {
		// The passed dialog is replaced by the one MyAsync creates in onPreExecute.
		new MyAsync(this, account, password, dialog, signType).execute("");
	}

	public void openDialog(String title, String msg, int icoint) {
		if (isFinishing()) {
			return;
		}
		// As in the empty-input alert, the later setIcon decides which icon is shown.
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle(title).setMessage(msg).setIcon(icoint).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	// 当前登录类型
	private int state = 1;
	private static int BASICINFO = 0, TRANSRECH = 1, ACCOUNT = 2, REPORTLOSS = 3, RELIEVELOSS = 4, MODIFYPWD = 5;
	boolean isFirstNull = false;
	private String TAG = "UserLoginActivity";

	/**
	 * Runs one sign-in attempt: a spinner on the main thread, the network calls in the background,
	 * then navigation or an error dialog. Everything doInBackground stores, in the application map
	 * and the setting preferences, is in place before onPostExecute runs.
	 */
	class MyAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private final String account;
		private final String signType;
		private String password;
		private ComResult comResult;
		private ProgressDialog dialog;
		private boolean success;

		public MyAsync(Context context, String account, String password, ProgressDialog dialog, String signType) {
			this.context = context;
			this.account = account;
			this.password = password;
			this.dialog = dialog;
			this.signType = signType;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPostExecute likewise dismisses only when the activity is not finishing, so no
			// dialog is shown without also being dismissed.
			if (isFinishing()) {
				return;
			}
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("正在登录...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			IAccountService service = new AccountServiceImpl(MyApplication.getBaseURL(), LoginActivity.this);
			password = Encrypt(password);
			// SignIn gets the tab's type, the IMSI, the line number and the device model along
			// with the credentials. On success its object is the session key used by the calls
			// that follow.
			comResult = service.SignIn(account, password, signType, imsi, pN, android.os.Build.MODEL);

			success = comResult.isSuccess();
			LogUtil.i("返回的是否成功", "" + success);
			if (success) {
				// 获取sk发送查询成功返回的对象查询user

				String skString = comResult.getObject().toString();
				LogUtil.i("sk", "******");
				ComResult reComResult = service.GetUser(skString);
				((MyApplication) getApplication()).put("iPlanetDirectoryPro", skString);
				if (reComResult.isSuccess()) {
					SystemUser user = (SystemUser) reComResult.getObject();
					((MyApplication) getApplication()).put("systemUser", user);

					SharedPreferences sharedPreferences1 = LoginActivity.this.getSharedPreferences("setting", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences1.edit();
					// Keeps the user id, card number, sno and wxh. cardFlag and nfixFlag are
					// looked up by card number for the types CardInfo and FixCard.
					editor.putString("userId", user.getId() + "");
					editor.putString("cardNo", user.getCardNo());
					editor.putString("sno", user.getSno());
					editor.putString("wxh", user.getWxh());
					editor.putString("cardFlag", new MyCardMessageService(LoginActivity.this).getFlagByType("CardInfo", user.getCardNo()));
					editor.putString("nfixFlag", new MyCardMessageService(LoginActivity.this).getFlagByType("FixCard", user.getCardNo()));
					// A blocking commit is acceptable here because this runs on the worker thread.
					editor.commit();

					// 查询权限
					PermissionService permissionService = new PermissionService(MyApplication.getBaseURL(), LoginActivity.this);
					String myFuncString = permissionService.GetMyFuncCode(skString, user.getId());
					LogUtil.i("login", myFuncString);
					// Kept in a static field of MyApplication. A non-empty code string also sets
					// isNeedRestart.
					MyApplication.myFuncString = myFuncString;
					// 如果权限不为空，需要重新启动。
					if (!StringUtil.isNullOrEmpty(myFuncString)) {
						MyApplication.isNeedRestart = true;
					}
				}

				((MyApplication) getApplication()).put("isLogin", true);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!isFinishing()) {
				dialog.dismiss();
				isLoading = false;
			}
			if (success) {

				// Reusing the incoming intent carries its extras on. If resolving the class for
				// which throws, the target falls back to MainFragmentActivity.
				Intent intent = getIntent();
				// 根据传过来标志，设置不同的intent，已便返回到不同的界面
				String activityCode = intent.getStringExtra("which");
				String Paras = intent.getStringExtra("Paras");
				try {
					intent.setClass(LoginActivity.this, Class.forName(ActivityList.getClassName(activityCode)));
				} catch (Exception e) {
					e.printStackTrace();
					intent.setClass(LoginActivity.this, MainFragmentActivity.class);
				}
				intent.putExtra("Paras", Paras);
				// The code is read as which but passed on as Which, together with its function
				// name as HeadTitle.
				intent.putExtra("Which", activityCode);
				intent.putExtra("HeadTitle", ActivityList.getFuncName(activityCode));
				LoginActivity.this.startActivity(intent);
				LoginActivity.this.finish();

				// Comes after finish so that this pair replaces the exit transition.
				overridePendingTransition(R.anim.my_rotate_in, R.anim.my_alpha_action_out);

			} else {// 不成功的情况
				dialog();
			}
			// Fields are unlocked in both outcomes, so a failed attempt can be edited and tried
			// again.
			acc_edit_acc.setFocusable(true);
			acc_edit_acc.setFocusableInTouchMode(true);
			password_edit_passwd.setFocusable(true);
			password_edit_passwd.setFocusableInTouchMode(true); // 单击 可编辑

			super.onPostExecute(result);
		}

		private void dialog() {
			String messageString = comResult.getMessage();
			if (StringUtil.isNullOrEmpty(messageString)) {
				// Used when the server returns no message text.
				messageString = "网络异常，请稍后再试";
			}
			if (isFinishing()) {
				return;
			}
			openDialog("提示信息", messageString, R.drawable.schoolcard_error);
		}
	}
}
