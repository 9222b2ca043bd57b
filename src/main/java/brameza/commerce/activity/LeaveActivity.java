/*
 * Shows the card holder's name, student number and three balances (card, e-account, temporary),
 * fetched from the donate service, and lets the user confirm leaving school with their password.
 * The balance request runs on opening through getAccountInfo, and showAccountInfo renders its
 * result. The confirm button checks that a password was entered, then LeaveConfirmThread encrypts
 * it and posts it with the session token. Both requests show the progress dialog before they start
 * and dismiss it when they finish.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.DecimalFormat;

import brameza.commerce.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.AryConversion;
import brameza.common.utils.Des;
import brameza.commerce.activity.widget.ClearEditText;
import brameza.core.IService.IDonateService;
import brameza.core.IService.ILeaveService;
import brameza.core.domain.ComResult;
import brameza.core.domain.CompusBalance;
import brameza.core.domain.EaccInfo;
import brameza.core.service.DonateServiceImpl;
import brameza.core.service.LeaveServiceImpl;

public class LeaveActivity extends SuperActivity implements View.OnClickListener{
	private String balance_donat;
	private LinearLayout ll_back,ll_cardbalance,ll_eaccbalance,ll_tempbalance;
	private ImageView iv_title;
	private ImageButton ib_back,ib_type;
	private TextView tv_title,tv_name,tv_sno,tv_eaccname,tv_eacc,tv_cardbalance,tv_tempbalance,tv_eaccbalance;
	private Button bt_confirm;
	private ClearEditText et_pwd;
	private EaccInfo CurrentEacc = null;
	private int clickPosition =0;
	private String headTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.leave);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_name = (TextView) findViewById(R.id.tv_leave_name);
		tv_sno = (TextView) findViewById(R.id.tv_leave_sno);
		
		ll_cardbalance = (LinearLayout) findViewById(R.id.ll_cardbalance);
		ll_eaccbalance = (LinearLayout) findViewById(R.id.ll_eaccbalance);
		tv_eaccname = (TextView) findViewById(R.id.tv_eaccname);
		tv_eacc = (TextView) findViewById(R.id.tv_eacc);
		ll_tempbalance = (LinearLayout) findViewById(R.id.ll_tempbalance);
		
		tv_cardbalance = (TextView) findViewById(R.id.tv_cardbalance);
		tv_tempbalance = (TextView) findViewById(R.id.tv_tempbalance);
		tv_eaccbalance = (TextView) findViewById(R.id.tv_eaccbalance);
		
		et_pwd = (ClearEditText) findViewById(R.id.et_leave_pwd);
		bt_confirm = (Button) findViewById(R.id.bt_leave_confirm);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		GetAllString();
		adaptView();
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		// The launching intent must carry extras with a "HeadTitle" entry, because getExtras is
		// used without a null check.
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		
		getAccountInfo();
	}

	private void GetAllString() {
		balance_donat = getResources().getString(R.string.balance_donat);
		
	}

	private void getAccountInfo() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
			}
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				showAccountInfo(result);
			}
			@Override
			protected ComResult doInBackground(Void... params) {
				IDonateService donateService = new DonateServiceImpl(GetServerUrl(), LeaveActivity.this);
				return donateService.GetCardBalance(GetToken());
			}
		}.execute();
	}
	
	private void showAccountInfo(ComResult result) {
		// Only a successful result with a non-null CompusBalance fills the screen. An expired
		// session sends the user to log in, and any other failure shows the server message under
		// the donation title.
		if (result.isSuccess()) {
			Object object = result.getObject();
			if (object != null) {
				CompusBalance compusBalance = (CompusBalance)object;
				try {
					// All three balances are parsed before any text is set. If one of them is not
					// a number, the name, student number and balances all stay unset. A value of
					// "12.50" parses to 12.5 and is shown as "12.5元".
					Float cardBalance=Float.parseFloat(compusBalance.getCardBalance());
					Float eaccBalance=Float.parseFloat(compusBalance.getEaccBalance());
					Float tempBalance=Float.parseFloat(compusBalance.getTmpBalance());
					tv_name.setText(GetName());
					tv_sno.setText(GetSno());
					tv_cardbalance.setText(cardBalance+"元");
					tv_tempbalance.setText(tempBalance+"元");
					tv_eaccbalance.setText(eaccBalance+"元");
					
					DecimalFormat decimalFormat=new DecimalFormat(".00");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if (result.IsNeedLogin()) {
			// The stored login token is cleared, and the redirect passes the donation code, then
			// this screen closes.
			myApplication.put("iPlanetDirectoryPro", "");
			RedirectToActivity(true,AllApp.DonationSdu.GetCode(),null);
			finish();
		}else {
			openDialog(balance_donat, result.getMessage(), R.drawable.schoolcard_error, null);
		}
	}

	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_i, 1, et_pwd, 50, 50);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back: 
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.bt_leave_confirm:
			// An empty password opens a prompt dialog instead of sending a request.
			if (!TextUtils.isEmpty(et_pwd.getText())) {
				LeaveConfirmThread();
			}else {
				openDialog("离校", "请输入密码", R.drawable.schoolcard_error);	
			}
			break;
		}
	}
	
	private void LeaveConfirmThread() {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				// When the request succeeds, closing the dialog also closes the screen. When it
				// fails, the password field is cleared so the user types it again.
				if (result.isSuccess()) {
					openDialog("离校", result.getMessage(), R.drawable.schoolcard_error, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}else {
					et_pwd.setText("");
					openDialog("离校", result.getMessage(), R.drawable.schoolcard_error);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// The service receives the hex string as the password, together with the session
				// token, and its ComResult is handed to onPostExecute.
				ILeaveService  leaveService = new LeaveServiceImpl(GetServerUrl(), LeaveActivity.this);
				String s = "111111";
				// The password is URL-encoded, DES-encrypted and sent as upper-case hex
				try {
					s = AryConversion.binary2Hex(Des.encrypt(URLEncoder.encode(et_pwd.getText().toString(),"utf-8"), "DES_KEY_PLACEHOLDER")).toUpperCase();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return leaveService.AppLeave(s, GetToken());
			}
		}.execute();
	}
}
