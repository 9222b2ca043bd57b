/*
 * A fee-payment screen that gets the item to pay from the launching intent and loads the list of
 * pay tools for it. It then loads the accounts that belong to the chosen tool and sends the
 * payment with the user's password. fillData picks the first pay tool and chains getPayAccount.
 * Choosing another tool or account from the popups updates the shared fields payCode and payCode2,
 * which pay later reads. Back navigation and a successful payment both return to AgentFeeActivity.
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

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AgentFeeTypeAdapter;
import brameza.commerce.adapter.AgentFeeTypeContentAdapter;
import brameza.commerce.utils.AgentFeePayActivityManager;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.service.AgentFeeServiceImpl;

public class AgentFeePayActivity extends SuperActivity implements
		View.OnClickListener ,AdapterView.OnItemClickListener{
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private Button bt_type;
	private EditText et_pwd;
	private Button bt_confirm;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_title;
	// 传进来的值
	private String name;
	/**
	 * Comes from the "money" extra and defaults to 0.0f. It is shown and sent as money + "", so
	 * 12.5f becomes "12.5".
	 */
	private float money;
	/**
	 * Defaults to -1 when the "detail_id" extra is missing, and is passed unchanged to GetPayTools
	 * and DoUnicornPay.
	 */
	private int detail_id;
	private String merc;
	private TextView tv_name;
	private TextView tv_money;
	private ImageView iv_arrow;
	/**
	 * Pay tools from GetPayTools. getK is the display name and getV is the code stored in payCode.
	 */
	private List<LookUpNormal> list_agentFee;
	/**
	 * Accounts from GetPayToolsSimpleInfo for the current payCode. getK is the name, getM the
	 * amount text and getV the code stored in payCode2.
	 */
	private List<LookUpNormal> list_agentFee2;
	private LinearLayout ll_onetype;
	private LinearLayout ll_moretype;
	private TextView tv_onetype_name;
	private TextView tv_onetype_money;
	private TextView tv_moretype_name;
	private TextView tv_moretype_money;
	/**
	 * Set in getInfo: "bs" for type 0 and "xs" for type 1. For any other type, including a missing
	 * extra (-1), it stays null and null is sent to the service.
	 */
	private String payType;
	private ListView lv_popup;
	private ListView lv_popup2;
	/**
	 * Highlighted row in the pay-tool popup. It starts at 0 to match the first entry that fillData
	 * selects by default.
	 */
	private int clickPosition = 0;
	private int clickPosition2 = 0;
	private String payCode;
	/**
	 * Account code for pay. getPayAccount clears it on every result, so a failed or empty account
	 * lookup sends null rather than the previous tool's account.
	 */
	private String payCode2;
	private String payName;
	private String payName2;
	private String payMoney2;
	/**
	 * Set before pay starts and cleared in its onPostExecute, so repeated confirm taps during a
	 * request only show a toast.
	 */
	private boolean isloading= false;
	private PopupWindow pop;
	private PopupWindow pop2;
	private AgentFeeTypeAdapter agentFeeTypeAdapter;
	private AgentFeeTypeContentAdapter agentFeeTypeContentAdapter;
	private LinearLayout ll_moretype_click;
	private TextView tv_onetype_code;
	private TextView tv_moretype_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.agent_fee_pay);
		super.onCreate(savedInstanceState);
	}

	private void getInfo() {

		Intent intent = getIntent();
		merc = intent.getStringExtra("merc");
		// The -1 default means no item was passed.
		detail_id = intent.getIntExtra("detail_id", -1);
		name = intent.getStringExtra("name");
		money = intent.getFloatExtra("money", 0.0f);
		int type = intent.getIntExtra("type", -1);
		if (type == 0) {
			payType = "bs";
		} else if (type == 1) {
			payType = "xs";
		}
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
		bt_type = (Button) findViewById(R.id.bt_agentfeepay_type);
		et_pwd = (EditText) findViewById(R.id.et_agentfeepay_password);
		bt_confirm = (Button) findViewById(R.id.bt_agentfeepay_confirm);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_name = (TextView) findViewById(R.id.tv_agentfeepay_name);
		tv_money = (TextView) findViewById(R.id.tv_agentfeepay_money);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		tv_onetype_name = (TextView) findViewById(R.id.tv_agentfeepay_onetype_name);
		tv_onetype_money = (TextView) findViewById(R.id.tv_agentfeepay_onetype_money);
		tv_onetype_code = (TextView) findViewById(R.id.tv_agentfeepay_onetype_code);
		tv_moretype_name = (TextView) findViewById(R.id.tv_agentfeepay_moretype_name);
		tv_moretype_money = (TextView) findViewById(R.id.tv_agentfeepay_moretype_money);
		tv_moretype_code = (TextView) findViewById(R.id.tv_agentfeepay_moretype_code);
		ll_onetype = (LinearLayout) findViewById(R.id.ll_agentfeepay_onetype);
		ll_moretype = (LinearLayout) findViewById(R.id.ll_agentfeepay_moretype);
		ll_moretype_click = (LinearLayout) findViewById(R.id.ll_agentfeepay_moretype_click);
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
		setMyTitle("代收费");
		adaptView();
		// getInfo must run before fillData, because the background request reads detail_id and
		// payType.
		getInfo();
		fillData();
	}

	// 设置title
	private void setMyTitle(String text) {
		iv_title.setVisibility(View.INVISIBLE);
		ll_title.setVisibility(View.VISIBLE);
		ib_type.setVisibility(View.INVISIBLE);
		tv_title.setText(text);

	}

	/**
	 * 适配大小
	 * */
	private void adaptView() {
		adapterView(false);
		// 箭头
		AdaptViewUitl
				.AdaptDrawableImg(this, R.drawable.arrow, 3, bt_type, 29, 46);
		// 密码
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1,
				et_pwd, 54, 56);
		AdaptViewUitl.AdaptSmallView(this, iv_arrow, 29, 46, "LinearLayout");
	}

	/**
	 * 获取数据,填充数据
	 * */
	private void fillData() {
		// Shows progress dialog 1, fetches the pay tools off the UI thread, then on the UI thread
		// shows the name and amount and selects a default tool.
		new AsyncTask<Void, Void, ComResult>() {
			// 请求后台之前调用
			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			// 请求后台之后，ui线程中处理后台方法的返回结果
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				tv_name.setText(name);
				tv_money.setText(money + "");
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						list_agentFee = (List<LookUpNormal>) obj;
						// An empty list leaves bt_type with its layout text and payCode null. The
						// type button then only toasts, because list_agentFee is empty.
						if (list_agentFee != null&&!list_agentFee.isEmpty()) {
							bt_type.setText(list_agentFee.get(0).getK());
							payCode =list_agentFee.get(0).getV();
							// The account request is chained here so that it runs only after
							// payCode holds a real tool code.
							getPayAccount();
						}
					} else {
						// A successful result that carries no object is treated like a failure and
						// shows the service message.
						openDialog("代收费", result.getMessage(),
								R.drawable.schoolcard_error, null);
					}
				} else {
					openDialog("代收费", result.getMessage(),
							R.drawable.schoolcard_error, null);
				}

				super.onPostExecute(result);
			}

			// 请求后台所要做的工作
			@Override
			protected ComResult doInBackground(Void... params) {
				// Each request builds a fresh service from the server URL and this activity.
				IAgentFeeService iAgentFeeService = new AgentFeeServiceImpl(
						GetServerUrl(), AgentFeePayActivity.this);
				ComResult result = iAgentFeeService.GetPayTools(GetToken()
						, detail_id, payType);
				return result;
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			// After the manager's exit call, this opens AgentFeeActivity explicitly and finishes
			// this screen.
			AgentFeePayActivityManager.getInstance().exit();
			Intent intent = new Intent(this, AgentFeeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_agentfeepay_confirm:
			// The password is trimmed first, so input of only spaces counts as empty.
			String str_pwd = et_pwd.getText().toString().trim();
			if (!TextUtils.isEmpty(str_pwd)) {
				if (isloading) {
					Toast.makeText(AgentFeePayActivity.this, "正在支付", Toast.LENGTH_SHORT).show();
					return;
				}
				isloading=true;
				// 进度条.连接后台
				pay(str_pwd);
			} else {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.bt_agentfeepay_type:
			// The pay-tool popup opens only after fillData has loaded a non-empty list. Otherwise
			// a retry hint is shown.
			if (list_agentFee != null&&!list_agentFee.isEmpty()) {
				showPop(list_agentFee);
			}else {
				Toast.makeText(this, "获取数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_agentfeepay_moretype_click:
			// The clickable row that opens this popup is visible only when getPayAccount found
			// more than one account, or after an account was chosen.
			showPop2(list_agentFee2);
			break;
		default:
			break;
		}
	}

	// 连接进度条，后台请求
	private void pay(final String accpwd) {
		new AsyncTask<Void, Void, ComResult>() {
			// 请求后台之前调用
			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			// 请求后台之后，ui线程中处理后台方法的返回结果
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				// Cleared before the result is checked, so the user can confirm again after a
				// failed payment.
				isloading=false;
				if (result.isSuccess()) {
					// 提示支付结果，确认后返回代收费页面
					JumpToTrjnQueryActivity(AgentFeePayActivity.this,
							result.getMessage());
				} else {
					openDialog("代收费", result.getMessage(),
							R.drawable.schoolcard_error, null);
				}

				super.onPostExecute(result);
			}

			// 请求后台所要做的工作
			@Override
			protected ComResult doInBackground(Void... params) {
				IAgentFeeService agentFeeService = new AgentFeeServiceImpl(
						GetServerUrl(), AgentFeePayActivity.this);
				// Sends the tool code, the fixed client tag "android", the account code (possibly
				// null), the password, the amount as text and payType.
				ComResult result = agentFeeService.DoUnicornPay(GetToken(),
						detail_id, payCode, "android", payCode2, accpwd,
						money + "", payType);
				return result;
			}
		}.execute();
	}

	/**
	 * 弹出提示框，确认后返回代收费页面
	 * 
	 * @param contenxt
	 * @param prompt
	 */
	public void JumpToTrjnQueryActivity(final Context contenxt,
			final String prompt) {

		// The click listener starts AgentFeeActivity from the given context, calls TBDLdismiss and
		// then finishes this activity.
		showAlertDialog(contenxt, "代收费", prompt, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(contenxt, AgentFeeActivity.class);
				contenxt.startActivity(it);
				TBDLdismiss();
				finish();

			}
		}, null);
	}
	private void showPop2(List<LookUpNormal> list2) {
		View pop_view= LayoutInflater.from(this).inflate(R.layout.agentfee_popwindow_listview, null);
		lv_popup2 = (ListView) pop_view.findViewById(R.id.lv_agentfee_popwindow_layout);
		// 获得屏幕宽度
		int screenWitdh = getWindowManager().getDefaultDisplay().getWidth();
		// The popup is built from the screen width with the value 20. The adapter receives both
		// the previous selection and the popup instance.
		pop2=ShowPopupWindowUtil.getInstance().show(this, lv_popup2, pop_view,
				lv_popup2, screenWitdh, 20);
		agentFeeTypeContentAdapter=new AgentFeeTypeContentAdapter(this, list2, clickPosition2, pop2);
		lv_popup2.setAdapter(agentFeeTypeContentAdapter);
		lv_popup2.setOnItemClickListener(this);
	}
	private void showPop(List<LookUpNormal> list) {
		View pop_view= LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
		// 获得屏幕宽度
		int screenWitdh = getWindowManager().getDefaultDisplay().getWidth();
		pop=ShowPopupWindowUtil.getInstance().show(this, lv_popup, pop_view,
				lv_popup, screenWitdh, 20);
		agentFeeTypeAdapter=new AgentFeeTypeAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(agentFeeTypeAdapter);
		lv_popup.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both popups share this listener, so the clicked list is told apart by its view id.
		switch (parent.getId()) {
		case R.id.lv_agentfee_popwindow_layout:
			pop2.dismiss();
			clickPosition2 = position;
			// The chosen account is read back from the clicked row's TextViews, not from
			// list_agentFee2, so the values are exactly what the row displayed.
			TextView tv_name2=(TextView) view.findViewById(R.id.tv_agent_pay_item_name);
			TextView tv_money2=(TextView) view.findViewById(R.id.iv_agent_pay_item_money);
			TextView tv_code2=(TextView) view.findViewById(R.id.iv_agent_pay_item_type);
			String name2=tv_name2.getText().toString().trim();
			String money2=tv_money2.getText().toString().trim();
			String code2=tv_code2.getText().toString().trim();
			payCode2=code2;
			payName2=name2;
			payMoney2=money2;
			// Picking an account always switches to the multi-account panel and shows the chosen
			// name and amount there.
			ll_moretype.setVisibility(View.VISIBLE);
			ll_onetype.setVisibility(View.GONE);
			tv_moretype_name.setText(payName2);
			tv_moretype_money.setText(payMoney2);
			// Rebuilding the adapter with the new clickPosition2 makes the popup highlight this
			// row the next time it opens.
			agentFeeTypeContentAdapter=new AgentFeeTypeContentAdapter(this, list_agentFee2, clickPosition2, pop2);
			lv_popup2.setAdapter(agentFeeTypeContentAdapter);
			break;
		case R.id.lv_popwindow_layout:
			pop.dismiss();
			clickPosition = position;
			TextView tv_name = (TextView) view
					.findViewById(R.id.tv_searchtype_typename);
			TextView tv_code = (TextView) view
					.findViewById(R.id.tv_searchtype_typecode);
			String info = tv_name.getText().toString().trim();
			String code = tv_code.getText().toString().trim();
			payCode=(code);
			payName=(info);
			bt_type.setText(info);
			// The adapter is rebuilt with the new position for the next opening. getPayAccount
			// then reloads the accounts for the newly chosen tool.
			agentFeeTypeAdapter=new AgentFeeTypeAdapter(this, list_agentFee, clickPosition, pop);
			lv_popup.setAdapter(agentFeeTypeAdapter);
			getPayAccount();
			break;
		default:
			break;
		}
		
	}
	private void getPayAccount() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				// Cleared before the response is parsed, so every branch that finds no account
				// leaves payCode2 null.
				payCode2 = null;
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						list_agentFee2 = (List<LookUpNormal>) obj;
						if (list_agentFee2 != null&&!list_agentFee2.isEmpty()) {
							// With more than one account, entry 0 becomes the default and the user
							// can change it through the popup. With exactly one, it is shown in
							// the fixed single-account panel. For example, three accounts show
							// entry 0 in the multi-account panel.
							if (list_agentFee2.size()>1) {
								ll_moretype.setVisibility(View.VISIBLE);
								ll_onetype.setVisibility(View.GONE);
								tv_moretype_name.setText(list_agentFee2.get(0).getK());
								tv_moretype_money.setText(list_agentFee2.get(0).getM());
								tv_moretype_code.setText(list_agentFee2.get(0).getV());
								payCode2=list_agentFee2.get(0).getV();
							}else {
								ll_moretype.setVisibility(View.GONE);
								ll_onetype.setVisibility(View.VISIBLE);
								tv_onetype_name.setText(list_agentFee2.get(0).getK());
								tv_onetype_money.setText(list_agentFee2.get(0).getM());
								tv_onetype_code.setText(list_agentFee2.get(0).getV());
								payCode2=list_agentFee2.get(0).getV();
							}
							
						}else {
							// An empty list, a null object or a failed request all hide both
							// account panels, and no error dialog is shown.
							ll_moretype.setVisibility(View.GONE);
							ll_onetype.setVisibility(View.GONE);
						}
					} else {
						// 返回数据为空
						ll_moretype.setVisibility(View.GONE);
						ll_onetype.setVisibility(View.GONE);
					}
				} else {
					ll_moretype.setVisibility(View.GONE);
					ll_onetype.setVisibility(View.GONE);
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				IAgentFeeService agentFeeService = new AgentFeeServiceImpl(
						GetServerUrl(), AgentFeePayActivity.this);
				// Looks up the accounts for whichever tool code is current when the background
				// work runs.
				ComResult result = agentFeeService.GetPayToolsSimpleInfo(GetToken(),payCode);
				return result;
			}
		}.execute();
	}
}
