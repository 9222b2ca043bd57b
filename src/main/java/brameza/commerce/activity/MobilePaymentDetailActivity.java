/*
 * Shows one merchant, passed in through the launching intent, and lets the user pay it.
 * getInfo2show runs one background task that loads the merchant's info and the list of pay tools.
 * It fills the header fields and makes the first pay tool the default choice. The picker popup can
 * change that choice through onItemClick, which updates the shared payCode and payMoney. pay()
 * checks the typed amount against the chosen tool's balance, then MyPayAsync sends the payment
 * together with the SMS code held by send_sms.
 */
package brameza.commerce.activity;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.MobileFeeTypeAdapter;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.IService.IAgentFeeService;
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.MercInfo;
import brameza.core.domain.Send_SMS;
import brameza.core.service.AgentFeeServiceImpl;
import brameza.core.service.MobilePayServiceImpl;

public class MobilePaymentDetailActivity extends SuperActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener{
	// 控件
	private ImageButton ib_back,ib_type;
	private LinearLayout ll_back;
	private TextView tv_title, tv_totalamt, tv_historycost;
	private ImageView iv_title,iv_icon;
	private TextView tv_name,tv_info;
	private EditText et_money,et_pwd;
	private Button bt_type,bt_confirm;

	PopupWindow pop;
	ListView lv_popup;
	/**
	 * Index of the chosen pay tool in list_agentFee. It is handed to the adapter so the popup
	 * marks the current row, and it starts at 0 to match the default first entry.
	 */
	private int clickPosition = 0;
	/**
	 * Stays null until the load returns a non-empty list; the type button checks for this before
	 * it opens the picker.
	 */
	private List<LookUpNormal> list_agentFee;
	private MobileFeeTypeAdapter agentFeeTypeAdapter;
	
	private Send_SMS send_sms;

	/**
	 * True while a MyPayAsync is in flight, so pay() refuses to start a second payment.
	 */
	private boolean isLoading = false;
	/**
	 * Copied from the loaded MercInfo; it decides whether the history-cost link is shown.
	 */
	private boolean isAdmin = false;
	
	/**
	 * payCode and payMoney are the chosen tool's code and balance, set by the default choice or by
	 * onItemClick. merID identifies the merchant in every service call.
	 */
	private String name, info, meracc,logourl,merID,payCode,payMoney,payName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mobilepaydetial);
		super.onCreate(savedInstanceState);
	}

	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ll_back = (LinearLayout)findViewById(R.id.ll_header_back);
		
		iv_icon = (ImageView)findViewById(R.id.iv_mobilepaydetail_icon);
		tv_name = (TextView)findViewById(R.id.tv_mobilepaydetail_name);
		tv_info = (TextView)findViewById(R.id.tv_mobilepaydetail_info);
		tv_totalamt = (TextView)findViewById(R.id.tv_mobilepaydetail_totalamt);
		tv_historycost = (TextView)findViewById(R.id.tv_mobilepaydetail_historycost);
		
		et_money = (EditText)findViewById(R.id.et_mobilepaydetail_money);
		bt_type = (Button)findViewById(R.id.bt_mobilepaydetail_type);
		et_pwd = (EditText)findViewById(R.id.et_mobilepaydetail_password);
		bt_confirm = (Button)findViewById(R.id.bt_mobilepaydetail_confirm);
		
		send_sms = (Send_SMS) findViewById(R.id.send_sms);
	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_type.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		tv_historycost.setOnClickListener(this);

		et_money.addTextChangedListener(Util.IsMoney(et_money));
	}

	protected void initData() {
		// The SMS widget needs the server URL and session token so it can request codes itself;
		// MyPayAsync later reads the entered code from it.
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("MobilePayment");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		// When SMS sending is switched off the widget is hidden, but it is still queried when the
		// payment is sent.
		if (!Const.isSend_SMS) {
			send_sms.setVisibility(View.GONE);
		}
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("移动支付");
		
		adaptView();
		getInfo2show();
	}
	
	@SuppressWarnings("deprecation")
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_3, 1, et_money, 54.0F, 54.0F);
		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, bt_type, R.drawable.input_icon_5, 54.0F, 54.0F, R.drawable.arrow, 28.0F, 46.0F);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_pwd, 54.0F, 56.0F);
		AdaptViewUitl.AdaptSmallView(this, iv_icon, 200.0F, 200.0F, "LinearLayout");
	}
	
	private ImageLoader imageLoader;
	
	/**
	 * The intent extras are kept in fields because the background task and the payment flow both
	 * read them later.
	 */
	private void getInfo2show() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		info = intent.getStringExtra("info");
		meracc = intent.getStringExtra("meracc");
		logourl = intent.getStringExtra("logourl");
		merID = intent.getStringExtra("merID");
		
		new AsyncTask<Void, Void, ComResult>() {

			private ComResult comResult_type;
			
			@Override
			protected void onPreExecute() {
				showDialog(1);
				
				// The loader is set up on the UI thread before the background work, so the logo
				// can be displayed in onPostExecute.
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(MobilePaymentDetailActivity.this));// 初始化
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				super.onPostExecute(result);
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						MercInfo mercinfo = (MercInfo) obj;
						imageLoader.displayImage(logourl, iv_icon);// 加载网络图片到imageView中
						tv_name.setText(name);
						// The literal text "null" is treated like an empty value, so the
						// description row is hidden instead of showing that word.
						if("null".equals(info) || TextUtils.isEmpty(info))
						{
							tv_info.setVisibility(View.GONE);
						}
						else {
							tv_info.setText(info);
						}
						tv_totalamt.setText(mercinfo.getTotalAmt()+"元");
						isAdmin = mercinfo.isAdmin();
						
					}
					else
					{
						Toast.makeText(MobilePaymentDetailActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					// An expired session clears the stored session cookie, redirects to login with
					// the mobile payment code, and closes this screen.
					if(result.IsNeedLogin()){
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.MobilePayment.GetCode(), null);
						finish();
					}
					else
					{
						Toast.makeText(MobilePaymentDetailActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				// Runs after both branches, so on a failed load isAdmin keeps its false default
				// and the history link stays hidden.
				if (isAdmin) {
					tv_historycost.setVisibility(View.VISIBLE);
				}
				else {
					tv_historycost.setVisibility(View.GONE);
				}
				
				// The first pay tool becomes the default choice, so payCode and payMoney are set
				// before the user opens the picker. An empty list leaves no default choice.
				if(comResult_type!=null && comResult_type.isSuccess())
				{
					Object obj = comResult_type.getObject();
					if(obj != null && !((List<LookUpNormal>) obj).isEmpty()){
						list_agentFee = (List<LookUpNormal>) obj;
						
						bt_type.setText(list_agentFee.get(0).getK());
						payCode = list_agentFee.get(0).getV();
						payMoney = list_agentFee.get(0).getM();
					}
				}
				else {
					Toast.makeText(MobilePaymentDetailActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {

				IMobilePayService iMobilePayService = new MobilePayServiceImpl(
						GetServerUrl(), MobilePaymentDetailActivity.this);
				ComResult comResult = iMobilePayService.GetMercInfo(
						GetToken(), merID);
				
				IAgentFeeService iAgentFeeService = new AgentFeeServiceImpl(
						GetServerUrl(), MobilePaymentDetailActivity.this);
				comResult_type = iAgentFeeService.GetPayToolsSimpleInfo(
						GetToken(), "");
				
				return comResult;
			}

		}.execute();
	}

	/**
	 * Builds a popup that is as wide as the screen and lists the pay tools. The adapter gets
	 * clickPosition so the current choice is marked.
	 */
	private void showPop(List<LookUpNormal> list) {
		View view = LayoutInflater.from(MobilePaymentDetailActivity.this)
				.inflate(R.layout.schoolcard_popwindow_listview, null);
		TextView text = (TextView) view.findViewById(R.id.tv_popwindow_title);
		text.setText("请选择支付方式");
		lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		pop = ShowPopupWindowUtil.getInstance().show(
				MobilePaymentDetailActivity.this, lv_popup, view, lv_popup,
				width, 20);

		agentFeeTypeAdapter = new MobileFeeTypeAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(agentFeeTypeAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The choice is read from the tapped row's text views, trimmed, not from list_agentFee, so
		// the values are exactly what the row shows.
		pop.dismiss();
		clickPosition = position;
		
		TextView tv_name = (TextView) view
				.findViewById(R.id.tv_searchtype_typename);
		TextView tv_code = (TextView) view
				.findViewById(R.id.tv_searchtype_typecode);
		TextView tv_money = (TextView) view
				.findViewById(R.id.tv_searchtype_money);
		
		String info = tv_name.getText().toString().trim();
		String code = tv_code.getText().toString().trim();
		String money = tv_money.getText().toString().trim();
		
		payCode = code;
		payName = info;
		payMoney = money;
		
		bt_type.setText(info);

		// Rebuilds the adapter with the new clickPosition so the marked row follows the choice.
		agentFeeTypeAdapter = new MobileFeeTypeAdapter(this, list_agentFee, clickPosition, pop);
		lv_popup.setAdapter(agentFeeTypeAdapter);
	}

	/**
	 * Both amount and password must be non-empty. Nothing is sent unless payMoney is non-empty.
	 * For example, with payMoney "50.00" an amount of "60" gives 60 > 50, so the user sees "余额不足"
	 * and nothing is sent. A balance of "未知" skips the comparison and goes straight to sending.
	 */
	private void pay() {
		String str_money = et_money.getText().toString().trim();
		String str_pwd = et_pwd.getText().toString().trim();

		if (TextUtils.isEmpty(str_money) || TextUtils.isEmpty(str_pwd)) {
			Toast.makeText(MobilePaymentDetailActivity.this, "金额和密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			if (!TextUtils.isEmpty(payMoney)) {
				if(!"未知".equals(payMoney))
				{
					if(Double.parseDouble(str_money)>Double.parseDouble(payMoney))
					{
						Toast.makeText(MobilePaymentDetailActivity.this, "余额不足",
								Toast.LENGTH_SHORT).show();
					}
					else {
						if (!isLoading) {
							
							new MyPayAsync(str_money, str_pwd, payCode, meracc).execute();
						} else {
							Toast.makeText(MobilePaymentDetailActivity.this, "正在加载",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				else {
					if (!isLoading) {
						
						new MyPayAsync(str_money, str_pwd, payCode, meracc).execute();
					} else {
						Toast.makeText(MobilePaymentDetailActivity.this, "正在加载",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Carries the amount, password and pay tool code captured when confirm was tapped, so later
	 * edits to the form do not change a payment in flight.
	 */
	private class MyPayAsync extends AsyncTask<Void, Void, ComResult> {
		private String str_money, str_pwd, payType, merAcc;

		public MyPayAsync(String str_amt, String str_pwd, String payType, String merAcc) {
			this.str_money = str_amt;
			this.str_pwd = str_pwd;
			this.payType = payType;
			this.merAcc = merAcc;
		}

		@Override
		protected void onPreExecute() {
			showDialog(1);
			// Set on the UI thread before the background work starts, so a second tap on confirm
			// already sees the flag.
			isLoading = true;
			
			
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ComResult result) {
			dialogDismiss();
			isLoading = false;

			if (result.isSuccess()) {
				// On success the dialog's button closes this screen. A failure dialog gets no
				// handler, so the form stays open for another try.
				openDialog("移动支付", result.getMessage(),
						R.drawable.schoolcard_right, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						});
			} else {
				openDialog("移动支付", result.getMessage(),
						R.drawable.schoolcard_error, null);
			}
			super.onPostExecute(result);
		}

		@Override
		protected ComResult doInBackground(Void... params) {

			// The SMS code is read at send time and passed as the last argument of DoMercPay,
			// along with the merchant id and the chosen pay tool code.
			String strsms = send_sms.Get_SMS_MG();

			IMobilePayService iMobilePayService = new MobilePayServiceImpl(
					GetServerUrl(), MobilePaymentDetailActivity.this);
			ComResult comResult = iMobilePayService.DoMercPay(
					GetToken(), merID, payType, str_pwd, str_money, "",
					strsms);
			return comResult;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.tv_mobilepaydetail_historycost:
			Intent intent = new Intent();
			// The history screen receives only the merchant id.
			intent.setClass(this, MobilePayHisCost.class);
			intent.putExtra("merID", merID);
			startActivity(intent);
			break;
		case R.id.bt_mobilepaydetail_type:
			// The picker opens only after the pay tools have loaded; otherwise the user sees an
			// error toast.
			if (list_agentFee != null && !list_agentFee.isEmpty()) {
				showPop(list_agentFee);
			} else {
				Toast.makeText(MobilePaymentDetailActivity.this, "获取数据异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_mobilepaydetail_confirm:
			pay();
			break;
		default:
			break;
		}
	}
}
