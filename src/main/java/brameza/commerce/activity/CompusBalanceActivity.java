/*
 * Shows the user's campus card, temporary and electronic account balances, and submits a payment
 * of an entered amount guarded by a payment password. initData starts getAccountInfo, whose
 * background task fetches the balances; for school code tust it also fetches the list of
 * electronic accounts. Its onPostExecute displays the balances, writes the maximum payable amount
 * into tv_allmoney and prefills the amount field. For tust the user can pick an account from a
 * popup, which replaces CurrentEacc and the maximum. On confirm, onClick checks the inputs against
 * the displayed maximum, and Donation sends amount, password and a full-amount flag through
 * SaveDonLog, closing the screen on success.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import brameza.commerce.R;
import brameza.commerce.adapter.TransRechAdapter;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.commerce.activity.widget.ClearEditText;
import brameza.core.IService.ICardService;
import brameza.core.IService.IDonateService;
import brameza.core.domain.ComResult;
import brameza.core.domain.CompusBalance;
import brameza.core.domain.EaccInfo;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.DonateServiceImpl;

/**
 * 校园卡余额页面
 **/
public class CompusBalanceActivity extends SuperActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	/*** 图片ImageView */
	// 头部标题图片
	private ImageView iv_title;
	// 返回按钮
	private ImageButton ib_back;
	// 头部显示文字显示
	private TextView tv_title;
	// 头部类型按钮
	private ImageButton ib_type;
	// 标题栏back按钮父布局
	private LinearLayout ll_back;
	// 全部充值图片
	private ImageView iv_allmoney;

	/*** 文本TextView */
	//用户名显示
	private TextView tv_name;
	//学号显示
	private TextView tv_sno;
	//卡余额总计
	private LinearLayout ll_cardbalance;
	//电子账户余额
	private LinearLayout ll_eaccbalance;
	//电子余额布局
	private RelativeLayout ll_eaccs;
	//电子账户名称
	private TextView tv_eaccname;
	//电子账户余额
	private TextView tv_eacc;
	//临时帐号
	private LinearLayout ll_tempbalance;
	//一卡通卡余额
	private TextView tv_cardbalance;
	//临时余额
	private TextView tv_tempbalance;
	//智慧易充电子帐户余额
	private TextView tv_eaccbalance;
	//最大金额
	private TextView tv_allmoney;

	/*** 输入框等 */
	//实际充值金额
	private ClearEditText et_realpay;
	//支付密码
	private ClearEditText et_pwd;

	// 提交button
	private Button bt_confirm;
	// 从上一个Activity接过来的文字信息
	private String headTitle;

	/**
	 * True from onPreExecute to onPostExecute of a Donation task; while it is set, onClick refuses
	 * another submission.
	 */
	private boolean isLoading;
	
	/**
	 * Title of the result dialogs, read from resources by GetAllString before any task starts.
	 */
	private String balance_donat;

	/**
	 * Set in onClick when the entered amount equals the displayed maximum; it picks the
	 * full-amount flag passed to SaveDonLog.
	 */
	private boolean isPayAllMoney;
	//用户电子账号信息
	protected ComResult eaccInfos;
	//电子账户信息列表
	private List<EaccInfo> eacclist;


	private TransRechAdapter popAdapter;
	private ListView lv_popup;
	private PopupWindow pop;
	/**
	 * Passed to TransRechAdapter each time the popup opens. It starts at 0, the same account
	 * SetTUSTInfo picks by default.
	 */
	private int clickPosition=0;//获取用户点击下拉菜单位置
	/**
	 * Its account type is appended to the password as payacc. It stays null for schools other than
	 * tust or when the account list cannot be read, and then no payacc is sent.
	 */
	private EaccInfo CurrentEacc= null;
	/**用户输入值*/
	private String str_money,str_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.compusbalance);
		super.onCreate(savedInstanceState);
	}

/*************set a view to the control***/
	@Override
	protected void setUpView() {
		// 图片
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		//全部充值按钮
		iv_allmoney = (ImageView) findViewById(R.id.iv_compusbalance_allmoney);

		// 文本
		tv_name = (TextView) findViewById(R.id.tv_compusbalance_name);
		tv_sno = (TextView) findViewById(R.id.tv_compusbalance_sno);
		//卡余额总计
		ll_cardbalance = (LinearLayout) findViewById(R.id.ll_cardbalance);
		//电子账户余额
		ll_eaccbalance = (LinearLayout) findViewById(R.id.ll_eaccbalance);
		//电子余额布局
		ll_eaccs = (RelativeLayout) findViewById(R.id.ll_eaccs);
		//电子账户名称
		tv_eaccname = (TextView) findViewById(R.id.tv_eaccname);
		//电子账户余额
		tv_eacc = (TextView) findViewById(R.id.tv_eacc);
		//临时帐号
		ll_tempbalance = (LinearLayout) findViewById(R.id.ll_tempbalance);
		//一卡通卡余额
		tv_cardbalance = (TextView) findViewById(R.id.tv_compusbalance_cardbalance);
		//临时余额
		tv_tempbalance = (TextView) findViewById(R.id.tv_compusbalance_tempbalance);
		//智慧易充电子帐户余额
		tv_eaccbalance = (TextView) findViewById(R.id.tv_compusbalance_eaccbalance);
		//最大金额
		tv_allmoney = (TextView) findViewById(R.id.tv_compusbalance_allmoney);

		// 输入框等
		//实际充值金额
		et_realpay = (ClearEditText) findViewById(R.id.et_compusbalance_realpay);
		//支付密码
		et_pwd = (ClearEditText) findViewById(R.id.et_compusbalance_pwd);
		et_realpay.addTextChangedListener(Util.IsMoney(et_realpay));
		//提交按钮
		bt_confirm = (Button) findViewById(R.id.bt_compusbalance_confirm);
		// tust学校只显示可选择的电子账户
		if(GetSchoolCode().equalsIgnoreCase("tust")){
			// For tust only the selectable e-account row is shown, and the three balance rows are
			// hidden.
			ll_cardbalance.setVisibility(View.GONE);
			ll_tempbalance.setVisibility(View.GONE);
			ll_eaccbalance.setVisibility(View.GONE);//隐藏电子账户余额
			ll_eaccs.setVisibility(View.VISIBLE);//显示电子账户余额
			AdaptViewUitl.AdaptDrawableImg(this,R.drawable.arrow,3, tv_eacc, 28, 46);
		}
	}

	/**设置监听器*******/
	@Override
	protected void setListener() {
		// ib_header_back----Click---->onClick
		ib_back.setOnClickListener(this);
		// ll_header_back----Click---->onClick
		ll_back.setOnClickListener(this);
		// bt_compusbalance_confirm----Click---->onClick
		bt_confirm.setOnClickListener(this);
		//点击切换显示电子账户
		ll_eaccs.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		GetAllString();
		adaptView();
		// 隐藏标题图片
		iv_title.setVisibility(View.INVISIBLE);
		// 显示标题
		Intent in = getIntent();
		// The intent must carry extras holding "HeadTitle"; without extras getExtras() returns
		// null and this line throws.
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
        //显示余额
		getAccountInfo();
	}
	//tust学校电子账户余额显示
	private void SetTUSTInfo() {
		// eaccInfos is filled only for tust in getAccountInfo, so other schools return here with
		// CurrentEacc left null.
		if(eaccInfos==null){
			return;
		}
		try {
			// The first account is the default choice. An empty or unreadable list throws inside
			// the try, and CurrentEacc is reset to null.
			eacclist= (List<EaccInfo>) eaccInfos.getObject();
			// 显示余额
			tv_eaccname.setText(eacclist.get(0).getName());//设置电子账户名称
			tv_eacc.setText(eacclist.get(0).getAccamt()+" 元");//设置电子账户余额
			CurrentEacc=eacclist.get(0);
			tv_allmoney.setText(CurrentEacc.getAccamt()+" 元");
			//设置实时更新填充充值余额
			et_realpay.setText(CurrentEacc.getAccamt());
		} catch (Exception e) {
			CurrentEacc = null;
		}

	}
	/** 获得资源文件里的一些字符串 **/
	private void GetAllString() {
		balance_donat = getResources().getString(R.string.balance_donat);
	}
  
	/**
	 * 获取用户卡和账户的余额
	 * */
	private void getAccountInfo() {
		// AsyncTask runs onPostExecute after doInBackground, so SetTUSTInfo sees the eaccInfos
		// written in the background.
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				showAccountInfo(result);
				// SetTUSTInfo must come after showAccountInfo so that, for tust, the first
				// account's balance overwrites the maximum and prefilled amount set there.
				SetTUSTInfo();
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				IDonateService donateService = new DonateServiceImpl(GetServerUrl(),CompusBalanceActivity.this);
				//tust学校额外获取电子账户信息
				if(GetSchoolCode().equalsIgnoreCase("tust")){
					ICardService service = new CardServiceImpl(GetServerUrl(),CompusBalanceActivity.this);
					eaccInfos = service.GetEaccInfo(GetToken());
				}else{
					eaccInfos = null;
				}
				return donateService.GetCardBalance(GetToken());
			}
		}.execute();
	}
   
	/**
	 * 处理重构用户卡和账户余额
	 * */
	private void showAccountInfo(ComResult result) {
		// On failure nothing is displayed. If a login is needed, the stored "iPlanetDirectoryPro"
		// value is cleared, the user is redirected and the screen closes; otherwise the server
		// message is shown.
		if (!result.isSuccess()) {
			 //用户未登录，需要重新登陆
		    if(result.IsNeedLogin()){
			    myApplication.put("iPlanetDirectoryPro", "");
			    RedirectToActivity(true, AllApp.DonationSdu.GetCode(), null);
				finish();
		    }else{//其他错误直接显示
		      openDialog(balance_donat, result.getMessage(),R.drawable.schoolcard_error,null);
		    }
			return;
		}
		Object object = result.getObject();
		if (object != null) {
			CompusBalance compusBalance = (CompusBalance) object;
			try {
				// 1.解析用户卡余额信息
				Float mCardBalance = Float.parseFloat(compusBalance.getCardBalance());
				// 2.解析电子账户余额信息
				Float mEaccBalance = Float.parseFloat(compusBalance.getEaccBalance());
				// 3.解析临时卡帐户余额信息
				Float mTmpBalance = Float.parseFloat(compusBalance.getTmpBalance());
				tv_name.setText(GetName());
				tv_sno.setText(GetSno());
				//显示一卡通卡余额
				tv_cardbalance.setText(mCardBalance + "元");
				//显示临时账户余额
				tv_tempbalance.setText(mTmpBalance + "元");
				//显示智慧易充电子账户余额
				tv_eaccbalance.setText(mEaccBalance + "元");
				/** 重新根据学校设置最大充值金额及实际充值金额的初始化*/
				DecimalFormat dFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
				//hbue学校不以余额总计初始化充值金额
				if (!GetSchoolCode().equalsIgnoreCase("hbue")) {
					// The pattern ".00" with US symbols always prints a dot and two decimals: 3.5
					// + 10 + 0 gives "13.50", while 0.5 gives ".50" with no leading zero.
					et_realpay.setText((dFormat.format(mCardBalance + mEaccBalance + mTmpBalance)) + "");
				}
				// For tust the cap is the e-account balance alone. Other schools use card +
				// e-account + temporary balance, and the amount field is prefilled with that cap.
				if (GetSchoolCode().equalsIgnoreCase("tust")) {
					tv_allmoney.setText(dFormat.format(mEaccBalance) + "元");//设置电子账户实际充值余额
					et_realpay.setText((dFormat.format(mEaccBalance)) + "");
				}	else{
					//卡余额+电子账户余额+临时帐户余额
					tv_allmoney.setText(dFormat.format(mCardBalance + mEaccBalance + mTmpBalance) + "元");
					et_realpay.setText((dFormat.format(mCardBalance + mEaccBalance + mTmpBalance)) + "");
				}
            } catch (Exception e) {
				// A balance string that is null or not numeric lands here, and the views keep
				// their earlier text.
				e.printStackTrace();
			}
		}
	}
/****适配子控件的小，中，大及其它****/
	private void adaptView() {
		adapterView(false);
		//全部充值图标
		AdaptViewUitl.AdaptSmallView(this,iv_allmoney, 50, 50,"LinearLayout");
		//充值金额图标
		AdaptViewUitl.AdaptDrawableImg(this,R.drawable.icon_h, 1, et_realpay, 50, 50);
		//支付密码图标
		AdaptViewUitl.AdaptDrawableImg(this,R.drawable.icon_i, 1,et_pwd, 50, 50);
	}

	/**
	 * 检查用户的填写的充值金额和支付密码
	 * */
	private boolean checkInfo() {
		// Fills str_money and str_pwd, which Donation reads later; either one empty after trimming
		// fails the check.
		str_money = et_realpay.getText().toString().trim();
		str_pwd = et_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(str_money) || TextUtils.isEmpty(str_pwd)) {
			return false;
		}
		return true;
	}

	private void Donation() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);;
				isLoading = true;

			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				isLoading = false;
				// On success a dialog is shown whose button closes the screen. Failures are
				// handled the same way as in showAccountInfo.
				if(result.isSuccess()){//充值成功后返回余额界面
					AlertDialog.Builder dialog = new AlertDialog.Builder(CompusBalanceActivity.this)
					.setIcon(R.drawable.schoolcard_right)
					.setTitle(balance_donat)
					.setMessage(result.getMessage())
					.setPositiveButton("确认",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					if (dialog != null) {
						dialog.show();
					}
				}else{
					 //用户未登录，需要重新登陆
				    if(result.IsNeedLogin()){
				    	myApplication.put("iPlanetDirectoryPro", "");
				    	RedirectToActivity(true,AllApp.DonationSdu.GetCode(),null);
					    finish();
				    }else{//其他错误直接显示
				    	openDialog(balance_donat, result.getMessage(),R.drawable.schoolcard_error);
				    }	
				}
				}

			@Override
			protected ComResult doInBackground(Void... params) {
				IDonateService donateService = new DonateServiceImpl(
						GetServerUrl(),CompusBalanceActivity.this);
				
				// The amount is sent as Float text, so a typed "12.50" goes as "12.5".
				Float mMoney=Float.parseFloat(str_money);//充值金额
				StringBuffer stepBuffer = null;
				// With an account chosen, the password becomes "<pwd>&payacc=<type>". checkInfo
				// re-reads str_pwd on every confirm, so the suffix is never appended twice.
				if(CurrentEacc!=null){
					stepBuffer=new StringBuffer();
					stepBuffer.append(str_pwd).append("&payacc=").append(CurrentEacc.getAcctype());
					str_pwd=stepBuffer.toString();
				}

				return isPayAllMoney ? donateService.SaveDonLog(GetToken(),
						str_pwd, mMoney + "", true) : donateService
						.SaveDonLog(GetToken(), str_pwd, mMoney + "", false);

			}
		}.execute();
	}

	/**
	 * 点击事件处理
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  //选择电子账户
		  case R.id.ll_eaccs:
			showPop();
			break;
			// 点击提交进行获取用户充值余额和临时帐户用户余额
			case R.id.bt_compusbalance_confirm:
				if (checkInfo()) {
					isPayAllMoney = false;
					/** 防止最大金额被改变处理 */
					String str_allmoney = tv_allmoney.getText().toString().trim();
					if (TextUtils.isEmpty(str_allmoney)) {
						str_allmoney = "0";
					} else {
						str_allmoney = str_allmoney.substring(0,str_allmoney.lastIndexOf("元"));
					}
					if (Float.parseFloat(str_money)>Float.parseFloat(str_allmoney)) {
						Toast.makeText(CompusBalanceActivity.this,"金额超出实际最大金额",Toast.LENGTH_SHORT).show();
						return;
					}
					if (Float.parseFloat(str_money)<0.01f) {
						Toast.makeText(CompusBalanceActivity.this,"金额不能小于0.01元",Toast.LENGTH_SHORT).show();
						return;
					}
					// 充值金额等于最大金额时为全额充值
					if (Float.parseFloat(str_money)
							== Float.parseFloat(str_allmoney)) {
						isPayAllMoney = true;
					}
					// execute calls onPreExecute before returning, so isLoading is already true
					// for any tap after a payment starts.
					if (!isLoading) {
						// 交易
						Donation();
					} else {
						Toast.makeText(CompusBalanceActivity.this, "正在提交",
									   Toast.LENGTH_SHORT).show();
					}
				} else {
					// 填写不完整
					Toast.makeText(CompusBalanceActivity.this, "信息填写不完整",
								   Toast.LENGTH_SHORT).show();
				}
				break;
			// 如果按的是ll_header_back
			case R.id.ll_header_back:
				// Both header back controls simply close the screen.
				finish();

				break;
			// 如果按的是ib_header_back
			case R.id.ib_header_back:
				finish();
				break;
			default:
				break;

		}
	}
	/**
	 * PopupWindow显示选择加值钱包；
	 */
	public void showPop() {
		// eacclist is filled only by SetTUSTInfo; otherwise the adapter receives null. A new popup
		// and adapter, as wide as the display, are built on every open.
		View contentview=null;//控制popwindow显示关联view
		contentview = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
		lv_popup=(ListView) contentview.findViewById(R.id.lv_popwindow_layout);
		WindowManager wManager=getWindowManager();
		Display display=wManager.getDefaultDisplay();
		int width=display.getWidth();
		pop=ShowPopupWindowUtil.getInstance().show(this, lv_popup, contentview, lv_popup, width,20);
		popAdapter=new TransRechAdapter(this,eacclist,clickPosition);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(this);
	}
	/**PopupWindow子选项点击后执行的操作;*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//有PopupWindow关联了此Activity实现了onItemClick
		CurrentEacc=(EaccInfo) parent.getItemAtPosition(position);
		// The chosen account replaces CurrentEacc and becomes the payacc for the next payment; the
		// maximum amount label and the prefilled amount follow its balance.
		tv_eaccname.setText(CurrentEacc.getName());
		tv_eacc.setText(CurrentEacc.getAccamt()+" 元");//设置电子账户余额
		tv_allmoney.setText(CurrentEacc.getAccamt()+" 元");
		et_realpay.setText(CurrentEacc.getAccamt());
		// The next showPop passes this index to the new adapter; pop is the window from the latest
		// showPop.
		clickPosition=position;//记录用户点击位置
		pop.dismiss();//取消弹出窗口，释放资源
	}
}
