/*
 * Pays one pending fee with a password. initData runs adaptView, getInfo and fillData in that
 * order: getInfo reads the title and the fee record from the intent, and fillData shows the
 * record's year and amount and seeds the payment-method list with one bank-card entry. The confirm
 * button requires a non-empty password and uses isloading to block a second submission until the
 * background payment call returns. Success shows an alert whose button returns to
 * MainFragmentActivity; failure opens an error dialog. Two popups let the user pick a payment
 * method and a fee item, and onItemClick tells them apart by ListView id and records the chosen
 * row.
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

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AgentFeeTypeAdapter;
import brameza.commerce.adapter.AgentFeeTypeContentAdapter;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.IService.ISynPayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.PayTuitionContent;
import brameza.core.service.SynPayService;

/**
 * <p>
 * 【缴费支付】
 * </p>
 * 
 */

public class PayTuitionFeeActivity extends SuperActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton ib_back, ib_type;
	private ImageView iv_title, iv_arrow;
	private TextView tv_title;
	private LinearLayout ll_back, ll_title, ll_onetype, ll_moretype, ll_moretype_click;
	private TextView tv_name, tv_money, tv_onetype_name, tv_onetype_money, tv_onetype_code, tv_moretype_name,
			tv_moretype_money, tv_moretype_code;
	private ListView lv_popup, lv_popup2;
	private Button bt_type, bt_confirm;
	private EditText et_pwd;
	/**
	 * payName and payCode are set from the method popup, and payName2, payCode2 and payMoney2 from
	 * the item popup; payType is fixed to "xf" in getInfo.
	 */
	private String headTitle, payName, payCode, payName2, payCode2, payMoney2, payType;
	/**
	 * Fee record from the intent; its order ID, package ID, code and amount form the payment
	 * request.
	 */
	private PayTuitionContent paytuition;

	private PopupWindow pop, pop2;
	/**
	 * Starts empty and gets its entry in fillData; while it is empty, tapping bt_type shows a
	 * toast instead of a popup.
	 */
	private List<LookUpNormal> list_agentFee = new ArrayList<LookUpNormal>();
	private List<LookUpNormal> list_agentFee2;
	private AgentFeeTypeAdapter agentFeeTypeAdapter;
	private AgentFeeTypeContentAdapter agentFeeTypeContentAdapter;
	/**
	 * Row index last chosen in each popup, passed to the popup adapters when they are built.
	 */
	private int clickPosition = 0, clickPosition2 = 0;
	/**
	 * Set just before pay starts and cleared in onPostExecute, so only one payment request is in
	 * flight at a time.
	 */
	private boolean isloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paytuitionfee);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 
	 * (读取传入的标题和缴费信息)
	 * 
	 * @Title: getInfo
	 */
	private void getInfo() {
		getIntent();
		Intent in = getIntent();
		headTitle = in.getExtras().getString("HeadTitle");
		// The sender must put a PayTuitionContent under "paytuition", as PayTuition_DetailActivity
		// does; getExtras() must be non-null.
		paytuition = (PayTuitionContent) in.getExtras().getSerializable("paytuition");
		tv_title.setText(headTitle);
		payType = "xf";
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
		bt_type = (Button) findViewById(R.id.bt_paytuition_type);
		et_pwd = (EditText) findViewById(R.id.et_paytuition_password);
		bt_confirm = (Button) findViewById(R.id.bt_paytuition_confirm);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		tv_name = (TextView) findViewById(R.id.tv_paytuition_name);
		tv_money = (TextView) findViewById(R.id.tv_paytuition_money);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);

		tv_onetype_name = (TextView) findViewById(R.id.tv_paytuition_onetype_name);
		tv_onetype_money = (TextView) findViewById(R.id.tv_paytuition_onetype_money);
		tv_onetype_code = (TextView) findViewById(R.id.tv_paytuition_onetype_code);
		tv_moretype_name = (TextView) findViewById(R.id.tv_paytuition_moretype_name);
		tv_moretype_money = (TextView) findViewById(R.id.tv_paytuition_moretype_money);
		tv_moretype_code = (TextView) findViewById(R.id.tv_paytuition_moretype_code);
		ll_onetype = (LinearLayout) findViewById(R.id.ll_paytuition_onetype);
		ll_moretype = (LinearLayout) findViewById(R.id.ll_paytuition_moretype);
		ll_moretype_click = (LinearLayout) findViewById(R.id.ll_paytuition_moretype_click);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_type.setOnClickListener(this);
		ll_moretype_click.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// headTitle is not read yet at this point, so getInfo sets the title text again
		// afterwards.
		setMyTitle(headTitle);
		adaptView();
		// getInfo has to run before fillData, because fillData reads paytuition.
		getInfo();
		fillData();
	}

	/**
	 * 
	 * (设置标题)
	 * 
	 * @Title: setMyTitle
	 */
	private void setMyTitle(String text) {
		iv_title.setVisibility(View.INVISIBLE);
		ll_title.setVisibility(View.VISIBLE);
		ib_type.setVisibility(View.INVISIBLE);
		tv_title.setText(text);
	}

	private void adaptView() {
		adapterView(false);

		// 控件适配
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, bt_type, 29f, 46f);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_pwd, 54F, 56F);
		AdaptViewUitl.AdaptSmallView(this, iv_arrow, 29f, 46f, "LinearLayout");
		
	}

	private void fillData() {
		tv_name.setText(paytuition.getYear());
		tv_money.setText(paytuition.getAmount());
		// The one option offered is the bound bank card with value "CardBank"; its label becomes
		// the button text.
		LookUpNormal pay_type = new LookUpNormal();
		pay_type.setK("绑定的银行卡");
		pay_type.setV("CardBank");
		pay_type.setM("未知");
		list_agentFee.add(pay_type);
		bt_type.setText(pay_type.getK());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;

		case R.id.bt_paytuition_type:
			if (list_agentFee == null || list_agentFee.isEmpty()) {
				Toast.makeText(this, "获取数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			showPop(list_agentFee);
			break;
		case R.id.ll_paytuition_moretype_click:
			showPop2(list_agentFee2);
			break;
		case R.id.bt_paytuition_confirm:
			// The password is trimmed, so a whitespace-only entry is treated as empty.
			String str_pwd = et_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(str_pwd)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The empty check comes first, so an empty password is reported even while a payment
			// is running.
			if (isloading) {
				Toast.makeText(this, "正在支付", Toast.LENGTH_SHORT).show();
				return;
			}
			isloading = true;
			pay(str_pwd);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * (支付的方法)
	 * 
	 * @Title: pay
	 * @param accPwd
	 */
	private void pay(final String accPwd) {
		// The payment runs on a background thread, and its result is handled on the main thread.
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				dialogDismiss();
				// The flag is cleared before the result is shown, so the user can retry after a
				// failure dialog.
				isloading = false;
				if (comResult.isSuccess()) {
					JumpToTrjnQueryActivity(PayTuitionFeeActivity.this, comResult.getMessage());
				} else {
					openDialog(headTitle, comResult.getMessage(), R.drawable.schoolcard_error, null);
				}
				super.onPostExecute(comResult);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// The method and type are passed as the literals "CardBank" and "xf", matching the
				// single entry from fillData and the payType set in getInfo; the other values come
				// straight from the fee record and the typed password.
				ISynPayService payservice = new SynPayService(GetServerUrl(), PayTuitionFeeActivity.this);
				ComResult comResult = payservice.DoYongYouPay(GetToken(), paytuition.getOrderID(),
						paytuition.getOrderPackageID(), paytuition.getCode(), null, accPwd, paytuition.getAmount(),
						"CardBank", "xf");
				return comResult;
			}
		}.execute();
	}

	/**
	 * 
	 * (缴费成功提示，确认后返回主页)
	 * 
	 * @Title: JumpToTrjnQueryActivity
	 * @param contenxt
	 * @param prompt
	 */
	public void JumpToTrjnQueryActivity(final Context contenxt, String prompt) {

		// The alert's button opens MainFragmentActivity, calls the base class's TBDLdismiss, and
		// finishes this screen.
		showAlertDialog(contenxt, headTitle, prompt, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(contenxt, MainFragmentActivity.class);
				contenxt.startActivity(it);
				TBDLdismiss();
				PayTuitionFeeActivity.this.finish();
			}
		}, null);
	}

	/**
	 * 
	 * (显示缴费内容选择弹窗)
	 * 
	 * @Title: showPop2
	 * @param list_agentFee2
	 */
	private void showPop2(List<LookUpNormal> list_agentFee2) {
		// A new view, ListView, popup and adapter are built on every call, so lv_popup2 and pop2
		// always refer to the latest popup, and onItemClick relies on that.
		View pop_view = LayoutInflater.from(PayTuitionFeeActivity.this)
				.inflate(R.layout.agentfee_popwindow_listview, null);
		lv_popup2 = (ListView) pop_view.findViewById(R.id.lv_agentfee_popwindow_layout);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The popup is sized with the current screen width.
		pop2 = ShowPopupWindowUtil.getInstance().show(this, lv_popup2, pop_view, lv_popup2, screenWidth, 20);
		agentFeeTypeContentAdapter = new AgentFeeTypeContentAdapter(PayTuitionFeeActivity.this, list_agentFee2,
				clickPosition2, pop2);
		lv_popup2.setAdapter(agentFeeTypeContentAdapter);

		lv_popup2.setOnItemClickListener(this);
	}

	/**
	 * 
	 * (显示支付方式选择弹窗)
	 * 
	 * @Title: showPop
	 * @param list
	 */
	private void showPop(List<LookUpNormal> list) {
		View pop_view = LayoutInflater.from(PayTuitionFeeActivity.this)
				.inflate(R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		pop = ShowPopupWindowUtil.getInstance().show(this, lv_popup, pop_view, lv_popup, screenWidth, 20);
		agentFeeTypeAdapter = new AgentFeeTypeAdapter(PayTuitionFeeActivity.this, list, clickPosition, pop);
		lv_popup.setAdapter(agentFeeTypeAdapter);

		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both popups report here, and the switch uses the id of the ListView that fired.
		switch (parent.getId()) {
		case R.id.lv_popwindow_layout:
			// The popup is closed first; the chosen name and code are read from the tapped row's
			// views rather than from the list.
			pop.dismiss();
			clickPosition = position;
			TextView tv_name = (TextView) view.findViewById(R.id.tv_searchtype_typename);
			TextView tv_code = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
			String info = tv_name.getText().toString().trim();
			String code = tv_code.getText().toString().trim();
			payCode = code;
			payName = info;
			bt_type.setText(info);
			// The adapter is rebuilt with the new clickPosition, so the next time the popup opens
			// it sees the current choice.
			agentFeeTypeAdapter = new AgentFeeTypeAdapter(PayTuitionFeeActivity.this, list_agentFee, clickPosition, pop);
			lv_popup.setAdapter(agentFeeTypeAdapter);
			break;
		case R.id.lv_agentfee_popwindow_layout:
			pop2.dismiss();
			clickPosition2 = position;
			TextView tv_name2 = (TextView) view.findViewById(R.id.tv_agent_pay_item_name);
			TextView tv_money2 = (TextView) view.findViewById(R.id.iv_agent_pay_item_money);
			TextView tv_code2 = (TextView) view.findViewById(R.id.iv_agent_pay_item_type);
			String name2 = tv_name2.getText().toString().trim();
			String money2 = tv_money2.getText().toString().trim();
			String code2 = tv_code2.getText().toString().trim();
			payCode2 = code2;
			payName2 = name2;
			payMoney2 = money2;
			// Picking a fee item swaps the single-item section for the multi-item section, which
			// shows the chosen name and amount.
			ll_moretype.setVisibility(View.VISIBLE);
			ll_onetype.setVisibility(View.GONE);

			tv_moretype_name.setText(payName2);
			tv_moretype_money.setText(payMoney2);
			agentFeeTypeContentAdapter = new AgentFeeTypeContentAdapter(PayTuitionFeeActivity.this, list_agentFee,
					clickPosition2, pop2);
			lv_popup2.setAdapter(agentFeeTypeContentAdapter);
			break;
		}
	}

}
