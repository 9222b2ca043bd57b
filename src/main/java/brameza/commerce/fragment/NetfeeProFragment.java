/*
 * Drives a screen for paying a network fee from a campus card account. For school code "xjtu" it
 * returns a WebView that loads a server page carrying the token; for any other code it inflates a
 * form, attaches listeners, sizes icons, then initData builds per-school amount buttons, shows
 * prompt lines (cached in shared preferences or fetched) and starts MyInitAsync to load the fee
 * types into NET_TYPE and NET_NAME. Confirm opens a confirmation dialog, then pay() validates the
 * fields and PayAsync calls doPay off the UI thread, and GetBalance queries the balance the same
 * way. NET_TYPE, NET_NAME and clickPosition are static, so every instance shares them and they
 * outlive the fragment.
 */
package brameza.commerce.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Pattern;

import brameza.commerce.R;
import brameza.commerce.adapter.NetFareAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ScreenSizeUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.Send_SMS;
import brameza.core.service.NetFeeImpl;
import brameza.core.service.SystemServiceImpl;

@SuppressLint("NewApi")
public class NetfeeProFragment extends SuperFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText et_pwd;
	private EditText et_money;

	private EditText et_account;
	private Button bt_confirm;

	private NetFeeImpl netFeeImpl;
	private String pay_cookie;
	private String pay_pwd;
	private String pay_sno;
	private String pay_account;
	private Button bt_type;

	private PopupWindow pop;

	/**
	 * Fee type code, set from the loaded list by MyInitAsync and from the popup by onItemClick;
	 * passed as both type and campus argument to doPay and GetBalance.
	 */
	private static String NET_TYPE;

	private static String NET_NAME;
	private ListView lv_popup;

	/**
	 * Index into MyApplication.netTypes of the chosen type; MyInitAsync reads it to pick the
	 * default, so a previous choice is restored when the screen is opened again.
	 */
	private static int clickPosition = 0;

	private NetFareAdapter netFareAdapter;
	private TextView bt_balance;
	private TextView tv_balance;
	private String pay_amount;
	private String pay_cardNo;
	private String pay_type;
	private String pay_name;
	/**
	 * Checked by the confirm click and cleared when PayAsync finishes.
	 */
	private boolean isLoading = false;
	private boolean ishavingBalance = false;

	private LinearLayout ll_netprompts;

	private Send_SMS send_sms;

	/**
	 * Price per month read from preference "NetFeePrice"; for "hubu" the entered month count is
	 * multiplied by it, e.g. 3 months with 20 gives 60.
	 */
	private int beishu;
	private SharePreferenceUtil sharutil;

	private RadioGroup money_select;

	private TextView tv_prom;

	private EditText et_bankpwd;

	private String pay_bankpwd;

	private GetResId resid;

	/**
	 * School code for which the account field stays editable; for every other code it is locked to
	 * the student number.
	 */
	private String iszhejiang = "zju";
	/**
	 * Root view returned by onCreateView: either the WebView or the inflated form.
	 */
	private View view;

	/**
	 * COUNT and MULTIPLE give the "hbue" amount buttons: 4 buttons of 20, 40, 60 and 80.
	 */
	private int COUNT = 4;

	private int MULTIPLE = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The xjtu branch never calls setUpView or initData, so the form fields stay null for that
		// school and only the web page is used.
		if (GetSchoolCode().equalsIgnoreCase("xjtu")) {
			WebView webView = new WebView(getActivity());
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// Clears the cache so the page is fetched again from the server each time.
			webView.clearCache(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setJavaScriptEnabled(true);
			// The token travels as the iPlanetDirectoryPro query parameter, so the page is opened
			// under the current login.
			webView.loadUrl(GetServerUrl()
					+ "/autopay/netfee/pay4xjtu?iPlanetDirectoryPro="
					+ GetToken() + "&needHeader=false");
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					handler.cancel(); // 拒绝无效证书
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// Called for every progress step; the dialog is shown on each call and
					// dismissed only at 100, and any exception from the dialog is only printed so
					// loading goes on.
					try {
						dialogShow(getActivity());
						if (progress == 100) {
							dialogDismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			view = webView;
		} else {
			// setUpView must run first because the other three steps use the fields it assigns.
			setUpView(inflater);// 初始化视图
			setListener();
			adapterView();// 适配
			initData();
		}

		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		resid = new GetResId(getActivity());
		view = inflater.inflate(R.layout.netfare, null);
		bt_type = (Button) view.findViewById(R.id.bt_netfare_type);
		et_account = (EditText) view.findViewById(R.id.et_netfare_account);
		et_money = (EditText) view.findViewById(R.id.et_netfare_money);
		et_pwd = (EditText) view.findViewById(R.id.et_netfare_password);
		// Hiding the password field also removes its check in pay(), which tests visibility before
		// requiring a value.
		if (Const.IsNotNeedPwd_TextBox) {
			et_pwd.setVisibility(View.GONE);
		}
		et_bankpwd = (EditText) view.findViewById(R.id.et_netfare_bankpassword);
		bt_confirm = (Button) view.findViewById(R.id.bt_netfare_confirm);
		// The background drawable is looked up by school code and the name "button_selector".
		bt_confirm
				.setBackgroundResource(resid.getResDrawableIdFromStr(
						GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(getActivity(), bt_confirm,
				980.0F, 134.0F,
				"LinearLayout");
		// The account is prefilled with the student number.
		et_account.setText(GetSno());
		if (!iszhejiang.equalsIgnoreCase(GetSchoolCode())) {
			et_account.setEnabled(false);
		}
		bt_balance = (TextView) view.findViewById(R.id.bt_power_balance);
		tv_balance = (TextView) view.findViewById(R.id.tv_power_balance);
		// Html.fromHtml renders the label underlined so it reads as a link.
		bt_balance.setText(Html.fromHtml("<u>余额查询:</u>"));
		ll_netprompts = (LinearLayout) view.findViewById(R.id.ll_netprompts);
		money_select = (RadioGroup) view.findViewById(R.id.rg_money_select);
		tv_prom = (TextView) view.findViewById(R.id.tv_prom);
		send_sms = (Send_SMS) view.findViewById(R.id.send_sms);
		// Showing the bank password field makes pay() require it.
		if (Const.IsNeedBankpwd) {
			et_bankpwd.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		money_select.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		bt_type.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_balance.setOnClickListener(this);
		et_money.addTextChangedListener(Util.IsMoney(et_money));
	}

	private void adapterView() {
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.ic_free_type,
				1, bt_type, 54.0F,
				54.0F);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_2,
				1, et_account, 54.0F,
				54.0F);
		// For "hubu" the amount field holds a number of months, not money; the hint asks for the
		// months to pay.
		if (GetSchoolCode().equalsIgnoreCase("hubu")) {
			et_money.setHint("请输入需要缴的月数");
			AdaptViewUitl.AdaptDrawableImg(getActivity(),
					R.drawable.iput_icon_time, 1, et_money,
					54.0F, 54.0F);
		} else {
			AdaptViewUitl.AdaptDrawableImg(getActivity(),
					R.drawable.input_icon_3, 1, et_money,
					54.0F, 54.0F);
		}

		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4,
				1, et_pwd, 54.0F,
				56.0F);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4,
				1, et_bankpwd, 54.0F,
				56.0F);

	}

	private void initData() {
		// 需要哪些学校相同的处理就写在这个后面

		if (GetSchoolCode().equalsIgnoreCase("hbue")) {
			// Amount buttons replace free entry: hbue 20/40/60/80, hfut 30/60, wit four fixed
			// labels.
			IniMoneySelect(COUNT, MULTIPLE);
		} else if (GetSchoolCode().equalsIgnoreCase("hfut")) {
			IniMoneySelect(2, 30);
		} else if (GetSchoolCode().equalsIgnoreCase("wit")) {

			IniMoneySelect(4, 5);

		}

		netFeeImpl = new NetFeeImpl(GetServerUrl(), getActivity());
		sharutil = new SharePreferenceUtil(getActivity(), "set");
		// The stored price must parse as an int; any other value makes parseInt throw
		// NumberFormatException here.
		beishu = Integer.parseInt(sharutil
				.loadStringSharedPreference("NetFeePrice"));
		// Must follow the creation of sharutil, which IniNetPrompt reads.
		IniNetPrompt();
		// The SMS widget gets wait time, app code "NetFare", server and token so it can request a
		// code for this payment.
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("NetFare");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		if (!Const.isSend_SMS) {
			send_sms.setVisibility(View.GONE);
		}
		// Loads the fee types; the result fills the type button and the static type fields.
		new MyInitAsync(getActivity()).execute("");
	}

	private void IniNetPrompt() {
		String netprom = sharutil
				.loadStringSharedPreference(GetSchoolCode()
						+ "NetFarePrompt");
		// The cached value is one string split on the full-width "；", so "A；B" gives two prompt
		// lines; empty pieces are skipped by AddPrompts.
		if (netprom != null && !Const.IsUpdatePrompt) {// 先读取本地--→如果是更新提示信息重新请求
			String[] netproms = netprom.split("；");
			for (int i = 0; i < netproms.length; i++) {
				AddPrompts(netproms[i]);
			}
		} else {
			GetPrompt();
		}

	}

	/**
	 * Fetches prompts once and caches them; on failure falls back to string resources.
	 */
	private void GetPrompt() {
		// 将提示信息转到本地

		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				return new SystemServiceImpl(GetServerUrl(), getActivity())
						.GetPrompt("");
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);

				String[] netproms;
				// Every returned key/value is saved under the school code as prefix, so other
				// prompt keys are cached too, but only "NetFarePrompt" is shown here.
				if (result.isSuccess() && result.getObject() != null) {
					// Clearing the flag lets the next open read the cached prompt instead of
					// refetching.
					Const.IsUpdatePrompt = false;
					List<LookUpKV> promttype = (List<LookUpKV>) result
							.getObject();
					for (int i = 0; i < promttype.size(); i++) {

						sharutil.saveSharedPreferences(GetSchoolCode()
								+ promttype.get(i).getK(), promttype.get(i)
								.getV());
						if (promttype.get(i).getK()
								.equalsIgnoreCase("NetFarePrompt")) {
							netproms = promttype.get(i).getV().split("；");
							for (int j = 0; j < netproms.length; j++) {
								AddPrompts(netproms[j]);
							}
						}
					}

				} else {
					AddPrompts(getResources().getString(
							resid.getResStringIdFromStr(GetSchoolCode(),
									"netprompt1")));
					AddPrompts(getResources().getString(
							resid.getResStringIdFromStr(GetSchoolCode(),
									"netprompt2")));
					AddPrompts(getResources().getString(
							resid.getResStringIdFromStr(GetSchoolCode(),
									"netprompt3")));
					AddPrompts(getResources().getString(
							resid.getResStringIdFromStr(GetSchoolCode(),
									"netprompt4")));
					AddPrompts(getResources().getString(
							resid.getResStringIdFromStr(GetSchoolCode(),
									"netprompt5")));
				}

			}

		}.execute();
	}

	/**
	 * Used when type loading succeeds without data; confirming the dialog kills the app's own
	 * process.
	 */
	public void exit() {
		openDialog("提示信息", "未知异常,点击确定退出",
				R.drawable.schoolcard_error, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Process.killProcess(Process.myPid());

					}
				});
	}

	public void showPop(List<LookUp> list) {
		// 加载popupwindow视图
		View pop_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		// 设置要显示的listView
		lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int screenWidth = display.getWidth();
		// The popup is as wide as the screen and lists the given types.
		pop = ShowPopupWindowUtil.getInstance().show(getActivity(),
				lv_popup,
				pop_view,
				lv_popup,
				screenWidth,
				20);

		// The adapter receives clickPosition, the current choice, and the popup.
		netFareAdapter = new NetFareAdapter(getActivity(), list,
				clickPosition, pop);

		lv_popup.setAdapter(netFareAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	/**
	 * Handles a pick in the type popup: closes it and stores the choice.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		pop.dismiss();
		clickPosition = position;

		// Name and code are read from the row's text views, not from the list.
		TextView tv_name = (TextView) view
				.findViewById(R.id.tv_searchtype_typename);

		TextView tv_code = (TextView) view
				.findViewById(R.id.tv_searchtype_typecode);

		String info = tv_name.getText().toString().trim();
		String code = tv_code.getText().toString().trim();
		NET_TYPE = code;
		NET_NAME = info;
		bt_type.setText(info);
		// Rebuilds the adapter so it receives the new clickPosition.
		netFareAdapter = new NetFareAdapter(getActivity(),
				MyApplication.netTypes, clickPosition, pop);
		lv_popup.setAdapter(netFareAdapter);
	}

	/**
	 * Reads the form, validates it in order (account, amount, card password, bank password) and
	 * starts PayAsync; the first failed check shows an error dialog and stops.
	 */
	private void pay() {

		pay_pwd = et_pwd.getText().toString().trim();
		pay_bankpwd = et_bankpwd.getText().toString().trim();

		pay_sno = GetSno();
		pay_account = GetAccount();
		if (GetSchoolCode().equalsIgnoreCase("hubu")) {
			// For "hubu" the amount is months times beishu, e.g. "3" with beishu 20 gives "60";
			// onClick has already checked that the text is a nonzero integer.
			pay_amount = Integer.parseInt(et_money.getText().toString().trim())
					* beishu + "";
		} else {
			pay_amount = et_money.getText().toString().trim();
		}
		pay_cardNo = et_account.getText().toString().trim();
		pay_cookie = GetToken();

		if (StringUtil.isNullOrEmpty(pay_cardNo)) {
			openDialog("网费缴费", "网费充值帐号不能为空.",
					R.drawable.schoolcard_error);
		} else if (StringUtil.isNullOrEmpty(pay_amount)
				|| pay_amount.length() > 15
				|| Double.parseDouble(pay_amount) <= 0) {
			openDialog("网费缴费", "交费金额位数不能大于15位，交费金额不能为空或者负值.",
					R.drawable.schoolcard_error);
		} else {
			// Password checks apply only to fields that are visible, so hidden fields may stay
			// empty.
			if (et_pwd.getVisibility() == View.VISIBLE
					&& StringUtil.isNullOrEmpty(pay_pwd)) {
				openDialog("网费缴费", "校园卡查询密码不能为空.",
						R.drawable.schoolcard_error);
			} else {
				if (et_bankpwd.getVisibility() == View.VISIBLE
						&& StringUtil.isNullOrEmpty(pay_bankpwd)) {
					openDialog("网费缴费", "银行卡密码不能为空.",
							R.drawable.schoolcard_error);
				} else {
					// If a static is still null, pay_type and pay_name keep their earlier values.
					if (NET_TYPE != null) {
						pay_type = NET_TYPE;
					}
					if (NET_NAME != null) {
						pay_name = NET_NAME;
					}
					new PayAsync(getActivity()).execute("");
				}
			}
		}
	}

	/**
	 * 网费缴费 AsyncTask
	 *
	 */
	private class PayAsync extends AsyncTask<String, Void, Void> {
		private final Context context;

		public PayAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dialogShow(getActivity());
		}

		@Override
		protected Void doInBackground(String... params) {
			// The SMS code is read from the widget when the task runs.
			String strsms = send_sms.Get_SMS_MG();
			// NET_TYPE is passed as both pay type and campus; the account is read again from the
			// account field.
			doPay_comResult = doPay(NET_TYPE, pay_pwd, NET_TYPE, pay_name,
					pay_sno, et_account.getText().toString().trim(),
					pay_amount, pay_cardNo, pay_cookie, strsms, pay_bankpwd);
			return null;
		}

		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background step ends.
		 */
		private ComResult doPay_comResult;

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			isLoading = false;
			if (doPay_comResult.isSuccess()) {
				openDialog("网费缴费", doPay_comResult.getMessage(),
						R.drawable.schoolcard_right);
				// After success the amount and card password are cleared.
				et_money.setText("");
				et_pwd.setText("");
			} else {
				// An expired login clears the stored token, redirects to login for the Net app and
				// closes this activity.
				if (doPay_comResult.IsNeedLogin()) {
					((MyApplication) getActivity().getApplication()).put(
							"iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Net.GetCode(), null);
					getActivity().finish();
				} else {
					openDialog("网费缴费", doPay_comResult.getMessage(),
							R.drawable.schoolcard_error);
				}
			}
		}
	}

	/**
	 * Forwards all arguments unchanged to NetFeeImpl.DoPay; PayAsync calls it from doInBackground,
	 * off the UI thread.
	 */
	public ComResult doPay(String paytype, String pwd, String xiaoqu,
	                       String xiaoquName, String sno, String account, String amount,
	                       String cardNO, String cookie, String smsstr, String pay_bankpwd) {

		ComResult doPay_comResult = netFeeImpl.DoPay(paytype, pwd, xiaoqu,
				xiaoquName, sno, account, amount, cardNO, cookie, smsstr,
				pay_bankpwd);
		return doPay_comResult;
	}

	/**
	 * Loads the fee types, stores them in MyApplication.netTypes and selects the one at
	 * clickPosition.
	 */
	private class MyInitAsync extends AsyncTask<String, Void, ComResult> {

		private final Context context;

		public MyInitAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dialogShow(getActivity());
		}

		@Override
		protected ComResult doInBackground(String... params) {
			ComResult type_comResult = netFeeImpl.GetNetFeeType();
			return type_comResult;
		}

		@Override
		protected void onPostExecute(ComResult result) {
			dialogDismiss();
			if (result.isSuccess()) {
				Object obj = result.getObject();
				if (obj != null) {
					@SuppressWarnings("unchecked")
					List<LookUp> type_list = (List<LookUp>) obj;
					MyApplication.netTypes = type_list;
					// Uses the static clickPosition, so the type chosen earlier becomes the
					// default again.
					NET_TYPE = type_list.get(clickPosition).getCode();
					String name = type_list.get(clickPosition).getName();
					NET_NAME = name;
					// The type button is shown only when there is a choice; with one type it is
					// hidden but NET_TYPE is still set.
					if (type_list.size() > 1) {
						bt_type.setVisibility(View.VISIBLE);
						bt_type.setText(name);
					} else {
						bt_type.setVisibility(View.GONE);
					}

				} else {
					exit();
				}
			} else {
				// Same login-expiry handling as PayAsync, through the myApplication field.
				if (result.IsNeedLogin()) {
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Net.GetCode(), null);
					getActivity().finish();
				} else {
					openDialog("转账充值", result.getMessage(),
							R.drawable.schoolcard_error);
				}
			}

		}
	};

	// 点击事件
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_netfare_type:
				// 显示popupwindow
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard only when a view has focus, since its window token is needed.
				if (getActivity().getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

				// Empty button text means the types have not loaded yet, so a toast asks the user
				// to wait.
				if (!TextUtils.isEmpty(bt_type.getText().toString())) {
					showPop(MyApplication.netTypes);
				} else {
					Toast.makeText(getActivity(), "正在加载,请稍等",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.bt_power_balance:// 余额查询
				pay_account = GetAccount();
				// The balance query uses NET_TYPE as both type code and campus, with the account
				// field text.
				GetBalance(NET_TYPE, NET_TYPE, et_account.getText().toString()
						.trim());
				break;
			case R.id.bt_netfare_confirm:// 提交事件
				if (isLoading) {
					Toast.makeText(getActivity(), "正在加载.", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (GetSchoolCode().equalsIgnoreCase("hubu")) {
						// Months must be non-empty, match isInteger and give a nonzero total; "0"
						// is rejected, while "-2" passes here (total -40) and is rejected later by
						// pay() because the amount is not above zero.
						if (StringUtil.isNullOrEmpty(et_money.getText()
								.toString().trim())
								|| !isInteger(et_money.getText().toString()
								.trim())
								|| Integer.parseInt(et_money.getText()
								.toString().trim())
								* beishu == 0) {
							openDialog("网费缴纳",
									"输入月份只能是不为0的整数且不能为空",
									R.drawable.schoolcard_error);

						} else {
							// The confirmation shows the months and the total, e.g. "3" with
							// beishu 20 shows 60.
							CreatNetPromDialog("确定从校园卡电子账户支付网费"
									+ et_money.getText().toString().trim()
									+ "个月(合计："
									+ Integer.parseInt(et_money.getText()
									.toString().trim())
									* beishu + "元)吗？");
						}
					} else {
						// Other schools take the prompt text from the per-school resource
						// "netdopay_prom" followed by the amount.
						CreatNetPromDialog(getResources()
								.getString(
										resid.getResStringIdFromStr(
												GetSchoolCode(),
												"netdopay_prom"))
								+ et_money.getText().toString().trim()
								+ "(元)吗？");
					}

				}
				break;
			default:
				break;
		}

	}

	private void CreatNetPromDialog(String paypromt) {
		showAlertDialog(getActivity(), "网费缴费", paypromt,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// pay() must run before the fields are cleared, because it reads their
						// values.
						pay();
						try {
							et_bankpwd.setText("");
							et_money.setText("");
							et_pwd.setText("");
						} catch (Exception e) {
						}
						TBDLdismiss();
					}
				}, null);
	}

	/**
	 * Queries the balance on a worker thread and shows the result in tv_balance.
	 */
	private void GetBalance(final String payTypeCode, final String xiaoqu,
	                        final String accout) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// Set on the worker thread when the query starts.
				ishavingBalance = true;
				return netFeeImpl.GetBalance(payTypeCode, xiaoqu, accout);
			}

			@Override
			protected void onPostExecute(ComResult oneCard) {
				dialogDismiss();
				if (oneCard.isSuccess()) {
					Object obj = oneCard.getObject();
					oneCard.getMessage();
					// A successful result without an object leaves the previous balance text.
					if (obj != null) {
						tv_balance.setText(obj.toString());
					}
				} else {
					openDialog("网费缴费", oneCard.getMessage(),
							R.drawable.schoolcard_error);
				}

			}

		}.execute();
	}

	/**
	 * Replaces free amount entry with a row of buttons; the checked button writes its amount into
	 * the hidden et_money, which pay() still reads.
	 */
	private void IniMoneySelect(int count, int multiple) {
		et_money.setVisibility(View.GONE);
		tv_prom.setVisibility(View.VISIBLE);
		int px_width = ScreenSizeUtil.getScreenSize(getActivity())[0];
		int dip_15 = (int) Util.dip2px(getActivity(), 15);
		String[] selects = new String[count];
		int i = 0;
		// For "wit" four fixed labels are set, so count must be at least 4 or the array index
		// throws.
		if (GetSchoolCode().equalsIgnoreCase("wit")) {
			selects[0] = 5 + "元";
			selects[1] = 10 + "元";
			selects[2] = 20 + "元";
			selects[3] = 60 + "元";
		} else {
			for (i = 0; i < count; i++) {
				selects[i] = (i + 1) * multiple + "元";
			}
		}
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		// Splits the screen width among the buttons after margins, e.g. 1080 px and dip_15 = 45
		// with 4 buttons: (1080 - 225) / 4 = 213.
		params.width = (px_width - dip_15 * (count + 1)) / selects.length;
		params.setMargins(0, dip_15, dip_15, dip_15);
		for (i = 0; i < selects.length; i++) {
			RadioButton rb = new RadioButton(getActivity());
			rb.setTextColor(getResources().getColor(R.color.font_normal_color));
			rb.setText(selects[i]);
			// IDs run from 1 to count; the listener uses the ID to compute the amount.
			rb.setId(i + 1);
			rb.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.box));
			rb.setBackgroundColor(getResources().getColor(R.color.net_btn));
			rb.setPadding(0, 10, 0, 10);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setGravity(Gravity.CENTER);
			rb.setLayoutParams(params);

			// After each add the first button is checked, so the first amount is the default and
			// the listener fills et_money with it.
			money_select.addView(rb);
			((RadioButton) money_select.getChildAt(0)).setChecked(true);
		}

	}

	/**
	 * Restyles every button on a change and writes the checked amount into et_money.
	 */
	private class MyOnCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			RadioButton rb;
			for (int i = 0; i < money_select.getChildCount(); i++) {
				rb = (RadioButton) money_select.getChildAt(i);
				if (rb.isChecked()) {

					rb.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.box_click));

					rb.setBackgroundColor(getResources().getColor(
							R.color.head_back));
					rb.setPadding(0, 10, 0, 10);
					rb.setTextColor(getResources().getColor(R.color.white));
					if (GetSchoolCode().equalsIgnoreCase("hfut")) {
						// hfut: ID times 30, e.g. ID 2 gives 60.
						et_money.setText((checkedId * 30) + "");
					} else if (GetSchoolCode().equalsIgnoreCase("wit")) {
						// wit: the label without its last character, e.g. "20元" gives "20".
						et_money.setText(rb.getText().toString()
								.subSequence(0, rb.getText().length() - 1));
					} else {
						// Other schools: ID times 20, matching the hbue buttons of 20 to 80.
						et_money.setText((checkedId * 20) + "");
					}

				} else {
					rb.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.box));
					rb.setBackgroundColor(getResources().getColor(
							R.color.net_btn));
					rb.setPadding(0, 10, 0, 10);
					rb.setTextColor(getResources().getColor(
							R.color.font_normal_color));
				}
			}

		}

	}

	/**
	 * Adds one prompt row (a dot in a padded box, then the text) to ll_netprompts; empty strings
	 * add nothing and leave the area hidden.
	 */
	private void AddPrompts(String promps) {
		if (!TextUtils.isEmpty(promps)) {
			ll_netprompts.setVisibility(View.VISIBLE);
			int px_8 = (int) Util.dip2px(getActivity(), 8);
			int px_6 = (int) Util.dip2px(getActivity(), 6);
			LinearLayout.LayoutParams starspar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are converted from dp (8 and 6) to pixels so spacing matches on every
			// density.
			starspar.setMargins(px_8 * 2, px_6, px_8, 0);
			LinearLayout ll = new LinearLayout(getActivity());
			LinearLayout ll_im = new LinearLayout(getActivity());
			ll_im.setLayoutParams(starspar);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, px_8, px_8 * 2, 0);
			ll.setLayoutParams(params);

			ImageView stars = new ImageView(getActivity());
			stars.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dot));
			TextView prompt = (TextView) getActivity().getLayoutInflater()
					.inflate(R.layout.promptview, null);

			prompt.setText(promps);
			ll_im.addView(stars);
			ll.addView(ll_im);
			AdaptViewUitl.AdaptSmallView(getActivity(), stars, 36, 36,
					"LinearLayout");
			ll.addView(prompt);
			ll_netprompts.addView(ll);
		}

	}

	/**
	 * Matches an optional sign then zero or more digits, so "12", "-5" and also "" or "+" match.
	 */
	public static boolean isInteger(String str) {
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}
}
