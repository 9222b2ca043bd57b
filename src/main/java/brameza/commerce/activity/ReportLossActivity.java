/*
 * Lets the user report a card lost: a confirm button sends the password, the SMS code and the
 * chosen account to the card service. onResume fills the header with holder, balance and status
 * from card info cached in myApplication under the student number. When nothing is cached, it
 * fetches the card info and photo on a background task and caches them in showInfo. With
 * Const.IsNotNeedPwd_TextBox set, the password box is hidden and the request goes out only after
 * the user confirms an alert. Users with several accounts pick one from a popup, which sets
 * current_account for the next request.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PersistInfo;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.CheckUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.common.viewhelper.CheckView;
import brameza.core.IService.ICardService;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

public class ReportLossActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * True from RePortNow until MyAsync's onPostExecute; a confirm tap in between only shows a
	 * toast.
	 */
	private boolean isLoading = false;

	/**
	 * Assigned on each confirm tap and read by MyAsync in the background, so it must be set before
	 * the task starts.
	 */
	private ICardService iCardService;

	/* 标题 */
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	/** 悬浮框标题 **/
	private LinearLayout ll_bg;
	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_state;
	private TextView tv_balance;
	/** 中间内容 **/
	private CheckView checkView;
	/**
	 * Digits from CheckUtil that initCheckNum hands to checkView.
	 */
	private int[] checkNum;
	private EditText et_psw;
	private Button bt_confirm;

	private String reportloss;
	private GetResId resid;
	
	private Send_SMS send_sms;
	private TextView tv_account;
	/**
	 * Account sent with the loss request: the first account when the user has several, otherwise
	 * the card number. onItemClick replaces it.
	 */
	private String current_account;
	/**
	 * Accounts of a multi-account user, shown in the popup; stays null for a single-account user.
	 */
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.reportloss);
		super.onCreate(savedInstanceState);

		
	}

	
	public void onResume() {
		super.onResume();
		// Runs on each return to the screen; a cached CardInfo is reused, and the fetch happens
		// only when nothing is cached under the student number.
		try {
			PersistInfo info = new PersistInfo(this, GetSno(), GetServerUrl(),
					GetToken());
			Object objectInfo = myApplication.get(GetSno());
			if (objectInfo != null) {
				CardInfo cardInfo = (CardInfo) objectInfo;
				info.show(cardInfo, iv_icon, tv_name, tv_balance, tv_state,
						imageLoader, options);
			} else {
				// The default head image stays until MySynThread's result arrives.
				iv_icon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.headimg2));
				new MySynThread().execute("");
			}
		} catch (Exception e) {
			// Any failure here, such as a cached object that is not a CardInfo, is only printed,
			// so the screen still opens.
			e.printStackTrace();
		}

	}

	protected void setUpView() {
		resid=new GetResId(this);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		checkView = (CheckView) findViewById(R.id.checkView);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_bg = (LinearLayout) findViewById(R.id.ll_header_function_bg);
		iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
		tv_name = (TextView) findViewById(R.id.tv_header_function_name);
		tv_state = (TextView) findViewById(R.id.tv_header_function_state);
		tv_balance = (TextView) findViewById(R.id.tv_header_function_balance);
		et_psw = (EditText) findViewById(R.id.et_reportloss_psw);
		bt_confirm = (Button) findViewById(R.id.bt_reportlosss_confirm);
		bt_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(this, bt_confirm ,980F,134F,"LinearLayout");
		send_sms=(Send_SMS)findViewById(R.id.send_sms);
		tv_account = (TextView) findViewById(R.id.tv_account);
		
		// Hiding the password box also decides the flow, because onClick tests the box's
		// visibility to choose between the password path and the confirm-alert path.
		if(Const.IsNotNeedPwd_TextBox){
			et_psw.setVisibility(View.GONE);
			checkView.setVisibility(View.GONE);
		}
	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		tv_account.setOnClickListener(this);
	}

	/**
	 * Draws new check digits, hands them to checkView, refreshes it and registers the activity as
	 * its click listener.
	 */
	protected void initCheckNum() {
		checkNum = CheckUtil.getCheckNum();
		checkView.setCheckNum(checkNum);
		checkView.invaliChenkNum();
		checkView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		GetAllStrign();
		// The "systemUser" entry must already be in myApplication, since it is read without a null
		// check; its multi-account flag decides whether the account picker is shown.
		SystemUser sysuser=(SystemUser) myApplication.get("systemUser");
		if(sysuser.isIsmoraccount()){
			tv_account.setVisibility(View.VISIBLE);
			list=sysuser.getAccounts();
			current_account = list.get(0);
			tv_account.setText(current_account);
		}else{
			current_account = GetCardNo();
		}
		
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText(reportloss);

		// The SMS widget gets the resend time, the "SetCardLost" app code, the server URL and the
		// token, and is hidden when Const.isSend_SMS is false.
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("SetCardLost");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		if (!Const.isSend_SMS) {
			send_sms.setVisibility(View.GONE);
		}
		adaptView();

	}

	private void GetAllStrign(){
		reportloss=getResources().getString(R.string.reportloss);
	}
	
	private void adaptView() {
		adapterView(true);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4,
				1, et_psw, 54F, 56F);
		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, tv_account,
				R.drawable.input_icon_3,54F,56F,R.drawable.arrow_click,28F,46F);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_account:
			showPop();
			break;
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.checkView:
			initCheckNum();
			break;
		case R.id.bt_reportlosss_confirm:
			iCardService = new CardServiceImpl(GetServerUrl(), this);// 实例化带GetServerUrl()参数的类
			// The request uses the current account; an account picked in the popup changes both
			// the label and what is sent.
			final String account = current_account;
			String passw = et_psw.getText().toString().trim();
			passw = Encrypt(passw);
			
			// With the box visible, an empty password stops the request with an error dialog. With
			// it hidden, the user confirms an alert and an empty password is sent.
			if (et_psw.getVisibility() == View.VISIBLE) {
				if(StringUtil.isNullOrEmpty(passw)){
					openDialog(reportloss, "密码不能为空",
							R.drawable.schoolcard_error);
					return;
				}
				RePortNow(account, passw);
			} else {
				// 弹出提示框，确认后挂失
				showAlertDialog(ReportLossActivity.this, "温馨提示", "卡片解挂需持卡人持卡到校园卡管理和结算中心办理。地点：示例服务中心A101室   电话:01000000000", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The final account captured at tap time is sent, even if the picker
						// changes current_account before the alert is confirmed.
						RePortNow(account, "");
					}
				},null);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Refuses while a request is running; otherwise it reads the SMS code, shows dialog 1, sets
	 * isLoading and starts MyAsync.
	 */
	private void RePortNow(final String account, final String passw) {
		if (isLoading) {
			Toast.makeText(this, "正在加载", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The code is read here on the UI thread, because views must not be touched from
		// doInBackground.
		String strsms = send_sms.Get_SMS_MG();
		showDialog(1);
		isLoading = true;
		
		new MyAsync(this, account, passw, strsms).execute("");
	}

	/**
	 * Sends the loss request in the background and keeps the ComResult for onPostExecute. Failure
	 * shows an error dialog; success shows a dialog whose confirm button opens the page from
	 * Util.ToDifPage and closes this screen.
	 */
	private class MyAsync extends AsyncTask<String, Void, Void> {
		private final String account;
		private final String passw;
		private ComResult comResult;
		private final String smsCode;
		private final Context context;

		public MyAsync(Context context, String account, String passw, String strsms) {
			this.context=context;
			this.passw = passw;
			this.account = account;
			this.smsCode = strsms;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			 // Uses the token plus the password, SMS code and account given to the constructor;
			 // the password is empty on the confirm-alert path.
			 comResult = iCardService.SetCardLoss(GetToken(),
					passw, smsCode, account);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			// Clearing the flag after an error lets the user send a new request.
			isLoading = false;
			if (!comResult.isSuccess()) {
				openDialog(reportloss, comResult.getMessage(),
						R.drawable.schoolcard_error);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ReportLossActivity.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle(reportloss)
						.setMessage(
								comResult.getMessage())
					.setIcon(R.drawable.schoolcard_right)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										startActivity(Util.ToDifPage(
												context,
												Const.ismorepage,
												false));
										// Finishing after starting the next page means Back does
										// not return to this form.
										finish();
									}
								});
				if (builder != null) {
					builder.show();
				}
			}
		}
	}
	

	/**
	 * Fetches card info with the token. On success it downloads the photo only when no PNG named
	 * after the student number exists, then passes the results to showInfo.
	 */
	private class MySynThread extends AsyncTask<String, String, String> {
		private boolean isSaveImg;
		private String imagePath;
		private File file;
		private CardInfo cardInfo;

		@Override
		protected void onPreExecute() {
			showDialog(1);
			super.onPreExecute();
			// getFilesDir().getParent() plus "/files/" is the directory openFileOutput writes to,
			// so a photo saved by saveImg is found here next time.
			imagePath = getFilesDir().getParent() + "/files/" + GetSno() + ".png";
			file = new File(imagePath);
		}

		@Override
		protected String doInBackground(String... params) {
			CardServiceImpl service = new CardServiceImpl(GetServerUrl(),
					ReportLossActivity.this);
			ComResult resultComResult = service.GetCardInfo(GetToken());
			if (resultComResult != null && resultComResult.isSuccess()) {
				cardInfo = (CardInfo) resultComResult.getObject();
				AccountServiceImpl accountServiceImpl = new AccountServiceImpl(
						GetServerUrl(), ReportLossActivity.this);
				if (!file.exists()) {
					Bitmap bitmap = accountServiceImpl.GetMyPhoto(GetToken(),
							GetSno());
					isSaveImg = saveImg(bitmap);
				} else {
					// An existing file counts as saved, so the photo is downloaded at most once
					// per student number.
					isSaveImg = true;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialogDismiss();
			// cardInfo stays null when the request failed, and showInfo then changes nothing.
			showInfo(cardInfo, isSaveImg, imagePath);
		}
	}

	/**
	 * Caches the card info under the student number so the next onResume skips the fetch. It then
	 * shows the saved photo, or the default image when saving failed, and fills name, balance and
	 * status.
	 */
	private void showInfo(CardInfo cardInfo, boolean isSaveImg,
			String imagePath) {
		if (cardInfo != null) {
			myApplication.put(GetSno(), cardInfo);
			if (isSaveImg) {
				iv_icon.setBackgroundDrawable(Drawable.createFromPath(imagePath));
			} else {
				iv_icon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.headimg2));
			}
			tv_name.setText(cardInfo.getName());
			tv_balance.setText(new StringBuilder().append(cardInfo.getCardBalance()).toString());
			boolean isState = cardInfo.isState();
			boolean isFrozen = cardInfo.isFrozen();
			// For example, isState true with isFrozen false shows "已挂失", both false shows "正常",
			// and both true shows the two labels together.
			if (!isState&&!isFrozen) {
				tv_state.setText("正常");
			}else if(isState&&isFrozen) {
				tv_state.setText("已挂失 已冻结");
			} else if(isState) {
				tv_state.setText("已挂失");
			}else if(isFrozen){
				tv_state.setText("已冻结");
			}
		}
	}

	/**
	 * Writes the bitmap as a PNG at quality 100 into the app's files with mode 0. It returns false
	 * for a null bitmap or when the file cannot be opened.
	 */
	private boolean saveImg(Bitmap bitmap) {
		boolean flag = false;
		if (bitmap != null) {
			FileOutputStream stream = null;
			try {
				stream = openFileOutput(GetSno() + ".png", 0);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				flag = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	private ListView lv_popup;
	private PopupWindow pop;
	private StringpopAdapter popAdapter;
	/**
	 * Index of the selected account. It is passed to the adapter to mark the current row and is
	 * kept between popup openings.
	 */
	private int clickPosition=0;
	/**
	 * Builds a new popup on each call, as wide as the screen, listing the accounts with the
	 * current selection.
	 */
	public void showPop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // 获得屏幕宽
		pop = ShowPopupWindowUtil.getInstance().show(this, lv_popup, view,
				lv_popup, width, 20);
		popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pop.dismiss();
		clickPosition = position;
		current_account = (String) parent.getItemAtPosition(position);
		tv_account.setText(current_account);
		// The adapter is rebuilt with the new position so the list marks the new selection the
		// next time it is shown.
		popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
	}
}
