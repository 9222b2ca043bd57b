/*
 * Shows the details of one collection fee and hands it off to AgentFeePayActivity for payment. The
 * "id" and "type" extras are read into item_id and type, and a background AsyncTask fetches either
 * a select-fee detail or a fee-term detail. On the UI thread, the result fills the views through
 * showUncalledFee, or shows an empty layout or an error dialog. The fields that method stores
 * (merc, detail_id, name, money) are later forwarded by onClick, and isLoading blocks that
 * hand-off while the fetch runs.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.utils.AgentFeePayActivityManager;
import brameza.common.utils.LogUtil;
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.AgentFee;
import brameza.core.domain.ComResult;
import brameza.core.service.AgentFeeServiceImpl;

public class AgentFeeDetailActivity extends SuperActivity implements
		View.OnClickListener {
	
	// ----------------------Fields----------------------
	private final int MUST_PAY = 0;
	private final int SELECT_PAY = 1;
	private final int ALREADY_PAY = 2;
	private final int OUT_PAY = 3;

	/**
	 * Static, so it is shared by every instance of this screen and overwritten each time getInfo
	 * runs. A value of -1 means no id was passed.
	 */
	private static int item_id;
	private int type;
	private String merc;
	private ImageButton ib_back, ib_type;
	private ImageView iv_title;
	private TextView tv_title;
	private LinearLayout ll_title, ll_back;

	private TextView tv_proname, tv_startTime, tv_endTime, tv_merc, tv_mercName,
			tv_feetermname, tv_amount,tv_realamount;
	private LinearLayout ll_realamount;
	private View line;
	private Button bt_confirm;
	private LinearLayout ll_null;
	private ScrollView sv;
	
	/**
	 * detail_id, name and money are set only by showUncalledFee, so they stay at their defaults
	 * until a fetch succeeds with an object.
	 */
	private int detail_id;
	private String name;
	private float money;
	/**
	 * True from onPreExecute until onPostExecute, and checked by onClick before it opens the
	 * payment screen.
	 */
	private boolean isLoading = false;

	private String TAG = "AgentFeeDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		AgentFeePayActivityManager.getInstance().addActivity(this);
		
		setContentView(R.layout.agentfee_detail);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Both extras default to -1 when missing, which getDataFromWeb and showUncalledFee then treat
	 * as described at their own code.
	 */
	private void getInfo() {
		Intent intent = getIntent();
		
		int _id = intent.getIntExtra("id", -1);
		int current_checkedId = intent.getIntExtra("type", -1);
		
		item_id = _id;
		type = current_checkedId;
		LogUtil.i(TAG, "item_id的值:" + item_id);
		LogUtil.i(TAG, "current_checkedId的值:" + type);
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		tv_proname = (TextView) findViewById(R.id.tv_agent_detail_proname);
		tv_startTime = (TextView) findViewById(R.id.tv_agent_detail_starttime);
		tv_endTime = (TextView) findViewById(R.id.tv_agent_detail_endtime);
		tv_merc = (TextView) findViewById(R.id.tv_agent_detail_merc);
		tv_mercName = (TextView) findViewById(R.id.tv_agent_detail_mercname);
		tv_feetermname = (TextView) findViewById(R.id.tv_agent_detail_feetermname);
		tv_amount = (TextView) findViewById(R.id.tv_agent_detail_amount);
		tv_realamount = (TextView)findViewById(R.id.tv_agent_detail_realamount);
		ll_realamount = (LinearLayout)findViewById(R.id.ll_agent_detail_realamount);
		line = findViewById(R.id.v_agent_detail_realamount);
		bt_confirm = (Button) findViewById(R.id.bt_agent_detail_confirm);
		
		ll_null = (LinearLayout)findViewById(R.id.ll_null);
		sv = (ScrollView)findViewById(R.id.sv_detail_content);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setMyTitle("代收费");
		adaptView();
		getInfo();
		fillData();
	}

	private void setMyTitle(String title) {
		iv_title.setVisibility(View.INVISIBLE);
		ll_title.setVisibility(View.VISIBLE);
		ib_type.setVisibility(View.INVISIBLE);
		tv_title.setText(title);
	}

	private void adaptView() {
		adapterView(false);
	}
	
	private void fillData(){
		// The service call runs in doInBackground off the UI thread, and every view change happens
		// in onPreExecute and onPostExecute on the UI thread.
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				showDialog(1);
				isLoading = true;
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				dialogDismiss();
				isLoading = false;
				super.onPostExecute(comResult);
				// A successful result with a null object hides the scroll view, shows ll_null and
				// toasts the server message. A failed result opens an error dialog with that
				// message instead.
				if (comResult.isSuccess()) {

					Object obj = comResult.getObject();
					if (obj != null) {
						AgentFee agentFee = (AgentFee) obj;
						showUncalledFee(agentFee);
					} else {
						sv.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
						Toast.makeText(AgentFeeDetailActivity.this,
								comResult.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					openDialog("代收费",comResult.getMessage(),R.drawable.schoolcard_error,null);
				}

			}

			@Override
			protected ComResult doInBackground(Void... params) {
				IAgentFeeService service = new AgentFeeServiceImpl(
						GetServerUrl(), AgentFeeDetailActivity.this);
				ComResult comResult = getDataFromWeb(service);
				return comResult;
			}

		}.execute();
		
	}
	
	/**
	 * Returns null without calling the service when item_id is -1. Type 1 uses GetSelectFeeDetail,
	 * and types 0, 2, 3 or any other value use GetFeeTermDetail.
	 */
	private ComResult getDataFromWeb(IAgentFeeService service) {
		ComResult comResult = null;
		if (item_id != -1) {
			if (type == SELECT_PAY) {
				comResult = service.GetSelectFeeDetail(GetToken(), item_id);
			} else {
				comResult = service.GetFeeTermDetail(GetToken(), item_id);
			}
		}
		return comResult;
	}

	/**
	 * The confirm button is shown first and then hidden for ALREADY_PAY and OUT_PAY. Only
	 * SELECT_PAY takes money from getAmount, while every other type uses getRawAmount. For
	 * example, type 2 with a raw amount of 100 and a real amount of 80 shows both rows, hides the
	 * button and sets money to 100.
	 */
	private void showUncalledFee(AgentFee agentFee) {
		bt_confirm.setVisibility(View.VISIBLE);
		if(type==SELECT_PAY){
			ll_realamount.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			tv_amount.setText(agentFee.getAmount()+"元");
			money = agentFee.getAmount();
		}else if(type==ALREADY_PAY){
			bt_confirm.setVisibility(View.GONE);
			ll_realamount.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tv_amount.setText(agentFee.getRawAmount()+"元");
			tv_realamount.setText(agentFee.getRealAmount()+"元");
			money = agentFee.getRawAmount();
		}else if(type == OUT_PAY){
			bt_confirm.setVisibility(View.GONE);
			ll_realamount.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			tv_amount.setText(agentFee.getRawAmount()+"元");
			money = agentFee.getRawAmount();
		}else{
			ll_realamount.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			tv_amount.setText(agentFee.getRawAmount()+"元");
			money = agentFee.getRawAmount();
		}
		// The fee name fills two views and is also kept in name for the payment hand-off.
		tv_proname.setText(agentFee.getName());
		detail_id = agentFee.getId();
		tv_startTime.setText(agentFee.getStartDate());
		tv_endTime.setText(agentFee.getEndDate());
		merc = agentFee.getMerc();
		tv_mercName.setText(agentFee.getMercName());
		tv_feetermname.setText(agentFee.getName());
		name = agentFee.getName();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_agent_detail_confirm:
			// Pressing confirm while the fetch runs only shows a toast asking the user to retry.
			// After loading finishes, the stored fields are passed on as extras.
			if(!isLoading){
				Intent intent = new Intent(this,AgentFeePayActivity.class);
				intent.putExtra("merc", merc);
				intent.putExtra("detail_id", detail_id);
				intent.putExtra("name", name);
				intent.putExtra("money", money);
				// The same type code is forwarded so the payment screen receives the code this
				// screen was opened with.
				intent.putExtra("type", type);
				Log.e("AgentFeeDetailActivity", "merc:" + merc);
				startActivity(intent);
			}else{
				Toast.makeText(AgentFeeDetailActivity.this, "正在加载数据，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			break;
		// Both the header back layout and its image button just close this screen.
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		
		}
	}
}
