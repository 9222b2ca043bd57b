/*
 * Lets a user top up a mobile phone by choosing one of three fixed amounts and a payment tool,
 * entering a phone number and a query password, and submitting the payment through SynPayService
 * on a background task. On start it reads the title from the launching intent, builds the amount
 * buttons, loads the available payment tools with MyInitAsync, and shows charge prompts from
 * shared preferences or the server. The chosen state lives in fields: se_money is set by the radio
 * group listener, current_paytool_item by the tool loader or the popup list, and isloading blocks
 * a second payment until the first one returns. A separate balance query fetches the remaining
 * balance for a valid number.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AgentFeeTypeContentAdapter;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PromptHelper;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ScreenSizeUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.LookUpNormal;
import brameza.core.service.SynPayService;
import brameza.core.service.SystemServiceImpl;

public class PhoneChargeActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private String paras;
	private SynPayService synpay;
	private String headTitle;
	private List<LookUpNormal> type_list;
	private AgentFeeTypeContentAdapter agentFeeTypeContentAdapter;
	private ImageButton ib_back, ib_type;
	private RadioGroup money_select;
	private ToggleButton operator_type;
	private EditText phone_no, et_pwd;
	private ImageView iv_title, iv_arrow;
	private LinearLayout ll_back, ll_chargeprompts, ll_paytool, tool_type;
	private Button pcharge_confirm;
	private TextView tv_title, type_k, type_v, type_m;
	private ListView lv_popup;
	/**
	 * Static, so the selected tool index carries over to later instances of this screen;
	 * MyInitAsync resets it to 0 when the newly loaded list is shorter than the index.
	 */
	private static int clickPosition = 0;
	/**
	 * Stays null when the server returns no tools or an empty list; the confirm button then
	 * refuses to pay.
	 */
	private LookUpNormal current_paytool_item;
	private PopupWindow pop;
	/**
	 * Whole yuan amount parsed from the checked amount button's label, such as 30 from "30元"; it
	 * stays 0 until the check-change listener has run for a checked button.
	 */
	public int se_money;
	/**
	 * Number of amount buttons to build; IniMoneySelect fills exactly three labels, so this must
	 * be at least 3.
	 */
	private int COUNT = 3;
	private int MULTIPLE = 20;
	private ProgressDialog dialog;
	private SharePreferenceUtil sharutil;
	private TextView tv_balance, bt_balance;
	/**
	 * True from the moment a payment is confirmed until its task's onPostExecute runs, so a second
	 * confirm tap only shows a toast.
	 */
	private boolean isloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.phonecharge);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) this.findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);
		money_select = (RadioGroup) this.findViewById(R.id.rg_money_select);
		operator_type = (ToggleButton) this.findViewById(R.id.operator_type);
		type_k = (TextView) this.findViewById(R.id.tv_type_name);
		type_v = (TextView) this.findViewById(R.id.tv_type_code);
		type_m = (TextView) this.findViewById(R.id.tv_type_money);

		phone_no = (EditText) this.findViewById(R.id.phone_no);
		et_pwd = (EditText) this.findViewById(R.id.et_pwd);
		ll_chargeprompts = (LinearLayout) this
				.findViewById(R.id.ll_chargeprompts);
		ll_paytool = (LinearLayout) this.findViewById(R.id.ll_pay_tool);
		tool_type = (LinearLayout) this.findViewById(R.id.bt_paytool_type);
		iv_arrow = (ImageView) this.findViewById(R.id.iv_arrow);
		pcharge_confirm = (Button) this.findViewById(R.id.bt_pcharge_confirm);
		tv_balance = (TextView) this.findViewById(R.id.tv_balance);
		bt_balance = (TextView) this.findViewById(R.id.bt_balance);
		bt_balance.setText(Html.fromHtml("<u>余额查询:</u>"));

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		tool_type.setOnClickListener(this);
		pcharge_confirm.setOnClickListener(this);
		money_select.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		bt_balance.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		// Both extras are required; the title is reused as the heading of every dialog this screen
		// opens.
		Intent in = getIntent();
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adaptView();

		IniMoneySelect(COUNT, MULTIPLE);
		sharutil = new SharePreferenceUtil(this, "set");
		// The service must exist before MyInitAsync starts, because its background step calls
		// synpay; sharutil likewise must be set before IniPrompt reads it.
		synpay = new SynPayService(GetServerUrl(), this);
		new MyInitAsync(this).execute("");

		IniPrompt();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with a custom exit animation and is still passed on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;

		case R.id.bt_balance:
			// A number is accepted only if it is non-empty, passes Util.isMobileNO and has exactly
			// 11 characters; the same check guards the payment below.
			String tel_n = phone_no.getText().toString().trim();
			if (tel_n.isEmpty() || !Util.isMobileNO(tel_n)
					|| tel_n.length() != 11) {
				Toast.makeText(PhoneChargeActivity.this, "请输入正确的手机号码！",
						Toast.LENGTH_LONG).show();
			} else {
				GetTelBalance(tel_n);
			}
			break;
		case R.id.bt_paytool_type:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			showPop(type_list);
			break;
		case R.id.bt_pcharge_confirm:
			final String tel_no = phone_no.getText().toString().trim();
			final String pwd = et_pwd.getText().toString().trim();
			// The password is checked before the phone number, so an empty password is reported in
			// a dialog even when the number is also wrong.
			if (pwd.isEmpty()) {
				openDialog(headTitle, "查询密码不能为空", R.drawable.schoolcard_error);
				return;
			}
			if (tel_no.isEmpty() || !Util.isMobileNO(tel_no)
					|| tel_no.length() != 11) {
				Toast.makeText(PhoneChargeActivity.this, "请输入正确的手机号码！",
						Toast.LENGTH_LONG).show();
			} else if (current_paytool_item == null) {
				Toast.makeText(PhoneChargeActivity.this, "暂无可用支付工具",
						Toast.LENGTH_LONG).show();
			} else {
				// The confirmation text shows the tool name (getK), the number and se_money; the
				// tool code (getV) is what is sent to the payment call.
				showAlertDialog(PhoneChargeActivity.this, headTitle, "确定使用"
						+ current_paytool_item.getK() + "给" + tel_no + "充值"
						+ se_money + "元吗？", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Guards against a second submission while a payment task is still
						// running; the flag is cleared in ChargePay's onPostExecute.
						if (isloading) {
							Toast.makeText(PhoneChargeActivity.this, "正在支付",
									Toast.LENGTH_SHORT).show();
						} else {
							isloading = true;
							ChargePay(tel_no, pwd,
									current_paytool_item.getV(), se_money);
						}

						TBDLdismiss();
					}
				}, null);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Runs the balance query off the main thread, showing dialog 1 while it runs; on failure the
	 * balance field is reset to "0" and an unsupported-number message is shown.
	 */
	private void GetTelBalance(final String tel_no) {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					// On success the result object is expected to be a String holding the balance
					// text.
					tv_balance.setText((String) result.getObject());
				} else {
					tv_balance.setText("0");
					openDialog(headTitle, "暂不支持该手机号码余额查询，给您带来不便，请谅解。",
							R.drawable.schoolcard_error);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				return synpay.GetSduMobileBalance(GetToken(), tel_no);
			}
		}.execute();
	}

	/**
	 * Builds the payment tool popup list; the adapter gets the current clickPosition so it can
	 * mark the selected row, and this activity handles row taps.
	 */
	public void showPop(List<LookUpNormal> list) {
		View pop_view = LayoutInflater.from(this).inflate(
				R.layout.agentfee_popwindow_listview, null);
		lv_popup = (ListView) pop_view
				.findViewById(R.id.lv_agentfee_popwindow_layout);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		pop = ShowPopupWindowUtil.getInstance().show(this, lv_popup, pop_view,
				lv_popup, screenWidth, 20);
		agentFeeTypeContentAdapter = new AgentFeeTypeContentAdapter(this,
				type_list, clickPosition, pop);
		lv_popup.setAdapter(agentFeeTypeContentAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup is closed first; the row's item then becomes the current tool and its name,
		// code and extra value are copied to the three labels.
		pop.dismiss();
		clickPosition = position;
		current_paytool_item = (LookUpNormal) parent.getAdapter().getItem(
				position);
		type_k.setText(current_paytool_item.getK());
		type_v.setText(current_paytool_item.getV());
		type_m.setText(current_paytool_item.getM());
	}

	private void adaptView() {
		adapterView(false);
		// 适配图片
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, tool_type,
				29, 46);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.phone_no, 1, phone_no,
				54, 54);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.operat, 1,
				operator_type, 54, 54);
		AdaptViewUitl.AdaptSmallView(this, iv_arrow, 29, 46, "LinearLayout");

	}

	/**
	 * Adds one radio button per amount, each with an equal share of the screen width. For example,
	 * at 1080 px wide with dip_15 = 45 px and count 3, width = (1080 - 45 × 4) / 3 = 300 px,
	 * leaving room for a 15 dp gap to the right of each button and a left edge of the same size.
	 */
	private void IniMoneySelect(final int count, final int multiple) {
		int px_width = ScreenSizeUtil.getScreenSize(PhoneChargeActivity.this)[0];
		int dip_15 = Util.dip2px(this, 15);// 15表示左右边距和间距都为15
		String[] selects = new String[count];
		selects[0] = "30元";
		selects[1] = "50元";
		selects[2] = "100元";

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = (px_width - dip_15 * (count + 1)) / selects.length;
		params.setMargins(0, dip_15, dip_15, dip_15);
		for (int i = 0; i < selects.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setTextColor(getResources().getColor(R.color.font_normal_color));
			rb.setText(selects[i]);
			// Ids start at 1, one per amount in label order.
			rb.setId(i + 1);
			rb.setBackgroundDrawable(getResources().getDrawable(R.drawable.box));
			rb.setBackgroundColor(getResources().getColor(R.color.net_btn));
			rb.setPadding(0, 10, 0, 10);
			rb.setButtonDrawable(android.R.color.transparent);// 不显示按钮
			rb.setGravity(Gravity.CENTER);
			rb.setLayoutParams(params);
			money_select.addView(rb);
			((RadioButton) money_select.getChildAt(0)).setChecked(true);
		}
	}

	/**
	 * 充值提示
	 */
	private void IniPrompt() {
		// Prompts are cached per school under the school code followed by "PhoneChargePrompt";
		// cached text is used unless Const.IsUpdatePrompt asks for a fresh copy.
		String netprom = sharutil.loadStringSharedPreference(GetSchoolCode()
				+ "PhoneChargePrompt");
		if (netprom != null && !Const.IsUpdatePrompt) {
			// Each prompt line is separated by a full-width semicolon "；", and each becomes its
			// own row.
			String[] netproms = netprom.split("；");
			for (int i = 0; i < netproms.length; i++) {
				AddPrompts(netproms[i]);
			}
		} else {
			GetPrompt();
		}
	}

	private void GetPrompt() {
		new AsyncTask<Void, Void, ComResult>() {
			protected ComResult doInBackground(Void... params) {
				return new SystemServiceImpl(GetServerUrl(),
						PhoneChargeActivity.this).GetPrompt("");
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				// On success, every key/value pair is saved under the school code plus its key, so
				// later screens can read their own prompts from the cache, and the update flag is
				// cleared.
				if (result.isSuccess() && result.getObject() != null) {
					Const.IsUpdatePrompt = false;

					@SuppressWarnings("unchecked")
					List<LookUpKV> promttype = (List<LookUpKV>) result
							.getObject();
					for (int i = 0; i < promttype.size(); i++) {
						sharutil.saveSharedPreferences(GetSchoolCode()
								+ promttype.get(i).getK(), promttype.get(i)
								.getV());
						// Only the entry whose key matches "PhoneChargePrompt", ignoring case, is
						// shown on this screen.
						if (promttype.get(i).getK()
								.equalsIgnoreCase("PhoneChargePrompt")) {
							String[] netproms = promttype.get(i).getV()
									.split("；");
							for (int j = 0; j < netproms.length; j++) {
								AddPrompts(netproms[j]);
							}
						}
					}
				} else {
					// When the server gives nothing, a string resource chosen by school code and
					// the name "pchargeprompt1" is shown instead.
					GetResId resid = new GetResId(PhoneChargeActivity.this);
					AddPrompts(getResources().getString(
							resid.getResStringIdFromStr(GetSchoolCode(),
									"pchargeprompt1")));
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

		}.execute();
	}

	protected void AddPrompts(String promps) {
		ll_chargeprompts.addView(PromptHelper.AddPrompts(promps, this));
	}

	/**
	 * Sends the payment with the amount passed as a decimal string, e.g. 50 becomes "50"; a
	 * spinner dialog is shown from onPreExecute until the result arrives.
	 */
	private void ChargePay(final String tel_no, final String pwd,
			final String code, final int merch) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... paramVarArgs) {
				return synpay.GetPay(GetToken(), tel_no, code, pwd, merch + "");
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialog.dismiss();
				// Clears the guard before any outcome is shown, so the user can try again after a
				// failure.
				isloading = false;
				if (result.isSuccess()) {
					dialogDismiss();
					openDialog(headTitle, result.getMessage(),
							R.drawable.schoolcard_right);
					// Only a successful payment clears the number and password fields; on failure
					// they stay filled for another attempt.
					phone_no.setText("");
					et_pwd.setText("");
				} else {
					dialogDismiss();
					openDialog(headTitle, result.getMessage(),
							R.drawable.schoolcard_error);

				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(PhoneChargeActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("正在提交中，请稍后...");
				dialog.show();
			}
		}.execute();
	}

	/**
	 * 初始化支付工具
	 */
	private class MyInitAsync extends AsyncTask<String, Void, ComResult> {
		@SuppressWarnings("unused")
		private final Context context;

		public MyInitAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			showDialog(1);
		}

		/**
		 * Requests tools for the "MobileFee" type with the fixed arguments "1" and "bs".
		 */
		@Override
		protected ComResult doInBackground(String... params) {
			ComResult type_comResult = synpay.GetPayToolInfo(GetToken(), "1",
					"MobileFee", "bs");
			return type_comResult;
		}

		@Override
		protected void onPostExecute(ComResult result) {
			dialogDismiss();
			if (result.isSuccess()) {
				Object obj = result.getObject();
				// Cleared first so a null result object leaves no stale list from before.
				type_list = null;
				if (obj != null) {
					type_list = (List<LookUpNormal>) obj;
					if (clickPosition >= type_list.size()) {
						clickPosition = 0;
					}
					// With exactly one tool, that tool is still selected and used for payment, but
					// the chooser panel is hidden because there is nothing to pick.
					current_paytool_item = type_list.isEmpty() ? null : type_list
							.get(clickPosition);
					if (type_list.size() > 1) {
						ll_paytool.setVisibility(View.VISIBLE);
						type_k.setText(current_paytool_item.getK());
						type_v.setText(current_paytool_item.getV());
						type_m.setText(current_paytool_item.getM());
					} else {
						ll_paytool.setVisibility(View.GONE);
					}
				} else {
					ll_paytool.setVisibility(View.GONE);
				}

			} else if (result.IsNeedLogin()) {
				myApplication.put("iPlanetDirectoryPro", "");
				RedirectToActivity(true, AllApp.PhoneCharge.GetCode(), null);
				finish();
			} else {
				openDialog("手机充值", result.getMessage(),
						R.drawable.schoolcard_error);
			}
		}

	}

	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Restyles every button on each change, so exactly the checked one gets the
			// highlighted look and the rest return to the normal box and colours.
			for (int i = 0; i < money_select.getChildCount(); i++) {
				RadioButton rb = (RadioButton) money_select.getChildAt(i);
				if (rb.isChecked()) {
					rb.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.box_click));
					rb.setBackgroundColor(getResources().getColor(
							R.color.head_back));
					rb.setPadding(0, 10, 0, 10);
					rb.setTextColor(getResources().getColor(R.color.white));

					String se_moneys = rb.getText().toString().trim();
					// Drops the last character of the label to get the number, e.g. "100元" gives
					// "100" and se_money = 100, so every label must end with one unit character.
					se_money = Integer.parseInt(se_moneys.substring(0,
							se_moneys.length() - 1));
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

}
