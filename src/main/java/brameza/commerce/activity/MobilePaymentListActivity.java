/*
 * Shows the details of one payment record. The intent carries the record id and a tag. The tag
 * picks both the labels of the left column and whether the record is fetched as a customer order
 * or a merchant order. A background task fetches an Orders object, and setResult writes its fields
 * into the text views and colours the status line.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Orders;
import brameza.core.service.MobilePayServiceImpl;

public class MobilePaymentListActivity extends SuperActivity implements View.OnClickListener {
	
	//控件
	private ImageButton ib_back,ib_type;
	private LinearLayout ll_back;
	private TextView tv_title,tv_amt,tv_time,tv_account,tv_name,tv_sn,tv_state,tv_left_name,tv_left_account;
	private ImageView iv_title;
	
	/**
	 * Both come from the intent in initData and are read again by the background task and its
	 * result handler.
	 */
	private String id;
	private String tag;
	
	/**
	 * The two tag values that the intent's "tag" extra is matched against.
	 */
	private static String CUSORDER_TAG = "CusOrder";
	private static String MercOrders_TAG = "MercOrders";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mobilepaymentlist);
		super.onCreate(savedInstanceState);
	}

	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		
		tv_amt = (TextView) findViewById(R.id.tv_mobilepaylist_amt);
		tv_time = (TextView) findViewById(R.id.tv_mobilepaylist_time);
		tv_account = (TextView) findViewById(R.id.tv_mobilepaylist_account);
		tv_name = (TextView) findViewById(R.id.tv_mobilepaylist_name);
		tv_sn = (TextView) findViewById(R.id.tv_mobilepaylist_sn);
		tv_state = (TextView) findViewById(R.id.tv_mobilepaylist_state);
		
		tv_left_name = (TextView) findViewById(R.id.tv_mobilepaylist_left_name);
		tv_left_account = (TextView) findViewById(R.id.tv_mobilepaylist_left_account);
		
	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("流水详情");
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		tag = intent.getStringExtra("tag");
		
		// A customer order is shown against the merchant it was paid to. Any other tag labels the
		// counterpart as the payer.
		if (tag.equals(CUSORDER_TAG)) {
			tv_left_name.setText("商户名称");
			tv_left_account.setText("商户帐号");
		} else {
			tv_left_name.setText("付款人 ");
			tv_left_account.setText("付款帐号");
		}
		
		adaptView();
		getInfo2show();
	}

	private void adaptView() {
		adapterView(false);
	}

	private void getInfo2show() {
		new AsyncTask<Void, Void, ComResult>(){

			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				
				if(result.isSuccess()){
					
					// Both tags handle the result the same way; a result that succeeds under any
					// other tag leaves the screen unfilled.
					if(tag.equals(CUSORDER_TAG)){
						Object obj = result.getObject();
						if(obj!=null){
							Orders orders = (Orders) obj;
							setResult(orders);
							
						}else {
							Toast.makeText(MobilePaymentListActivity.this, result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else if(tag.equals(MercOrders_TAG)){
						Object obj = result.getObject();
						if(obj!=null){
							Orders orders = (Orders) obj;
							setResult(orders);
							
						}else {
							Toast.makeText(MobilePaymentListActivity.this, result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					// An expired session clears the stored session cookie, redirects to login with
					// the mobile payment code, and closes this screen.
					if(result.IsNeedLogin()){
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.MobilePayment.GetCode(), null);
						finish();
					}
					else
					{
						Toast.makeText(MobilePaymentListActivity.this, result.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				super.onPostExecute(result);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				IMobilePayService iMobilePayService = new MobilePayServiceImpl(GetServerUrl(), MobilePaymentListActivity.this);
				ComResult result = null;
				// Each tag selects its own service call for the same record id.
				if(tag.equals(CUSORDER_TAG)){
					result = iMobilePayService.GetCusOrder(GetToken(), id);
				}else if(tag.equals(MercOrders_TAG)){
					result = iMobilePayService.GetMercOrder(GetToken(), id);
				}
				return result;
			}
			
		}.execute();
	}
	
	/**
	 * Every text field is trimmed before it is shown, and the amount gets the 元 suffix. Only
	 * status "0" counts as success and is shown in the success colour. Any other value, null
	 * included, is shown as "交易失败" in the failure colour.
	 */
	private void setResult(Orders orders){
		
		tv_amt.setText(orders.getAmt().trim()+"元");
		tv_time.setText(orders.getDate().trim());
		tv_account.setText(orders.getAcc().trim());
		tv_name.setText(orders.getName().trim());
		tv_sn.setText(orders.getSn().trim());
		String status = orders.getStatus();
		if("0".equals(status)){
			tv_state.setTextColor(getResources()
					.getColor(R.color.font_sucess_color));
			tv_state.setText("交易成功");
		}else {
			tv_state.setTextColor(getResources()
					.getColor(R.color.font_failt_color));
			tv_state.setText("交易失败");
		}
		
	}
	
	/**
	 * Both back controls just close the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		}
	}
}
