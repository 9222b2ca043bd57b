/*
 * Shows the details of one payment record chosen on the list screen. initData fills each labelled
 * row from the intent extras that screen put in. Each row is an included layout whose left
 * TextView holds the label and whose right one holds the value. A Status of "0" is shown in the
 * success colour, and any other value in the failure colour. handlerwdy can refill the same fields
 * from a JSON reply carried in a message, or show an error dialog.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.R;

/**
 * 
 * 交易记录点击详情
 * */
public class PaymentQuery_DetailActivity extends SuperActivity implements View.OnClickListener {

	private ImageView iv_title; // 主页标题图标ImageView
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;

	private LinearLayout ll_back; // 回退

	private TextView tv_paymentquery_detail_name_right;// 交易名称

	private TextView tv_paymentquery_detail_time_right;// 交易时间


	private TextView tv_paymentquery_detail_transjnl_right;// 交易流水号

	/**
	 * These string fields hold the intent extras exactly as they were received.
	 */
	private String jnl;

	private TextView tv_paymentquery_detail_paytool_right;// 支付工具

	private TextView tv_paymentquery_detail_receptname_right;// 收款方名称


	private String recname;// 收款方 名称

	private TextView tv_paymentquery_detail_name_left;// 交易名称

	private TextView tv_paymentquery_detail_time_left;// 交易时间

	private TextView tv_paymentquery_detail_transjnl_left;// 交易流水号

	private TextView tv_paymentquery_detail_paytool_left;// 支付工具

	private TextView tv_paymentquery_detail_receptname_left;// 收款方 名称

	private TextView tv_paymentquery_detail_amt;// 交易金额

	private TextView tv_paymentquery_detail_state;// 交易状态

	private String amt;

	private String status;

	/**
	 * Created while the activity is being constructed, so it handles messages on the main thread.
	 * A message with what 0 carries a "comResult" JSON string, and a message with what 1 carries
	 * an error text under "msg".
	 */
	Handler handlerwdy = new Handler() {

		private boolean success;

		public void handleMessage(Message message) {

			switch (message.what) {
			case 0:

				success = message.getData().getBoolean("success");
				success=true;
				
				if (success) {

					try {
						JSONObject jsonObject = new JSONObject(message.getData()
								.getString("comResult"));
						// org.json returns the text "null" from getString for a JSON null, so this
						// comparison skips replies without a record. "obj" is parsed again because
						// its value is itself read as a JSON string.
						if(!jsonObject.getString("obj").equals("null")){
							JSONObject json=new JSONObject(jsonObject.getString("obj"));
							tv_paymentquery_detail_time_right.setText(json
									.getString("TradeTime"));

							tv_paymentquery_detail_name_right.setText(json
									.getString("TradeName"));

							tv_paymentquery_detail_transjnl_right.setText(json
									.getString("Jnl"));

							// The amount is shown as received, followed by the yuan sign. For
							// example, "12.50" becomes "12.50元".
							tv_paymentquery_detail_amt.setText(json.getString("Amt")+"元");


							// Only the exact string "0" counts as success. A missing Status key
							// throws JSONException, and the fields set before it keep their new
							// values.
							if(json.getString("Status").equals("0")){
								tv_paymentquery_detail_state.setTextColor(getResources()
										.getColor(R.color.font_sucess_color));
								tv_paymentquery_detail_state.setText("交易成功");
							}else{
								tv_paymentquery_detail_state.setTextColor(getResources()
										.getColor(R.color.font_failt_color));
								tv_paymentquery_detail_state.setText("交易失败");
							}
							// A RecName of JSON null is shown as 保密 instead of the text "null".
							if(json
									.getString("RecName").equals("null")){
								tv_paymentquery_detail_receptname_right.setText("保密");
							}else{
								tv_paymentquery_detail_receptname_right.setText(json
										.getString("RecName"));
							}
						}
						
					} catch (JSONException e) {

						e.printStackTrace();
					}
					dialogDismiss();
				} else {
					// The dialog is only opened while the activity is not finishing, because a
					// dialog shown on a closing window can fail.
					if (!isFinishing()) {
						dialogDismiss();
						openDialog("支付详情", message.getData().getString("msg"),
								R.drawable.schoolcard_error);
					}
				}
				break;
			case 1:
				if (!isFinishing()) {
					dialogDismiss();
					openDialog("支付详情", message.getData().getString("msg"),
							R.drawable.schoolcard_error);
				}
				break;

			default:
				break;
			}
		};
	};

	private String tradename;

	private String tradetime;

	private String tradeway;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.paymentquery_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		// Every row reuses the same child ids, so the lookup goes through the row container first.
		// A bare findViewById(R.id.tv_table_item_right) would return the first matching row.
		tv_paymentquery_detail_time_right = (TextView) findViewById(R.id.tv_paymentquery_detail_time).
				findViewById(R.id.tv_table_item_right);
		tv_paymentquery_detail_name_right = (TextView) findViewById(R.id.tv_paymentquery_detail_name).
				findViewById(R.id.tv_table_item_right);
		tv_paymentquery_detail_transjnl_right = (TextView) findViewById(R.id.tv_paymentquery_detail_transjnl).
				findViewById(R.id.tv_table_item_right);
		tv_paymentquery_detail_receptname_right = (TextView) findViewById(R.id.tv_paymentquery_detail_receptname).
				findViewById(R.id.tv_table_item_right);

		tv_paymentquery_detail_time_left = (TextView) findViewById(R.id.tv_paymentquery_detail_time).
				findViewById(R.id.tv_table_item_left);
		tv_paymentquery_detail_name_left = (TextView) findViewById(R.id.tv_paymentquery_detail_name).
				findViewById(R.id.tv_table_item_left);
		tv_paymentquery_detail_transjnl_left = (TextView) findViewById(R.id.tv_paymentquery_detail_transjnl).
				findViewById(R.id.tv_table_item_left);
		tv_paymentquery_detail_receptname_left = (TextView) findViewById(R.id.tv_paymentquery_detail_receptname).
				findViewById(R.id.tv_table_item_left);
		tv_paymentquery_detail_amt = (TextView) findViewById(R.id.tv_paymentquery_detail_amt);
		tv_paymentquery_detail_state = (TextView) findViewById(R.id.tv_paymentquery_detail_state);
		tv_paymentquery_detail_paytool_right = (TextView) findViewById(R.id.tv_paymentquery_detail_paytool).
				findViewById(R.id.tv_table_item_right);
		tv_paymentquery_detail_paytool_left = (TextView) findViewById(R.id.tv_paymentquery_detail_paytool).
				findViewById(R.id.tv_table_item_left);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("支付详情");
		tv_paymentquery_detail_time_left.setText("交易时间");
		tv_paymentquery_detail_name_left.setText("交易名称");
		tv_paymentquery_detail_transjnl_left.setText("订单号");
		tv_paymentquery_detail_paytool_left.setText("支付工具");
		tv_paymentquery_detail_receptname_left.setText("收款方");
		// The intent must carry extras, using the same keys the list screen puts in.
		jnl = getIntent().getExtras().getString("jnl");
		amt= getIntent().getExtras().getString("Amt");
		status=getIntent().getExtras().getString("Status");
		tradename=getIntent().getExtras().getString("TradeName");
		tradetime=getIntent().getExtras().getString("TradeTime");
		recname=getIntent().getExtras().getString("RecName");
		tradeway=getIntent().getExtras().getString("TradeWay");

		tv_paymentquery_detail_transjnl_right.setText(jnl);//交易流水号
		tv_paymentquery_detail_time_right.setText(tradetime);// 交易时间
		tv_paymentquery_detail_name_right.setText(tradename);//交易名称
		tv_paymentquery_detail_amt.setText(amt+"元");//交易金额
		//交易状态
		if(status.equals("0")){
			tv_paymentquery_detail_state.setTextColor(getResources()
					.getColor(R.color.font_sucess_color));
			tv_paymentquery_detail_state.setText("交易成功");
		}else{
			tv_paymentquery_detail_state.setTextColor(getResources()
					.getColor(R.color.font_failt_color));
			tv_paymentquery_detail_state.setText("交易失败");
		}

		tv_paymentquery_detail_paytool_right.setText(tradeway);//支付方式
		tv_paymentquery_detail_receptname_right.setText(recname);//收款方名称
		adaptView();
	}

	/** 调整控件 */

	private void adaptView() {
		adapterView(false);
	}

	/**
	 * 重写的back监听方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation and still passes the key to the superclass.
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
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		}
	}

}
