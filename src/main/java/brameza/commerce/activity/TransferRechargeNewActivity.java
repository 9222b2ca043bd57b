/*
 * Screen for moving money from a chosen source account into a chosen card account. On start it
 * restores or fetches a list of notice lines, and a background task loads the target accounts and
 * the transfer limit, caching both in application-wide storage so later visits skip those
 * requests. Taps on the two account buttons open popup lists, and the chosen items are held in
 * CurrentAcc_From and CurrentAcc_To. The confirm button checks the inputs against the limit, asks
 * for confirmation, then runs MyAsync, which submits the transfer and on success leads to the
 * transaction query screen. The isLoading flag is set at confirmation and cleared when the submit
 * task ends or the dialog is cancelled, which blocks a second submit.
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
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.TransRechAdapterNew;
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
import brameza.core.domain.LookUpKV;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.TransferInfo;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.SystemServiceImpl;

public class TransferRechargeNewActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private String headTitle;// 标题内容
	private LinearLayout ll_back;
	private ImageButton ib_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;
	private EditText et_toaccpsw;// 到帐账户密码
	private EditText et_cash;// 转账金额
	private EditText et_bankno;// 银行账号
	private EditText et_bankpwd;// 银行密码
	private Button bt_confirm;// 转账确认

	private LookUpNormal CurrentAcc_From;// 当前选中账户
	private LookUpNormal CurrentAcc_To;
	private Button bt_fromacc;// 转出账户
	private Button bt_toacc;// 转入账户
	private int ToAccCurPosition;// 账户到账选定当前位置
	/**
	 * Position of the last chosen source account; it is handed to the adapter each time the source
	 * popup opens.
	 */
	private int FromAccCurPosition;

	/**
	 * pop holds the target-account popup and pop1 the source-account popup; onItemClick dismisses
	 * whichever one matches CurrentId.
	 */
	private PopupWindow pop;
	private PopupWindow pop1;
	public List<LookUpNormal> FromAcclist = null;
	public List<LookUpNormal> ToAccList = null;
	private View view;
	/**
	 * The most recently built popup adapter, shared by both lists and replaced on every popup
	 * open.
	 */
	private TransRechAdapterNew adapter;
	private boolean isLoading = false;// 点击确定，防止重复点击一次
	/**
	 * Values for CurrentId, telling onItemClick which list the open popup shows.
	 */
	private final int PayTypeFrom = 0;
	private final int PayTypeTo = 1;
	/**
	 * Stays -1 until an account button is first tapped.
	 */
	private int CurrentId = -1;
	private LinearLayout ll_transprompts;// 转账充值提示
	private GetResId resid = null;// 资源ID工具类
	private String str_param_bankcard;// 银行卡号
	private String str_param_bankpwd;// 银行卡密码
	private boolean isShowBankCard;// 是否显示银行卡
	private boolean isShowBankPwd;// 是否显示银行卡密码
	private SharePreferenceUtil sharutil;// 本地存储
	private String transferType;// 转账类型
	/**
	 * Limit and bank-field flags; set to a default in GetAccAndTransInfo.onPreExecute and replaced
	 * by the cached or server copy.
	 */
	private TransferInfo transferInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, so every findViewById in setUpView can
		// resolve against it whenever that hook is called.
		setContentView(R.layout.transfer_accountsnew);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		resid = new GetResId(this);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		et_cash = (EditText) findViewById(R.id.et_transfer_cash);
		et_cash.addTextChangedListener(Util.IsMoney(et_cash));
		et_toaccpsw = (EditText) findViewById(R.id.et_toaccpsw);
		// With the global Const.IsNotNeedPwd_TextBox set, the target-account password box is
		// hidden, and onClick then accepts an empty password because it checks this visibility.
		if (Const.IsNotNeedPwd_TextBox)
			et_toaccpsw.setVisibility(View.GONE);
		et_bankno = (EditText) findViewById(R.id.et_bankcardno);
		et_bankpwd = (EditText) findViewById(R.id.et_bankcardpwd);

		bt_fromacc = (Button) findViewById(R.id.bt_fromacc);
		bt_toacc = (Button) findViewById(R.id.bt_toacc);
		ll_transprompts = (LinearLayout) findViewById(R.id.ll_transprompts);

		bt_confirm = (Button) findViewById(R.id.bt_transfer_confirm);
		AdaptViewUitl.AdaptSmallView(this, bt_confirm, 980, 134,
				"LinearLayout");
		// The button background drawable is looked up by name together with the school code
		// through GetResId.
		bt_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(
				GetSchoolCode(), "button_selector"));
	}

	/**
	 * 设置监听器
	 */
	@Override
	protected void setListener() {
		bt_fromacc.setOnClickListener(this);
		bt_toacc.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	/**
	 * 初始数据
	 */
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		try {
			Intent in = getIntent();
			// getExtras() returns null when the intent carries no extras, so the catch supplies
			// the default title.
			headTitle = in.getExtras().getString("HeadTitle");
		} catch (Exception e) {
			headTitle = "转账充值";
		}
		tv_title.setText(headTitle);
		sharutil = new SharePreferenceUtil(this, "set");
		adaptView();
		// 获取提示
		IniNetPrompt();
		/* 进入页面默认加载的是转入账户列表和转出账户列表和转账限额 */
		new GetAccAndTransInfo().execute();
	}

	/**
	 * 适应界面
	 */
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, bt_fromacc,
				R.drawable.input_icon_card, 54, 54, R.drawable.arrow, 28, 46);
		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, bt_toacc,
				R.drawable.input_icon_card, 54, 54, R.drawable.arrow, 28, 46);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_3,
				1, et_cash, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_card,
				1, et_bankno, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4,
				1, et_toaccpsw, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4,
				1, et_bankpwd, 54, 56);
		// The password hint is also resolved per school, from a string resource named
		// transfer_psw.
		int et_hint = resid.getResStringIdFromStr(GetSchoolCode(),
				"transfer_psw");
		et_toaccpsw.setHint(getResources().getString(et_hint));
	}

	/**
	 * 初始化转出、转入账户的默认选中项
	 */
	public void SetFristFlag() {
		// A null source list hides its button, while the target list is hidden when null or empty.
		// Both otherwise default to their first entry, so a confirm right after loading uses index
		// 0 of each list.
		if (FromAcclist != null) {
			bt_fromacc.setVisibility(View.VISIBLE);
			CurrentAcc_From = FromAcclist.get(0);
			bt_fromacc.setText(CurrentAcc_From.getK());
		} else {
			CurrentAcc_From = null;
			bt_fromacc.setVisibility(View.GONE);
		}

		if (ToAccList != null && !ToAccList.isEmpty()) {
			bt_toacc.setVisibility(View.VISIBLE);
			CurrentAcc_To = ToAccList.get(0);
			bt_toacc.setText(CurrentAcc_To.getK());
		} else {
			CurrentAcc_To = null;
			bt_toacc.setVisibility(View.GONE);
		}
	}

	/* 是否显示银行卡 */
	public boolean isShowBankCard(TransferInfo transferInfo) {
		// The server flag sets both the bank number box visibility and the return value, which
		// SetTransferLimt stores in the field of the same name for onClick to read.
		boolean isShowBankCard = transferInfo.isIsNeedBankNo();
		if (isShowBankCard) {
			et_bankno.setVisibility(View.VISIBLE);
			isShowBankCard = true;
		} else {
			et_bankno.setVisibility(View.GONE);
			isShowBankCard = false;
		}
		return isShowBankCard;
	}

	/* 是否显示银行卡密码 */
	public boolean isShowBankPwd(TransferInfo transferInfo) {
		// Same pattern as isShowBankCard, driven by the bank password flag.
		boolean isShowBankPwd = transferInfo.isIsNeedBankPwd();
		if (isShowBankPwd) {
			et_bankpwd.setVisibility(View.VISIBLE);
			isShowBankPwd = true;
		} else {
			et_bankpwd.setVisibility(View.GONE);
			isShowBankPwd = false;
		}
		return isShowBankPwd;
	}

	/* 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.bt_transfer_confirm:/* 确定 */
			// The target account is checked first, because MyAsync reads CurrentAcc_To.getV() when
			// it runs.
			if (CurrentAcc_To == null) {
				openDialog("转账充值", "转入账户不能为空",
						R.drawable.schoolcard_error);
				return;
			}
			CardServiceImpl service = new CardServiceImpl(GetServerUrl(), this);
			// The password goes through Encrypt before the emptiness test below, so that test sees
			// the value Encrypt returns.
			String password = Encrypt(et_toaccpsw.getText().toString().trim());
			String amount = et_cash.getText().toString().trim();
			// The bank number is read and required only when the loaded TransferInfo asks for it;
			// otherwise str_param_bankcard keeps whatever it held before.
			if (isShowBankCard) {
				str_param_bankcard = et_bankno.getText().toString().trim();
				if (TextUtils.isEmpty(str_param_bankcard)) {
					openDialog("转账充值", "银行账号不能为空",
							R.drawable.schoolcard_error);
					return;
				}
			}
			if (isShowBankPwd) {
				str_param_bankpwd = et_bankpwd.getText().toString().trim();
				if (TextUtils.isEmpty(str_param_bankpwd)) {
					openDialog("转账充值", "银行卡密码不能为空",
							R.drawable.schoolcard_error);
					return;
				} else {
					// The bank password passes through Encrypt here and again through DES and hex
					// in the MyAsync constructor.
					str_param_bankpwd = Encrypt(str_param_bankpwd);
				}
			}

			// A blank amount always fails; a blank password fails only while the password box is
			// visible.
			if (!StringUtil.isNullOrEmpty(amount) && (!StringUtil
					.isNullOrEmpty(password) || et_toaccpsw.getVisibility() == View.GONE)) {// 到账账户密码和金额不能为空
				/* 如果超过15位 */
				if (amount.length() <= 15) {
					// Amounts longer than 15 characters are rejected before parsing. With the
					// default limit of 100: 0.005 fails the lower bound, 150 fails the upper
					// bound, and 50 goes on to the confirmation dialog.
					double double_amout = Double.parseDouble(amount);
					if (double_amout < 0.01 || double_amout > transferInfo.getLimit())
						openDialog("转账充值",
								"输入金额有误，单笔转账限额最小为0.01元，最大为"
										+ transferInfo.getLimit() + "元",
								R.drawable.schoolcard_error);
					else {
						// isLoading stays true from here until MyAsync.onPostExecute or the cancel
						// button clears it, so a repeated tap only shows a toast.
						if (isLoading) {
							Toast.makeText(TransferRechargeNewActivity.this,
									"正在加载.", Toast.LENGTH_SHORT).show();
						} else {

							isLoading = true;
							showAlertDialog(this, "转账充值", " 您确认给"
									+ bt_toacc.getText().toString().trim()
									+ "转账" + amount + "元吗？",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											/* 现在的情况是都显示的时候，默认的是两个参数都传递 */
											if (!isShowBankCard
													|| !isShowBankPwd) {
												// When only one bank field is shown, the other is
												// blanked; when neither is shown, both are blanked;
												// when both are shown, both go through as entered.
												// Example: card shown and password hidden sends the
												// card number with an empty password.
												if (isShowBankCard) {
													str_param_bankpwd = "";// 只显示银行卡号时把银行卡密码置空
												} else if (isShowBankPwd) {// 这里是显示银行密码的时候把银行卡号置空
													str_param_bankcard = "";
												} else {
													str_param_bankpwd = "";// 两者都不显示的时候就传空值给后台
													str_param_bankcard = "";
												}
											}
											// MyAsync reads CurrentAcc_To and CurrentAcc_From when
											// it runs, not when it is built.
											MyAsync async = new MyAsync(
													TransferRechargeNewActivity.this,
													password, amount, "card",
													str_param_bankcard,
													str_param_bankpwd);
											async.execute("");
											TBDLdismiss();
											// amount and password were already captured as locals,
											// so clearing the boxes right after execute does not
											// change what is sent.
											et_cash.setText("");
											et_toaccpsw.setText("");
										}
									}, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Cancelling clears isLoading so the form can be
											// submitted again.
											isLoading = false;
											TBDLdismiss();
										}
									});

						}
					}
				} else {
					openDialog("转账充值", "输入金额最大15位.",
							R.drawable.schoolcard_error);
				}

			} else {
				openDialog("转账充值", "转账金额、密码不能为空",
						R.drawable.schoolcard_error);
			}
			break;
		case R.id.bt_fromacc:	
			CurrentId = PayTypeFrom;
			View pop_view1 = LayoutInflater.from(this).inflate(
					R.layout.schoolcard_popwindow_listview, null);
			// The adapter gets the last chosen position and replaces the adapter field, which
			// onItemClick refreshes for the target list.
			adapter = new TransRechAdapterNew(this, FromAcclist,
					FromAccCurPosition);
			ListView lv1 = (ListView) pop_view1
					.findViewById(R.id.lv_popwindow_layout);
			lv1.setAdapter(adapter);
			lv1.setOnItemClickListener(this);
			pop1 = ShowPopupWindowUtil.getInstance().show(this, bt_fromacc,
					pop_view1, windowWidth, windowHeight);
			break;

		case R.id.bt_toacc:
			CurrentId = PayTypeTo;
			View pop_view = LayoutInflater.from(this).inflate(
					R.layout.schoolcard_popwindow_listview, null);
			adapter = new TransRechAdapterNew(this, ToAccList, ToAccCurPosition);
			ListView lv = (ListView) pop_view
					.findViewById(R.id.lv_popwindow_layout);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
			pop = ShowPopupWindowUtil.getInstance().show(this, bt_toacc,
					pop_view, windowWidth, windowHeight);
			break;
		default:
			break;
		}
	}

	/**
	 * item监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.view = view;
		// A source choice shows the item's key text. A target choice shows the text read from the
		// tapped row's tv_transrech_sp_name view, then refreshes the adapter before closing.
		if (CurrentId == PayTypeFrom) {
			/* 从账户列表选择的转出账户 */
			CurrentAcc_From = (LookUpNormal) parent.getItemAtPosition(position);
			bt_fromacc.setText(CurrentAcc_From.getK());
			// Stored positions are passed to the adapter the next time that popup opens.
			FromAccCurPosition = position;
			pop1.dismiss();
		} else {
			// 转入账户
			CurrentAcc_To = (LookUpNormal) parent.getItemAtPosition(position);
			TextView tv = (TextView) view
					.findViewById(R.id.tv_transrech_sp_name);
			String type_name = tv.getText().toString().trim();
			bt_toacc.setText(type_name);
			ToAccCurPosition = position;
			adapter.notifyDataSetChanged();
			pop.dismiss();
		}
	}

	/**
	 * 成功后跳转到交易查询界面加载数据
	 * 
	 * @param contenxt
	 *            界面上下文
	 * @param prompt
	 *            提示
	 */
	public void JumpToTrjnQueryActivity(final Context contenxt,
			final String prompt) {
		// Opens a success dialog whose button starts TrjnQueryActivity with type "tradesuccess"
		// and finishes this screen, so Back does not return to the filled form.
		openDialog("转账充值", prompt, R.drawable.schoolcard_right,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(contenxt, TrjnQueryActivity.class);
						it.putExtra("type", "tradesuccess");
						contenxt.startActivity(it);
						TransferRechargeNewActivity.this.finish();
						return;
					}
				});
	}

	/**
	 * 获取提示
	 */
	private void IniNetPrompt() {
		// Cached prompts under the school code plus TransferRecharge are split on the full-width
		// semicolon and shown one per row. A missing entry or the global Const.IsUpdatePrompt flag
		// forces a network fetch instead.
		String transprom = sharutil
				.loadStringSharedPreference(GetSchoolCode() + "TransferRecharge");
		if (transprom == null || Const.IsUpdatePrompt) {
			GetPrompt();
		} else {
			String transproms[] = transprom.split("；");
			for (int i = 0; i < transproms.length; i++) {
				AddPrompts(transproms[i]);
			}
		}
	}

	/**
	 * 从网络获取提示
	 */
	private void GetPrompt() {
		AsyncTask<Void, Void, ComResult> getPrompt = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected ComResult doInBackground(Void... params) {
				SystemServiceImpl service = new SystemServiceImpl(GetServerUrl(),
						TransferRechargeNewActivity.this);
				ComResult result = service.GetPrompt("");
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				// On success, every returned key/value is saved to preferences under the school
				// code plus its key, but only the TransferRechargePrompt entry is split and shown.
				// Clearing Const.IsUpdatePrompt stops later visits from forcing a refresh.
				if (result.isSuccess() && result.getObject() != null) {
					Const.IsUpdatePrompt = false;
					List<LookUpKV> promttype = (List<LookUpKV>) result.getObject();
					for (int i = 0; i < promttype.size(); i++) {
						sharutil.saveSharedPreferences(
								GetSchoolCode() + promttype.get(i).getK(),
								promttype.get(i).getV());
						if (promttype.get(i).getK()
								.equalsIgnoreCase("TransferRechargePrompt")) {
							String netproms[] = promttype.get(i).getV().split("；");
							for (int j = 0; j < netproms.length; j++) {
								AddPrompts(netproms[j]);
							}
						}

					}
				} else {
					// Any failure, including a null object, falls back to the school-specific
					// transfer_remark1 string shown as a single prompt.
					GetResId resid = new GetResId(TransferRechargeNewActivity.this);
					AddPrompts(getResources().getString(
							resid.getResStringIdFromStr(GetSchoolCode(), "transfer_remark1")));
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

		};
		getPrompt.execute();
	}

	/**
	 * 添加提示
	 */
	private void AddPrompts(String promps) {
		// Empty pieces, such as the one split yields between two adjacent separators, add no row.
		if (!TextUtils.isEmpty(promps)) {
			int dip_8 = Util.dip2px(this, 8);
			int dip_6 = Util.dip2px(this, 6);
			LinearLayout.LayoutParams starspar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each row is a dot image inside its own container with 16dp left, 6dp top and 8dp
			// right margins, followed by the prompt text. The row itself gets an 8dp top margin
			// and a 16dp right margin.
			starspar.setMargins(dip_8 * 2, dip_6, dip_8, 0);
			LinearLayout ll = new LinearLayout(this);
			LinearLayout ll_im = new LinearLayout(this);
			ll_im.setLayoutParams(starspar);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
			AdaptViewUitl.AdaptSmallView(this, stars, 36, 36,
					"LinearLayout");
			ll.addView(prompt);
			ll_transprompts.addView(ll);
		}
	}

	/*
	 * 获取到账账户列表、转账限额信息
	 */
	private class GetAccAndTransInfo extends
			AsyncTask<Void, Void, ComResult> {
		/**
		 * Key under which the loaded TransferInfo is kept in app values, so later visits skip the
		 * limit request.
		 */
		private final String transferLimitCode = "TransferLimit";
		private ComResult FromcomResultlist;// 到账账户列表,转出账户
		private ComResult TocomResultList;// 到账账户列表转入账户
		private CardServiceImpl service;
		private SystemServiceImpl systemService;
		private ComResult transferInfo_ComResult;// 转账限额
		/* 获取到账账户列表、转账限额,等获取完这两个信息后才能加载列表中的账户列表信息 */
		
		@Override
		protected void onPreExecute() {
			// The default TransferInfo with a limit of 100 applies whenever neither the cache nor
			// the server supplies one.
			showDialog(1);
			transferInfo = new TransferInfo();
			transferInfo.setLimit(100);
			service = new CardServiceImpl(GetServerUrl(), TransferRechargeNewActivity.this);
			systemService = new SystemServiceImpl(GetServerUrl(), TransferRechargeNewActivity.this);
			super.onPreExecute();
		}

		@Override
		protected ComResult doInBackground(Void... params) {
			
			/* 当前APP FromcomResultlist到账账户列表转出账户为空说明当前进入转账界面就需要加载数据 */
			if (myApplication.get("FromcomResultlist") != null) {
				// 从缓存获取账户列表
				this.FromcomResultlist = (ComResult) myApplication
						.get("FromcomResultlist");
				this.TocomResultList = (ComResult) myApplication
						.get("TocomResultList");
			} else {
				/* 转出账户列表：这里指定转出账户为银行卡 */
				LookUpNormal fromaccount = new LookUpNormal("银行卡","bank", "", "");
				// Without a cache, the source list is a single bank card entry built locally, and
				// only the target list comes from the server.
				ArrayList<LookUpNormal> fromcounts = new ArrayList<LookUpNormal>();
				FromcomResultlist = new ComResult();
				FromcomResultlist.setSuccess(true);
				fromcounts.add(fromaccount);
				FromcomResultlist.setObject(fromcounts);

				/* 转入账户列表 */
				TocomResultList = service.GetAllAccount(GetToken());
				// Both lists are cached only when the target fetch succeeds, so a failed fetch is
				// made again on the next visit.
				if (TocomResultList.isSuccess()) {
					myApplication.put("FromcomResultlist", FromcomResultlist);
					myApplication.put("TocomResultList", TocomResultList);
				}
			}
			/* 转账限额 */
			if (getAppValue(transferLimitCode) == null) {// 标识转账限额是否加载
				// A cached TransferInfo skips the request; transferInfo_ComResult then stays null
				// and SetTransferLimt keeps the cached object.
				transferInfo_ComResult = systemService.GetTransferInfo(GetToken());
			} else {
				transferInfo = (TransferInfo) getAppValue(transferLimitCode);
			}
			// Results travel through the fields, not the return value, which is always null.
			return null;
		}

		@Override
		protected void onPostExecute(ComResult result) {
			// The limit is applied before the lists and default selections. SetTransferLimt may
			// also redirect to login and finish this screen, but the lists are still filled
			// afterwards.
			dialogDismiss();
			/* 设置转账限额 */
			SetTransferLimt();
			/* 设置转入账户，转出账户 */
			SetFromAndToAcc();
			SetFristFlag();
			super.onPostExecute(result);
		}
		
		/* 设置转入账户，转出账户 */
		private void SetFromAndToAcc() {
			// A failed result shows its server message under the page title and leaves the list
			// field unchanged.
			if (FromcomResultlist.isSuccess()) {
				if (FromcomResultlist.getObject() != null) {
					FromAcclist = (List<LookUpNormal>) FromcomResultlist.getObject();
				}
			} else {
				openDialog(headTitle, FromcomResultlist.getMessage(), 0);
			}
			
			if (TocomResultList.isSuccess()) {
				if (TocomResultList.getObject() != null) {
					ToAccList = (List<LookUpNormal>) TocomResultList.getObject();
				}
			} else {
				openDialog(headTitle, TocomResultList.getMessage(), 0);
			}
		}
		/* 设置转账限额 */
		private void SetTransferLimt() {
			if (transferInfo_ComResult != null) {
				if (transferInfo_ComResult.isSuccess()) {
					transferInfo = (TransferInfo) transferInfo_ComResult.getObject();
				} else {
					// A login-required failure clears the stored iPlanetDirectoryPro value,
					// redirects with the transfer app's code and finishes this screen.
					if (transferInfo_ComResult.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true,AllApp.Transfer.GetCode(),null);
						finish();
					} else {//获取转账信息失败		
						openDialog("转账充值",transferInfo_ComResult.getMessage(),R.drawable.schoolcard_error);
					}
				}
			}
			// Whatever transferInfo holds now, including the default of 100 after a failed
			// request, is cached under TransferLimit and drives the bank-field visibility.
			if (transferInfo != null) {
				setAppValue(transferLimitCode, transferInfo);
				isShowBankCard = isShowBankCard(transferInfo);
				isShowBankPwd = isShowBankPwd(transferInfo);
			}
		}
	}

	/**
	 * 网络请求任务
	 */
	class MyAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private final String password;
		private final String amount;
		private CardServiceImpl service;
		private ComResult comResult;
		private final String str_bankcard;
		private final String str_bankpwd;

		public MyAsync(Context context, String password, String amount,
				String counttype, String str_bankcard, String str_bankpwd) {
			this.context = context;
			this.password = password;
			this.amount = amount;
			this.str_bankcard = str_bankcard;
			// A non-empty bank password is URL-encoded as UTF-8, lowercased, DES-encrypted with
			// the key given here, hex-encoded and uppercased. An empty input, or any exception on
			// the way, leaves an empty string to send.
			String retjiami = "";
			if (!str_bankpwd.isEmpty()) {
				try {
					retjiami = AryConversion.binary2Hex(Des.encrypt(
									URLEncoder.encode(str_bankpwd, "utf-8").toLowerCase(),
									"brameza")).toUpperCase();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			this.str_bankpwd = retjiami;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}

		@Override
		protected Void doInBackground(String... params) {
			service = new CardServiceImpl(GetServerUrl(),
					TransferRechargeNewActivity.this);
			// The target's and source's values come from the selections as they stand when the
			// task runs.
			comResult = service.BankTransferNew(GetToken(),
					CurrentAcc_To.getV(), password, amount, str_bankcard,
					str_bankpwd,"",transferType,CurrentAcc_From.getV());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			// Clearing isLoading here re-enables the confirm button whatever the outcome.
			isLoading = false;
			// A null message counts as a network failure before the success flag is looked at; a
			// success opens the result dialog that leads to the query screen.
			if (comResult.getMessage() == null) {
				openDialog("转账充值", "网络异常请稍后再试",
						R.drawable.schoolcard_error);
			} else if (comResult.isSuccess()) {
				JumpToTrjnQueryActivity(TransferRechargeNewActivity.this,
						comResult.getMessage());
			} else {
				openDialog("转账充值", comResult.getMessage(),
						R.drawable.schoolcard_error);
			}
		}
	}
}
