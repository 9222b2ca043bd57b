/*
 * Shows the details of one pending fee passed in the intent, and leads on to payment. initData
 * reads the title and the PayTuitionContent record from the extras and fills the text views. The
 * memo line joins two memo fields and is hidden when the joined text is empty. The pay button
 * forwards the same record to PayTuitionFeeActivity with a new title and closes this screen, so
 * going back from the payment screen does not return here.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.core.domain.PayTuitionContent;

/**
 * <p>
 * 【待缴费详情】
 * </p>
 * 
 */

public class PayTuition_DetailActivity extends SuperActivity implements View.OnClickListener {

	/**
	 * Text views for the header and for each fee field, filled once in initData.
	 */
	private TextView tv_memo, tv_item_name, tv_time, tv_sno, tv_amont, tv_orderid, tv_title;
	private String headTitle, currentmemo;
	private PayTuitionContent paytuition;
	private ImageView iv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private Button bt_confirm;
	private LinearLayout ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paytuition_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		tv_item_name = (TextView) findViewById(R.id.tv_item_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_amont = (TextView) findViewById(R.id.tv_amont);
		tv_sno = (TextView) findViewById(R.id.tv_sno);
		tv_orderid = (TextView) findViewById(R.id.tv_orderid);
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		bt_confirm = (Button) findViewById(R.id.bt_paytuition);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		headTitle = in.getExtras().getString("HeadTitle");
		// The record must be in the extras under "paytuition", as PayTuitionActivity puts it;
		// getExtras() must be non-null.
		paytuition = (PayTuitionContent) in.getExtras().getSerializable("paytuition");
		tv_title.setText(headTitle);
		tv_item_name.setText(paytuition.getPayName());
		tv_time.setText(paytuition.getYear());
		tv_sno.setText(paytuition.getSno());
		tv_amont.setText(paytuition.getAmount());
		// With Java string concatenation, a null memo becomes the text "null", so the memo view is
		// hidden only when both parts are empty; for example, "" and "" give "" (hidden), while
		// "A" and "" show "A".
		currentmemo = paytuition.getMemo1() + paytuition.getMemo2();
		if (TextUtils.isEmpty(currentmemo)) {
			tv_memo.setVisibility(View.GONE);
		} else {
			tv_memo.setText(currentmemo);
		}
		tv_orderid.setText(paytuition.getOrderID());
	}

	private void adaptView() {
		adapterView(false);
	
		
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

		case R.id.bt_paytuition:
			// The record and a payment title are forwarded; the record must still be serializable
			// for the extra.
			Intent in = new Intent(PayTuition_DetailActivity.this, PayTuitionFeeActivity.class);
			in.putExtra("paytuition", paytuition);
			in.putExtra("HeadTitle", "支付");
			startActivity(in);
			// Finishing after startActivity removes this screen from the back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
