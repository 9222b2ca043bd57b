/*
 * Pays a communication fee with a campus card. The query button sends the entered account number
 * to GetZdtInfo on a background task and shows one line per package entry, plus the holder name,
 * in ly_showtaocan_right. The confirm button first requires the number, amount and card password.
 * It then sends them, with the chosen recharge type and the code from the Send_SMS view, to
 * DoZdtPay and shows the server message. The fee-type button opens a popup list built from
 * feetype; picking an entry sets the button text and the static clickPosition. Each task shows
 * dialog 1 before its request and dismisses it afterwards.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.adapter.PublicFeeTypeAdapter;
import brameza.commerce.utils.Const;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.service.CardServiceImpl;

/**
 * 公共缴费
 */
public class PublicCommunicationFeeActivity extends SuperActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView iv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private TextView tv_title;
	private Button bt_public_fee_type;
	private Button bt_publicfee_chaxun;
	private LinearLayout ly_show_taocan;
	private Send_SMS send_sms;
	private View view;
	private int position;
	private TextView tv_username;
	private LinearLayout ly_showtaocan_right;
	private EditText ed_amt;//金额
	private EditText ed_pwd;//校园卡密码
	private Button bt_publicfee_confirm;
	private EditText ed_chongzhihao;
	private RadioGroup rdg_chongzhitype;
	/**
	 * Static, so the last picked fee-type row is kept across instances of this activity in the
	 * same process and is passed to each new popup adapter.
	 */
	private static int clickPosition = 0;
	private PublicFeeTypeAdapter adapter;
	private PopupWindow pop;
	/**
	 * settypelist splits this on '*' into two entries, "三通,santong" and "语音,yuyan", and each entry
	 * still holds its comma-joined pair.
	 */
	private String feetype="三通,santong*语音,yuyan";
	private RadioButton rdb_yuyin;
	private RadioButton rdb_santong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.publiccommunicationfee);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		bt_publicfee_chaxun = (Button) findViewById(R.id.bt_publicfee_chaxun);
		ly_show_taocan = (LinearLayout) findViewById(R.id.ly_show_taocan);
		bt_public_fee_type = (Button)findViewById(R.id.bt_public_fee_type);
		send_sms = (Send_SMS) findViewById(R.id.send_sms);
		tv_username = (TextView) findViewById(R.id.tv_username);
		ly_showtaocan_right = (LinearLayout) findViewById(R.id.ly_showtaocan_right);
		ed_amt = (EditText) findViewById(R.id.ed_amt);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		
		bt_publicfee_confirm = (Button)findViewById(R.id.bt_publicfee_confirm);
		
		ed_chongzhihao = (EditText)findViewById(R.id.ed_chongzhihao);
		rdg_chongzhitype = (RadioGroup) findViewById(R.id.rdg_chongzhitype);
		rdb_yuyin = (RadioButton) findViewById(R.id.rdb_yuyin);
		rdb_santong = (RadioButton) findViewById(R.id.rdb_santong);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		bt_publicfee_chaxun.setOnClickListener(this);
		bt_public_fee_type.setOnClickListener(this);
		bt_publicfee_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		send_sms.SetTime(20);
		send_sms.SetappCode("SetCardUnLost");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		send_sms.Setshowtxtleftpic(false);
		// retView's result is cast to TextView and its compound drawables are cleared, which
		// removes any icon around the send-code text.
		TextView txsh_SendSMS = (TextView) send_sms.retView();
		txsh_SendSMS.setCompoundDrawables(null, null, null, null);
		
		// When Const.isSend_SMS is false, the code view is hidden, but DoZdtPay still passes
		// whatever Get_SMS_MG returns.
		if(!Const.isSend_SMS){
			send_sms.setVisibility(View.GONE);
		}
		
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("公共通讯缴费");
		adaptView();
	}
	/**单图片适配*/
	private void adaptView(){
		adapterView(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.bt_publicfee_chaxun:
			// The package area is made visible before the empty check, so it appears even when the
			// dialog stops the query.
			ly_show_taocan.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(ed_chongzhihao.getText().toString())){
				openDialog("公共通讯缴费","充值账号不能为空",R.drawable.schoolcard_error);
				return;
			}
			new AsyncTask_GetZdtInfo().execute("");
			break;
		case R.id.bt_public_fee_type:
			// Hides the soft keyboard before the popup opens; when nothing has focus, there is no
			// window token, so the keyboard is left alone.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focusView = getCurrentFocus();
			if(focusView != null){
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			View pop_view = LayoutInflater.from(PublicCommunicationFeeActivity.this).inflate(R.layout.schoolcard_popwindow_listview, null);
			// The popup and its adapter are rebuilt on each click, taking the current
			// clickPosition as the marked row.
			adapter = new PublicFeeTypeAdapter(PublicCommunicationFeeActivity.this,settypelist() , clickPosition);
			ListView lv = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
			// The returned window is kept in pop so that onItemClick can dismiss it.
			pop = ShowPopupWindowUtil.getInstance().show(this, bt_public_fee_type, pop_view, windowWidth, windowHeight);
			break;
		case R.id.bt_publicfee_confirm://确定
			// The fields are checked in order: number, amount, then password; only the first empty
			// one is reported, and no request is sent.
			if(TextUtils.isEmpty(ed_chongzhihao.getText().toString())){
				openDialog("公共通讯缴费","充值号码不能为空",R.drawable.schoolcard_error);
				return;
			}else if(TextUtils.isEmpty(ed_amt.getText().toString())){
				openDialog("公共通讯缴费","充值金额不能为空",R.drawable.schoolcard_error);
				return;
			}else if(TextUtils.isEmpty(ed_pwd.getText().toString())){
				openDialog("公共通讯缴费","校园卡查询密码不能为空",R.drawable.schoolcard_error);
				return;
			}
			new AsyncTask_DoZdtPay().execute("");
			break;
		default:
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.position = position;
		this.view = view;
		TextView tv = (TextView) view.findViewById(R.id.tv_transrech_sp_name);
		String type_name = tv.getText().toString().trim();
		bt_public_fee_type.setText(type_name);
		// Stores the picked row so that the next popup opens with it marked; pop.dismiss relies on
		// the popup from the last click of bt_public_fee_type.
		clickPosition = position;
		adapter.notifyDataSetChanged();
		pop.dismiss();		
	}
	/**
	 * 分割字符串返回list
	 * @return
	 */
	private List<String> settypelist(){
		// The '*' is escaped because split takes a regular expression; "a*b" gives ["a", "b"], and
		// a string with no '*' gives a one-item list.
		String[] types= feetype.split("\\*");
		List<String> list = new ArrayList<String>();
		for(int i=0;i<types.length;i++){
			list.add(types[i]);
		}
		return  list;
	}
	/**
	 * 转账充值
	 *
	 */
	class AsyncTask_DoZdtPay extends AsyncTask<String, String, String> {
		private ComResult comResult;
		private String zdtType = "";
		/**
		 * The constructor runs on the UI thread at creation, so the radio state is read before the
		 * background work starts; if neither button is checked, zdtType stays "".
		 */
		public AsyncTask_DoZdtPay() {
			int id = rdg_chongzhitype.getCheckedRadioButtonId();
			if(rdb_yuyin.isChecked()){
				zdtType = "voice";
			}else if(rdb_santong.isChecked()){
				zdtType = "sms";
			}
		}
		@Override
		protected void onPreExecute() {
			showDialog(1);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			CardServiceImpl cardServiceImpl = new CardServiceImpl(GetServerUrl(), PublicCommunicationFeeActivity.this);
			// Arguments in order: the literal "card", card password, account number, recharge
			// type, amount, "Android", token and SMS code, all read when the background work runs.
			comResult = cardServiceImpl.DoZdtPay("card", ed_pwd.getText().toString(), ed_chongzhihao.getText().toString(), zdtType,ed_amt.getText().toString(), "Android", GetToken(),send_sms.Get_SMS_MG());
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			dialogDismiss();
			// comResult was set by doInBackground, and onPostExecute runs after it on the UI
			// thread; the success flag picks the right or error icon.
			if(comResult.isSuccess()){
				openDialog("公共通讯缴费", comResult.getMessage(), R.drawable.schoolcard_right);
			}else{
				openDialog("公共通讯缴费", comResult.getMessage(), R.drawable.schoolcard_error);
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * 套餐信息
	 *
	 */
	class AsyncTask_GetZdtInfo extends AsyncTask<String, String, String> {
		private ComResult comResult;
		@Override
		protected void onPreExecute() {
			showDialog(1);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			CardServiceImpl cardServiceImpl = new CardServiceImpl(GetServerUrl(), PublicCommunicationFeeActivity.this);
			comResult = cardServiceImpl.GetZdtInfo(ed_chongzhihao.getText().toString(), GetToken());
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			dialogDismiss();
			if(comResult.isSuccess()){
				// Expects an object with a "Name" string and an "Info" array whose items hold
				// "Name" and "Value".
				JSONObject jsonObject = (JSONObject) comResult.getObject();	
				try {
					// Old rows are cleared first, so repeated queries replace the list instead of
					// appending to it.
					ly_showtaocan_right.removeAllViews();
					JSONArray jsonArray = jsonObject.getJSONArray("Info");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						String taocanname = jsonObject2.getString("Name").toString();
						String taocanzhi = jsonObject2.getString("Value").toString();
						TextView textView = new TextView(myApplication);
						// Name "A" with Value "10" shows as "A        余额10元", with 10 in red.
						textView.setText(Html.fromHtml(taocanname+"        余额<font color=red>"+taocanzhi+"</font>元"));
						textView.setWidth(LayoutParams.WRAP_CONTENT);
						textView.setTextColor(getResources().getColor(R.color.font_normal_color));
						// The text size is the dimension resolved to pixels, so COMPLEX_UNIT_PX
						// keeps it from being scaled twice.
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_small_up));
						ly_showtaocan_right.addView(textView);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A separate try keeps the holder name shown when "Info" is missing or malformed;
				// rows added before a failing item stay in place.
				try {
					String name =  jsonObject.getString("Name").toString();
					tv_username.setText(name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// On failure, the server message replaces the package list as a single styled row.
				ly_showtaocan_right.removeAllViews();
				TextView textView = new TextView(myApplication);
				textView.setText(comResult.getMessage());
				textView.setWidth(LayoutParams.WRAP_CONTENT);
				textView.setTextColor(getResources().getColor(R.color.font_normal_color));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_small_up));
				ly_showtaocan_right.addView(textView);
			}
			super.onPostExecute(result);
		}
	}
}
