/*
 * This activity lets the user move money from a bank card or sub-account into the campus card or
 * into another sub-account. On start it reads the title, sets up the SMS-code widget and applies
 * per-school layout changes. It then runs MyAsyncTaskForList, which fills the shared
 * MyApplication.eaccInfos list and the TransferInfo limit and builds the radio groups. The user
 * picks a destination through popups that onItemClick resolves, and confirm validates the input
 * before a confirmation dialog. After that dialog, the transfer either opens a web-pay activity or
 * runs MyAsync, which calls BankTransfer and on success leads to TrjnQueryActivity. The listeners
 * and tasks share state through fields such as cong_transType, to_transType, currentToAcc,
 * clickPosition and isLoading.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.TransRechAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.AryConversion;
import brameza.common.utils.Des;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.FlowRadioGroup;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.Send_SMS;
import brameza.core.domain.TransferInfo;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.SystemServiceImpl;

public class TransferRechargeActivity extends SuperActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageButton ib_back, ib_type;
	/**
	 * Guards against a second submission: set true when the confirmation dialog opens, and cleared
	 * on cancel, after a web-pay jump, or in MyAsync.onPostExecute.
	 */
	private boolean isLoading = false;
	/**
	 * Holds the single-transfer limit and the flags for whether a bank card number and bank
	 * password are needed; replaced by MyAsyncTaskForList and read by the confirm check.
	 */
	private TransferInfo transferInfo;// 转账信息
	private ImageView iv_title, iv_transfer_dot2;
	private TextView tv_title, tv_bankcard, tv_bankpwd, tv_paytype, tv_account, tv_transfer_text_bank;
	private LinearLayout ll_back, ll_transprompts, ll_paytype;
	private EditText et_cash, et_psw, et_bankcard, et_bankpwd;
	private Button bt_type, bt_confirm;
	private String headTitle, str_param_bankcard, str_param_bankpwd;
	private SharePreferenceUtil sharutil;
	private Send_SMS send_sms;
	private RelativeLayout rl_yzsx, ll_account;
	/**
	 * Account type sent as the destination in the TS_sccode branch of MyAsync: "card" for list
	 * index 0, otherwise the chosen entry's acctype.
	 */
	private String zhejiang_toaccount = "card";
	/**
	 * School code that switches to the radio-group layout and to the BankTransfer call that uses
	 * zhejiang_toaccount.
	 */
	private String TS_sccode = "zju";

	private LinearLayout zj_LinearLayout;

	// 变换监听
	RadioGroup.OnCheckedChangeListener changeListener_cong = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != R.id.rd_cong_bank) {
				List<EaccInfo> list = MyApplication.eaccInfos;
				EaccInfo eaccInfo = list.get(checkedId);
				createtoacclist_del(checkedId);
				cong_transType = "ecc";
				fromaccount = eaccInfo.getAccount();
			} else {
				createtoacclist();
				cong_transType = "bank";
			}
		}
	};
	/**
	 * Destination-group listener, with button ids equal to list indices. In the list
	 * MyAsyncTaskForList builds, index 0 is the campus card entry, so it maps to "card"/"xycard";
	 * any later index is a sub-account sent as "ecc" with its own acctype. currentToAcc follows
	 * every change.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			List<EaccInfo> list = MyApplication.eaccInfos;
			EaccInfo eaccInfo = list.get(checkedId);
			if (checkedId == 0) {
				zhejiang_toaccount = "card";
				bt_type.setText(eaccInfo.getName());
				to_transType = "xycard";
			} else if (checkedId > 0) {
				zhejiang_toaccount = eaccInfo.getAcctype();
				bt_type.setText(eaccInfo.getName());
				to_transType = "ecc";
			}
			currentToAcc = list.get(checkedId);
		}
	};
	private FlowRadioGroup radioGroup_dao, radioGroup_cong;
	/**
	 * These mirror the TransferInfo flags once loading finishes; confirm and MyAsync read them to
	 * decide which bank fields to check and send. ismoracc selects the sub-account branch in
	 * MyAsync.
	 */
	private boolean isShowBankCard = false, isShowBankPwd = false,
			ismoracc = false;// 是否需要显示银行卡号或密码
	/**
	 * cong_transType is "bank" or "ecc" and to_transType is "xycard" or "ecc"; MyAsync combines
	 * them into transferType.
	 */
	private String cong_transType, to_transType, transferType, fromaccount;
	private PopupWindow pop,pop1,pop2;
	/**
	 * Static, so it outlives an instance; onCreate resets it. It is the row chosen in the type
	 * popup, and any non-zero value makes MyAsync read the acctype from the saved row view.
	 */
	private static int clickPosition = 0;
	private TransRechAdapter adapter;
	/**
	 * Row view of the last type-popup click, kept so MyAsync can read its acctype TextView.
	 */
	private View view;
	private EaccInfo currentToAcc;
	/**
	 * Selected rows of the pay-type and account popups; accPosition indexes accounts in MyAsync.
	 */
	private int typePosition,accPosition;
	private ArrayList<EaccInfo> typefrom,accounts;
	/**
	 * Tags for the popup currently shown; onClick stores one in CurrentId and onItemClick
	 * dispatches on it. CurrentId is -1 until any popup opens.
	 */
	private final int PayTypeFrom=0,TypeFrom = 1,CurrentAcc=2;
	private int CurrentId = -1;
	private GetResId resid = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Because the field is static, a selection left by an earlier instance would otherwise
		// carry into this one.
		clickPosition = 0;
		setContentView(R.layout.transfer_accounts);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		// Resolves school-specific drawables and strings by name; adaptView needs it, so it must
		// be created here first.
		resid=new GetResId(this);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_transprompts = (LinearLayout) findViewById(R.id.ll_transprompts);
		iv_transfer_dot2 = (ImageView) findViewById(R.id.iv_transfer_dot2);
		bt_type = (Button) findViewById(R.id.bt_transfer_type);
		et_cash = (EditText) findViewById(R.id.et_transfer_cash);
		et_psw = (EditText) findViewById(R.id.et_transfer_psw);
		// With the field hidden, confirm skips the empty-password check, since that check also
		// tests visibility.
		if(Const.IsNotNeedPwd_TextBox){
			et_psw.setVisibility(View.GONE);
		}
		et_bankcard = (EditText) findViewById(R.id.et_transrech_bankcard);
		et_bankpwd = (EditText) findViewById(R.id.et_transrech_bankpwd);
		tv_bankcard = (TextView) findViewById(R.id.tv_transrech_bankcard);
		tv_bankpwd = (TextView) findViewById(R.id.tv_transrech_bankpwd);

		bt_confirm = (Button) findViewById(R.id.bt_transfer_confirm);
		// The button background is looked up by name for the current school code.
		bt_confirm.setBackgroundResource(resid
				.getResDrawableIdFromStr(GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(this, bt_confirm, 980f, 134f,
				"LinearLayout");
		send_sms = (Send_SMS) findViewById(R.id.send_sms);

		zj_LinearLayout = (LinearLayout) findViewById(R.id.is_zhejiang);

		radioGroup_dao = (FlowRadioGroup) findViewById(R.id.rg_dao);
		radioGroup_cong = (FlowRadioGroup) findViewById(R.id.rg_cong);
		tv_transfer_text_bank = (TextView) findViewById(R.id.tv_transfer_text_bank);
		rl_yzsx = (RelativeLayout) findViewById(R.id.rl_yzsx);
		ll_paytype = (LinearLayout) findViewById(R.id.ll_paytype);
		tv_paytype = (TextView) findViewById(R.id.tv_paytype);
		ll_account = (RelativeLayout) findViewById(R.id.ll_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
	}

	@Override
	protected void setListener() {
		bt_type.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_paytype.setOnClickListener(this);
		radioGroup_dao.setOnCheckedChangeListener(changeListener);
		radioGroup_cong.setOnCheckedChangeListener(changeListener_cong);
		et_cash.addTextChangedListener(Util.IsMoney(et_cash));
		ll_account.setOnClickListener(this);
	}

	private EaccInfo current_account=null;
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		// －标题
		try {
			Intent in = getIntent();
			// When the intent has no extras, getExtras() returns null and the call throws; the
			// catch then uses the default title.
			headTitle = in.getExtras().getString("HeadTitle");
		} catch (Exception e) {
			headTitle = "转账充值";
		}

		tv_title.setText(headTitle);
		// Preferences file "set" caches the prompt texts. It must exist before IniNetPrompt reads
		// it.
		sharutil = new SharePreferenceUtil(this, "set");
		adaptView();
		IniNetPrompt();

		// －短信配置
		send_sms.SetTime(Const.RsmsTime);
		// The widget sends and holds the SMS verification code, which MyAsync reads with
		// Get_SMS_MG; it stays hidden when SMS is off.
		send_sms.SetappCode("TransferRecharge");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		if (!Const.isSend_SMS) {
			send_sms.setVisibility(View.GONE);
		}

		String sccode = GetSchoolCode();
		// －特殊配置
		if ("jsyzsx".equalsIgnoreCase(GetSchoolCode())) {
			rl_yzsx.setVisibility(View.VISIBLE);
			AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_3_zhh,
					1, iv_transfer_dot2, 5, 5);
		} else if("scmc".equalsIgnoreCase(GetSchoolCode()) ){
			ll_paytype.setVisibility(View.VISIBLE);
			AdaptViewUitl.AdaptDrawableImg(TransferRechargeActivity.this, R.drawable.arrow_selector, 3,
					tv_paytype, 28, 46);
			
			//界面显示
			typefrom = new ArrayList<EaccInfo>();
			EaccInfo typecard = new EaccInfo();
			typecard.setName("银行卡");
			typecard.setAcctype("card");
			
			EaccInfo epay = new EaccInfo();
			epay.setName("翼支付");
			epay.setAcctype("epay");
			typefrom.add(epay);
			tv_paytype.setText(typefrom.get(0).getName());
			curreninfo=typefrom.get(0);
		
		}
		else if("hnu".equalsIgnoreCase(GetSchoolCode()) ){
			ll_paytype.setVisibility(View.VISIBLE);
			AdaptViewUitl.AdaptDrawableImg(TransferRechargeActivity.this, R.drawable.arrow_selector, 3,
					tv_paytype, 28, 46);
			
			//界面显示
			typefrom = new ArrayList<EaccInfo>();
			EaccInfo typecard = new EaccInfo();
			typecard.setName("银行卡");
			typecard.setAcctype("bank");
			
			EaccInfo epay = new EaccInfo();
			epay.setName("神州浩天");
			epay.setAcctype("SzhtPay");
			typefrom.add(epay);
			tv_paytype.setText(typefrom.get(0).getName());
			curreninfo=typefrom.get(0);
		
		}
		if(current_account!=null)//账户转账
			new MyAsyncTaskForList(this, current_account.getAcctype()).execute("");
		else
			new MyAsyncTaskForList(this, GetCardNo()).execute("");
		// This school uses the radio groups in place of the type button; isShowBankPwd also keeps
		// the button hidden for it.
		if (TS_sccode.equalsIgnoreCase(sccode)) {
			bt_type.setVisibility(View.GONE);
			zj_LinearLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 创建RadioButton
	 */
	private void createtoacclist() {
		List<EaccInfo> list = MyApplication.eaccInfos;
		if (list.size() > 0) {
			// Clearing first keeps repeated calls from stacking duplicate buttons.
			radioGroup_dao.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				EaccInfo eaacinfo = list.get(i);
				String name = eaacinfo.getName();
				RadioButton radioButton = new RadioButton(this); 
				radioButton.setText(name);
				try {
					Integer.parseInt(eaacinfo.getAccount());
				} catch (Exception e) {

				}
				radioButton.setId(i);
				if (i == 0) {
					radioButton.setChecked(true);
				}
				radioGroup_dao.addView(radioButton);
			}

		}
	}

	/**
	 * 创建转出的RadioButton
	 * 
	 * @param id
	 *            该id不显示
	 */
	private void createtoacclist_del(int id) {
		List<EaccInfo> list = MyApplication.eaccInfos;
		if (list.size() > 0) {
			radioGroup_dao.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				EaccInfo eaacinfo = list.get(i);
				String name = eaacinfo.getName();
				RadioButton radioButton = new RadioButton(this); 
				radioButton.setText(name);
				try {
					Integer.parseInt(eaacinfo.getAccount());
				} catch (Exception e) {

				}
				if (i == 0) {
					radioButton.setChecked(true);
				}

				if (i != id) {
					radioButton.setId(i);
					radioGroup_dao.addView(radioButton);
				}
			}
		}
	}

	/**
	 * 创建充值来源RadioButton(隐藏)
	 */
	private void createcongacclist() {
		List<EaccInfo> list = MyApplication.eaccInfos;
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				EaccInfo eaacinfo = list.get(i);
				String name = eaacinfo.getName();
				RadioButton radioButton = new RadioButton(this); 
				radioButton.setText(name);
				radioButton.setVisibility(View.GONE);
				try {
					Integer.parseInt(eaacinfo.getAccount());
				} catch (Exception e) {

				}
				if (!name.equals("校园卡")) {
					radioButton.setId(i);
					radioGroup_cong.addView(radioButton);
				}
			}
		}
	}

	/**
	 * 适配界面
	 */
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, bt_type,
				R.drawable.input_icon_card, 54, 54, R.drawable.arrow, 28f, 46f);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_3, 1,
				et_cash, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_card, 1,
				et_bankcard, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1,
				et_psw, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1,
				et_bankpwd, 54, 56);
		int et_hint=resid.getResStringIdFromStr(GetSchoolCode(), "transfer_psw");;
		et_psw.setHint(getResources().getString(et_hint));
	}

	/**
	 * @param 是否显示银行卡
	 * */
	public boolean isShowBankCard(TransferInfo transferInfo) {
		boolean isShowBankCard = transferInfo.isIsNeedBankNo();
		if (isShowBankCard) {
			et_bankcard.setVisibility(View.VISIBLE);
			tv_bankcard.setVisibility(View.VISIBLE);
			isShowBankCard = true;
		} else {
			et_bankcard.setVisibility(View.GONE);
			tv_bankcard.setVisibility(View.GONE);
			isShowBankCard = false;
		}

		return isShowBankCard;
	}

	/**
	 * @param 是否显示银行卡密码
	 * */
	public boolean isShowBankPwd(TransferInfo transferInfo) {
		boolean isShowBankPwd = transferInfo.isIsNeedBankPwd();
		if (isShowBankPwd) {
			et_bankpwd.setVisibility(View.VISIBLE);
			tv_bankpwd.setVisibility(View.VISIBLE);
			bt_type.setVisibility(View.GONE);
			isShowBankPwd = true;
		} else {
			et_bankpwd.setVisibility(View.GONE);
			tv_bankpwd.setVisibility(View.GONE);
			String sccode = GetSchoolCode();
			if(!TS_sccode.equalsIgnoreCase(sccode)){
				bt_type.setVisibility(View.VISIBLE);//设置右边的按钮
			}
			isShowBankPwd = false;
		}
		return isShowBankPwd;
	}

	@Override
	public void onClick(View v) {
		// Each popup case sets CurrentId before showing the list, so onItemClick knows which list
		// its position refers to. Each case builds a new adapter with the current selection
		// marked.
		switch (v.getId()) {
		case R.id.ll_account:
			
			// The account popup lists accounts, and a click there stores accPosition for MyAsync.
			CurrentId=CurrentAcc;
			
			View pop_view2 = LayoutInflater.from(this).inflate(
					R.layout.schoolcard_popwindow_listview, null);
			adapter = new TransRechAdapter(this, accounts, accPosition);
			ListView lv2 = (ListView) pop_view2.findViewById(R.id.lv_popwindow_layout);
			lv2.setAdapter(adapter);
			lv2.setOnItemClickListener(this);
			
			pop2=ShowPopupWindowUtil.getInstance().show(this, ll_account, pop_view2,this.windowWidth,this.windowHeight);
			break;
			case R.id.ll_header_back:
				finish();
				break;
			case R.id.ib_header_back:
				finish();
				break;
			case R.id.ll_paytype:
				// The pay-type popup lists typefrom; fillData then rewrites the label from
				// typePosition.
				CurrentId=PayTypeFrom;
				
				View pop_view = LayoutInflater.from(this).inflate(
						R.layout.schoolcard_popwindow_listview, null);
				adapter = new TransRechAdapter(this, typefrom,
						typePosition);
				ListView lv1 = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
				lv1.setAdapter(adapter);
				lv1.setOnItemClickListener(this);
				
				pop1=ShowPopupWindowUtil.getInstance().show(this, ll_paytype, pop_view,this.windowWidth,this.windowHeight);
				
				fillData(typePosition);
				break;
			case R.id.bt_transfer_type:// 类型,弹出popwindow
				// The type popup lists the shared eaccInfos with clickPosition marked; a click
				// sets currentToAcc and clickPosition.
				CurrentId=TypeFrom;
				
				View pop_view1 = LayoutInflater.from(this).inflate(
						R.layout.schoolcard_popwindow_listview, null);
				adapter = new TransRechAdapter(this, MyApplication.eaccInfos,
						clickPosition);
				ListView lv = (ListView) pop_view1.findViewById(R.id.lv_popwindow_layout);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(this);
				
				pop=ShowPopupWindowUtil.getInstance().show(this, bt_type, pop_view1,this.windowWidth,this.windowHeight);
				break;
			case R.id.bt_transfer_confirm: // 确定
				// The checks run in order: bank card, bank password, password and amount present,
				// length, range, then the busy guard. The first failure opens an error dialog and
				// stops, and only then is the confirmation dialog shown.
				CardServiceImpl ss = new CardServiceImpl(GetServerUrl(),
						TransferRechargeActivity.this);
				String password = Encrypt(et_psw.getText().toString().trim());
				final String amount = et_cash.getText().toString().trim();
				if (isShowBankCard) {
					str_param_bankcard = et_bankcard.getText().toString()
							.trim();
					if (TextUtils.isEmpty(str_param_bankcard)) {
						openDialog("转账充值", "银行账号不能为空",
								R.drawable.schoolcard_error);
						break;
					}
				}
				if (isShowBankPwd) {
					str_param_bankpwd = et_bankpwd.getText().toString().trim();
					if (TextUtils.isEmpty(str_param_bankpwd)) {
						openDialog("转账充值", "银行卡密码不能为空",
								R.drawable.schoolcard_error);
						break;
					}
					// The bank password is encrypted here after the empty check, and the MyAsync
					// constructor then DES-encodes this value again.
					str_param_bankpwd = Encrypt(str_param_bankpwd);
				}
				if ((StringUtil.isNullOrEmpty(password) && et_psw.getVisibility() != View.GONE) || StringUtil.isNullOrEmpty(amount)) {
					// 判断金额、密码是否为空
					openDialog("转账充值", "转账金额、密码不能为空",
							R.drawable.schoolcard_error);
				} else if (amount.length() > 15) {// 判断金额不能超过15位
					openDialog("转账充值", "输入金额最大15位.",
							R.drawable.schoolcard_error);
				} else {
					// 如果单笔限额在0.01到限额之间可以转账
					double double_amout = Double.parseDouble(amount);
					// With the default limit of 100, "0.005" and "100.01" are rejected and "100"
					// is accepted.
					if (double_amout < 0.01 || double_amout > transferInfo.getLimit()) {
						openDialog("转账充值", "输入金额有误，单笔转账限额最小为0.01元，最大为"
								+ transferInfo.getLimit() + "元",
								R.drawable.schoolcard_error);
					} else {
						if (isLoading) {
							Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Set before the dialog opens, so a second tap shows the toast until
							// the user confirms or cancels.
							isLoading = true;
							showAlertDialog(
									this,
									"转账充值",
									" 您确认给" + bt_type.getText().toString().trim()
											+ "转账" + amount + "元吗？",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// For this school's e-pay type, no server call is made
											// here. It builds a relative path with the amount,
											// destination acctype and password and opens
											// UrlJumpNoDNActivity. isLoading is cleared at once
											// because the flow goes on in that activity.
											if(GetSchoolCode().equals("scmc") && curreninfo!=null && curreninfo.getAcctype().equals("epay")){
												Intent intent = new Intent();
												StringBuilder sb=new StringBuilder();
												sb.append("/Synpays/BestPay/Index?OrderType=BankToCard")
												.append("&Amt=").append(amount).append("&PayWay=")
												.append("&ToAccount=").append(currentToAcc.getAcctype())
												.append("&pwd=").append(password);
												intent.putExtra("Paras",sb.toString());
												intent.putExtra("HeadTitle", "翼支付");
												intent.setClass(TransferRechargeActivity.this,UrlJumpNoDNActivity.class);
												startActivity(intent);
												isLoading = false;
											}
											else if(GetSchoolCode().equalsIgnoreCase("hnu") && curreninfo!=null && curreninfo.getAcctype().equals("SzhtPay")){
												Intent intent = new Intent();
												StringBuilder sb=new StringBuilder();
												sb.append("/synpays/UnionPay/Guider?OrderType=PayPlatToCard")
												.append("&Amt=").append(amount).append("&PayWay=")
												.append("PayPlat&ToAccount=").append(currentToAcc.getAcctype())
												.append("&pwd=").append(password)
												.append("&key=").append("&secret=");
												intent.putExtra("Paras",sb.toString());
												intent.putExtra("HeadTitle", "支付");
												intent.setClass(TransferRechargeActivity.this,UrlJumpNoDNActivity.class);
												startActivity(intent);
												isLoading = false;
											}
											else{
											
												// Any bank field that is not needed is set to "",
												// never left null, because the MyAsync constructor
												// calls isEmpty on the bank password. When both
												// fields are needed, both were already set during
												// validation.
												if (isShowBankCard
														&& isShowBankPwd) {
												} else {
													if (isShowBankCard) {
														str_param_bankpwd = "";
													} else if (isShowBankPwd) {
														str_param_bankcard = "";
													} else {
														str_param_bankpwd = "";
														str_param_bankcard = "";
													}
												}
												new MyAsync(
														TransferRechargeActivity.this,
														password, amount, "card",
														str_param_bankcard,
														str_param_bankpwd).execute("");
											}
											// Runs after every branch: the dialog closes and the
											// amount and password fields are cleared.
											TBDLdismiss();
											et_cash.setText("");
											et_psw.setText("");
										}
									}, new View.OnClickListener() {// 取消
												@Override
												public void onClick(View v) {
													// Cancelling frees the guard so confirm can be tried
													// again.
													isLoading = false;
													TBDLdismiss();
												}
											}
							);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 提交转账请求(异步)
	 * */
	class MyAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private final String password, amount, str_bankcard;
		private ComResult comResult;
		private CardServiceImpl service;
		private String str_acctype;
		private final String str_bankpwd;

		public MyAsync(Context context, String password, String amount,
				String counttype, String str_bankcard, String str_bankpwd) {
			this.context = context;
			this.password = password;
			this.amount = amount;
			this.str_bankcard = str_bankcard;
			String retjiami="";
			// A non-empty bank password is URL-encoded as UTF-8, lowercased, DES-encrypted and
			// hex-encoded in upper case. If it is empty, or encryption throws, "" is sent.
			if (!str_bankpwd.isEmpty()) {
				try {
				     retjiami = AryConversion.binary2Hex(Des.encrypt(
							URLEncoder.encode(str_bankpwd, "utf-8").toLowerCase(),
							"CHANGEME")).toUpperCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			this.str_bankpwd=retjiami;
			

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}

		@Override
		protected Void doInBackground(String... params) {

			// Sets transferType from the source and destination kinds: bank gives "", ecc to ecc
			// gives "eacctoeacc", and ecc to xycard gives "eacctocard". Any other pair keeps the
			// previous value.
			if ("bank".equalsIgnoreCase(cong_transType)) {
				transferType = "";
			} else if ("ecc".equalsIgnoreCase(cong_transType)) {// 转出方为子账户
				if ("ecc".equalsIgnoreCase(to_transType)) {
					transferType = "eacctoeacc";
				} else if ("xycard".equalsIgnoreCase(to_transType)) {
					transferType = "eacctocard";
				}
			}

			String strsms = send_sms.Get_SMS_MG();
			service = new CardServiceImpl(GetServerUrl(),
					TransferRechargeActivity.this);
			String sccode = GetSchoolCode();
			// For this school, the destination acctype comes from zhejiang_toaccount, which the
			// destination radio group sets.
			if (TS_sccode.equalsIgnoreCase(sccode)) {
				comResult = service.BankTransfer(
						GetToken(),zhejiang_toaccount,
						password, amount, str_bankcard,
						str_bankpwd, strsms, transferType,fromaccount);
			} else {
				// With sub-accounts, a "card" destination becomes banktocard, using the acctype of
				// accounts at accPosition; any other destination becomes banktoeacc. Without
				// sub-accounts, the acctype is simply "card".
				if (ismoracc) {// 有子账户
					if ("card"
							.equalsIgnoreCase(currentToAcc.getAcctype())) {
						transferType = "banktocard";
						str_acctype = accounts.get(accPosition).getAcctype();
					} else {
						transferType = "banktoeacc";
					}
					
				} else {
					str_acctype = "card";
				}
				// At position 0 the acctype chosen above is used. Any other position reads it from
				// the row view saved in onItemClick. For example, picking row 2 sets clickPosition
				// to 2, so the text of that row's tv_transrech_sp_acctype is sent.
				if (clickPosition == 0) {
					comResult = service.BankTransfer(
							GetToken(), str_acctype, password,
							amount, str_bankcard, str_bankpwd, strsms,
							transferType,fromaccount);
				} else {
					TextView tv_acctype = (TextView) view
							.findViewById(R.id.tv_transrech_sp_acctype);
					str_acctype = tv_acctype.getText().toString().trim();
					comResult = service.BankTransfer(
							GetToken(), str_acctype, password,
							amount, str_bankcard, str_bankpwd, strsms,
							transferType,fromaccount);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			isLoading = false;
			// Every doInBackground branch assigns comResult. A null message is treated as a
			// network failure, success leads to the result screen, and any other outcome shows the
			// server's message.
			if (comResult.getMessage() == null) {
				openDialog("转账充值", "网络异常请稍后再试", R.drawable.schoolcard_error);
			} else if (comResult.isSuccess()) {
				JumpToTrjnQueryActivity(TransferRechargeActivity.this,
						comResult.getMessage());
			} else {
				openDialog("转账充值", comResult.getMessage(),
						R.drawable.schoolcard_error);
			}

		}
	}

	/**
	 * 初始化账户列表和转账限额(异步)
	 * 
	 */
	class MyAsyncTaskForList extends AsyncTask<String, String, String> {
		private final Context context;
		private CardServiceImpl service;
		private ComResult comResult, transferInfo_ComResult;
		private final String cardNo;
		private final String transferLimitCode = "TransferLimit";
		private SystemServiceImpl systemService;

		public MyAsyncTaskForList(Context context, String cardNo) {
			this.context = context;
			this.cardNo = cardNo;
		}

		@Override
		protected void onPreExecute() {
			showDialog(1);
			// A fresh default with limit 100 is set before the request, so confirm still has a
			// limit if the fetch fails.
			transferInfo = new TransferInfo();
			// 默认限额100
			transferInfo.setLimit(100);
			service = new CardServiceImpl(GetServerUrl(),
					TransferRechargeActivity.this);
			systemService = new SystemServiceImpl(GetServerUrl(),
					TransferRechargeActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			if(myApplication.getEaccSize()<=0){
				comResult = service.GetEaccInfo(GetToken());
            }
			if (getAppValue(transferLimitCode) == null) {
				transferInfo_ComResult = systemService
						.GetTransferInfo(GetToken());
			} else {
				// The cached object is reused and no request is sent.
				transferInfo = (TransferInfo) getAppValue(transferLimitCode);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialogDismiss();
			// －------------------界面上方部分
			if (transferInfo_ComResult != null) {
				if (transferInfo_ComResult.isSuccess()) {
					transferInfo = (TransferInfo) transferInfo_ComResult
							.getObject();
				} else if (transferInfo_ComResult.IsNeedLogin()) {
	                myApplication.put("iPlanetDirectoryPro", "");
	                RedirectToActivity(true, AllApp.Transfer.GetCode(), null);
	                finish();
	            } else {
					openDialog("转账充值", transferInfo_ComResult.getMessage(),
							R.drawable.schoolcard_error);
				}
			}
			StringBuffer sb = new StringBuffer();
			sb.append("单笔转账最大限额");
			if (transferInfo != null) {
				// Caching the result lets later openings skip the request; the card and password
				// flags are then applied to the layout and stored in the fields.
				setAppValue(transferLimitCode, transferInfo);
				sb.append(transferInfo.getLimit() + "元");
				tv_transfer_text_bank.setText(transferInfo.getShowBankNO()
						+ "转账到：");
				// －－－－－－－－－－－－转账 界面上方部分 结束-------------
				isShowBankCard = isShowBankCard(transferInfo);
				isShowBankPwd = isShowBankPwd(transferInfo);
			}
			// When the cache is empty, the list starts with the campus card entry (acctype
			// "card"), which is why index 0 means card in changeListener. For hbue and njmu the
			// list holds only that entry; for other schools the server's sub-accounts follow it.
			if(myApplication.getEaccSize()<=0){
				List<EaccInfo> listeaccEaccInfos = new ArrayList<EaccInfo>();
				EaccInfo eaccInfo = new EaccInfo();
				eaccInfo.setName(getResources().getString(R.string.campcard));
				eaccInfo.setAcctype("card");
				listeaccEaccInfos.add(eaccInfo);// 添加校园卡
				if (!GetSchoolCode().equalsIgnoreCase("hbue")&&!GetSchoolCode().equalsIgnoreCase("njmu")) {
					if (comResult.isSuccess()) {
						Object obj = comResult.getObject();
						if (obj != null) {
							listeaccEaccInfos
									.addAll((List<EaccInfo>) obj);
						}
					} else if (comResult.IsNeedLogin()) {
		                myApplication.put("iPlanetDirectoryPro", "");
		                RedirectToActivity(true,
		                		AllApp.Transfer.GetCode(), null);
		                finish();
		            }else {
						openDialog("转账充值", comResult.getMessage(),
								R.drawable.schoolcard_error);
					}
				}
				// The list is stored in the shared static before the groups are built, because
				// both builders read MyApplication.eaccInfos.
				MyApplication.eaccInfos = listeaccEaccInfos;
				createtoacclist();
				createcongacclist();
			}else{
				createtoacclist();
				createcongacclist();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 转账中OnItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// PayTypeFrom sets curreninfo, which picks the web-pay branch on confirm. CurrentAcc sets
		// accPosition for MyAsync. Any other value is the type popup, which sets currentToAcc, the
		// saved row view, the button label and clickPosition.
		if(CurrentId==PayTypeFrom){
			curreninfo=(EaccInfo) parent.getItemAtPosition(position);
			tv_paytype.setText(curreninfo.getName());
			typePosition=position;
			pop1.dismiss();
		}
		else if(CurrentId==CurrentAcc){
			tv_account.setText(accounts.get(position).getName());
			accPosition=position;
			pop2.dismiss();
		}
		else{
			currentToAcc=(EaccInfo) parent.getItemAtPosition(position);
			this.view = view;//方便取第该view里的TextView使用
			TextView tv = (TextView) view.findViewById(R.id.tv_transrech_sp_name);
			String type_name = tv.getText().toString().trim();
			bt_type.setText(type_name);
			clickPosition = position;
			adapter.notifyDataSetChanged();
			pop.dismiss();
		}
		 
	}

	/**
	 * 转账结束后跳转，并结束当前Activity
	 * 
	 * @param contenxt
	 * @param prompt
	 */
	public void JumpToTrjnQueryActivity(final Context contenxt, String prompt) {
		openDialog("转账充值", prompt, R.drawable.schoolcard_right,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(contenxt, TrjnQueryActivity.class);
						it.putExtra("type", "tradesuccess");
						contenxt.startActivity(it);
						TransferRechargeActivity.this.finish();
					}
				});
	}

	/**
	 * Selected payment type; null unless a school branch in initData or the pay-type popup set it.
	 */
	private EaccInfo curreninfo;
	
	/**
	 * typePosition2 must be a valid index into typefrom.
	 */
	private void fillData(int typePosition2) {
		tv_paytype.setText(typefrom.get(typePosition2).getName());
	}
	
	/**
	 * IniNetPrompt:从本地取出Prompt
	 * 
	 * */
	private void IniNetPrompt() {
		// Cached prompts are stored as one string under the school code plus "TransferRecharge"
		// and split on the full-width "；", so "A；B" gives two rows. With no cache, or when
		// Const.IsUpdatePrompt is set, they are fetched instead.
		String transprom = sharutil
				.loadStringSharedPreference(GetSchoolCode() + "TransferRecharge");
		if (transprom == null || Const.IsUpdatePrompt) {
			GetPrompt();
		} else {
			String[] transproms = transprom.split("；");
			for (int i = 0; i < transproms.length; i++) {
				AddPrompts(transproms[i]);
			}
		}
	}

	/**
	 * GetPrompt:网络获取转账提示
	 * */
	private void GetPrompt() {
		// On success, every returned key/value pair is saved under the school code plus its key,
		// IsUpdatePrompt is cleared, and only the "TransferRechargePrompt" value is drawn as rows.
		// On failure, the school's "transfer_remark1" string is shown as the single prompt.
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				return new SystemServiceImpl(GetServerUrl(),
						TransferRechargeActivity.this).GetPrompt("");
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				if (result.isSuccess() && result.getObject() != null) {
					Const.IsUpdatePrompt = false;
					List<LookUpKV> promttype = (List<LookUpKV>) result
							.getObject();
					for (int i = 0; i < promttype.size(); i++) {
						sharutil.saveSharedPreferences(GetSchoolCode()
								+ promttype.get(i).getK(), promttype.get(i)
								.getV());
						if (promttype.get(i).getK()
								.equalsIgnoreCase("TransferRechargePrompt")) {
							String[] netproms = promttype.get(i).getV()
									.split("；");
							for (int j = 0; j < netproms.length; j++) {
								AddPrompts(netproms[j]);
							}
						}
					}
				} else {
					GetResId resid=new GetResId(TransferRechargeActivity.this);
					AddPrompts(getResources().getString(
							resid.getResStringIdFromStr(GetSchoolCode(),"transfer_remark1")));
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	/**
	 * AddPrompts:添加转账项提示
	 * */
	private void AddPrompts(String promps) {
		// Empty pieces are skipped, so "A；；B" still gives just two rows.
		if (!TextUtils.isEmpty(promps)) {
			int dip_8 = Util.dip2px(this, 8);
			int dip_6 = Util.dip2px(this, 6);
			LinearLayout.LayoutParams starspar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The dot sits 16dp from the left and 6dp from the top; the row has an 8dp top margin
			// and a 16dp right margin, with the prompt text placed after the dot.
			starspar.setMargins(dip_8 * 2, dip_6, dip_8, 0);
			LinearLayout ll = new LinearLayout(this);
			LinearLayout ll_im = new LinearLayout(this);
			ll_im.setLayoutParams(starspar);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, dip_8, dip_8 * 2, 0);
			ll.setLayoutParams(params);
			ImageView stars = new ImageView(this);
			stars.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dot));
			TextView prompt = (TextView) getLayoutInflater().inflate(
					R.layout.promptview, null);
			prompt.setText(promps);
			ll_im.addView(stars);
			ll.addView(ll_im);
			AdaptViewUitl.AdaptSmallView(this, stars, 36f, 36f,
					"LinearLayout");
			ll.addView(prompt);
			ll_transprompts.addView(ll);
		}

	}
}
