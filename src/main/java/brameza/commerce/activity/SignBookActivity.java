/*
 * Lets a signed-in user view or sign a pledge to donate, with phone, QQ, email, date range and
 * amount. Start-up locks the form, then a background task asks the donate service for any existing
 * pledge using the session token: a returned object is shown read-only, while success without one
 * unlocks the fields and shows the confirm button. Confirm checks that every field is filled, the
 * amount is at least 0.01 and the email format is valid, then a second background task saves the
 * pledge and the activity closes once the success dialog is confirmed. Either task, on a result
 * needing login, clears the stored "iPlanetDirectoryPro" value, redirects with the DonationSdu
 * code and finishes.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.IsEmailAdd;
import brameza.commerce.activity.widget.ClearEditText;
import brameza.core.IService.IDonateService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Signbook;
import brameza.core.service.DonateServiceImpl;

/*
签署就业捐赠书、
联系方式            电话、qq、email
捐助区间			起始日期、结束日期	
捐助金额            
*/
public class SignBookActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	/** 基本信息部分 **/
	private TextView tv_name;// 姓名
	private TextView tv_gender;// 性别
	private TextView tv_classinfo;// 班级信息
	/** 联系方式部分 **/
	private ClearEditText et_phone;// 手机号码
	private ClearEditText et_qq;// qq
	private ClearEditText et_email;// 邮箱
	/** 捐助区间部分 **/
	private TextView tv_startdate;
	private TextView tv_enddate;
	/** 捐助金额 **/
	private ClearEditText et_money;
	/** 确认 **/
	private Button bt_confirm;
	/**
	 * True from the save task's onPreExecute until its onPostExecute; onClick reads it to refuse a
	 * second submit while one is pending, and all reads and writes happen on the UI thread.
	 */
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate runs, so any view lookup made during
		// that call finds the signbook views.
		setContentView(R.layout.signbook);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_name = (TextView) findViewById(R.id.tv_signbook_name);
		tv_gender = (TextView) findViewById(R.id.tv_signbook_gender);
		tv_classinfo = (TextView) findViewById(R.id.tv_signbook_classinfo);
		et_phone = (ClearEditText) findViewById(R.id.et_signbook_phone);
		et_qq = (ClearEditText) findViewById(R.id.et_signbook_qq);
		et_email = (ClearEditText) findViewById(R.id.et_signbook_email);
		tv_startdate = (TextView) findViewById(R.id.et_signbook_startdate);
		tv_enddate = (TextView) findViewById(R.id.et_signbook_enddate);
		et_money = (ClearEditText) findViewById(R.id.et_signbook_money);
		bt_confirm = (Button) findViewById(R.id.bt_signbook_confirm);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		tv_startdate.setOnClickListener(this);
		tv_enddate.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		// Only warns when the email field loses focus; nothing is blocked here, because the
		// confirm button checks the format again before saving.
		et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String str = ((EditText) v).getText().toString().trim();
				// 失去焦点时校验邮箱格式
				if (!hasFocus) {
					if (!IsEmailAdd.isNameAdressFormat(str)) {
						Toast.makeText(SignBookActivity.this, "邮箱格式不对", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private String headTitle;

	@Override
	protected void initData() {
		/** 设置控件可用(查询捐赠书)/不可用(捐赠书已经签署) **/
		this.viewEnabled(false);
		adaptView();// 适配控件
		iv_title.setVisibility(View.INVISIBLE);
		// 获取headTitle
		Intent in = getIntent();
		// getExtras returns null when the starting intent carries no extras, so callers must
		// always pass "HeadTitle" or this line throws.
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		tv_name.setText(this.GetName());
		tv_gender.setText(getGender());
		// Class info starts empty and is filled only from an existing pledge in showSignbook.
		tv_classinfo.setText("");

		// Runs after the fields were locked, so they stay read-only until the query answers and no
		// input can be typed into a pledge that turns out to be signed already.
		showOrSignBook();
	}

	/**
	 * 查询/签署捐赠书
	 */
	private void showOrSignBook() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				// Success has two cases: a non-null object is an existing pledge to display, and a
				// null object means none is signed yet, so the form is opened for input.
				if (result.isSuccess())
				{
					// 捐赠书签署
					Object obj = result.getObject();
					if (obj != null) {
						Signbook sb = (Signbook) obj;
						showSignbook(sb);// 显示签署的捐赠书
					} else {
						viewEnabled(true);// 设置控件可用
					}
				} else {
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.DonationSdu.GetCode(), null);
						finish();
					} else {
						openDialog("签署就业捐赠书", result.getMessage(), R.drawable.schoolcard_error);
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// 调用接口
				IDonateService iDonateService = new DonateServiceImpl(GetServerUrl(), SignBookActivity.this);
				// The query needs only the session token; the server URL and this activity go to
				// the service constructor.
				return iDonateService.GetPro(GetToken());
			}
		}.execute();
	}

	/**
	 * 显示签署的捐赠书
	 */
	private void showSignbook(Signbook sb) {
		// 显示签署的捐赠书
		if (!"null".equals(sb.getGarde())) {
			// The server may send the literal text "null" for a missing value; such values count
			// as absent, and for grade the text is cleared.
			tv_classinfo.setText(sb.getGarde());
		} else {
			tv_classinfo.setText("");
		}
		if (!"null".equals(sb.getPhone())) {
			et_phone.setText(sb.getPhone());
		} else {
			// For phone, QQ and email an absent value clears only the hint, leaving the field text
			// as it was; dates and amount are shown as received, with no "null" check.
			et_phone.setHint("");
		}
		if (!"null".equals(sb.getQQ())) {
			et_qq.setText(sb.getQQ());
		} else {
			et_qq.setHint("");
		}
		if (!"null".equals(sb.getEmail())) {
			et_email.setText(sb.getEmail());
		} else {
			et_email.setHint("");
		}
		tv_startdate.setText(sb.getStartDate());
		tv_enddate.setText(sb.getEndDate());
		et_money.setText(sb.getAmt());
	}

	/**
	 * 设置控件可用(查询捐赠书)/不可用(捐赠书已经签署)
	 */
	private void viewEnabled(boolean bool) {
		// Enables or disables all six inputs together; the confirm button is made GONE rather than
		// hidden, so it takes no room on a read-only pledge.
		et_phone.setEnabled(bool);
		et_qq.setEnabled(bool);
		et_email.setEnabled(bool);
		et_money.setEnabled(bool);
		tv_startdate.setEnabled(bool);
		tv_enddate.setEnabled(bool);
		if (bool) {
			bt_confirm.setVisibility(View.VISIBLE);
		} else {
			bt_confirm.setVisibility(View.GONE);
		}
	}

	/**
	 * 适配控件
	 */
	private void adaptView() {
		adapterView(false);
		// 给"联系电话 qq email 签署起始时间 签署结束时间","捐助金额"设置前置图标
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_d, 1, et_phone, 50, 50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_e, 1, et_qq, 50, 50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_f, 1, et_email, 50, 50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_g, 1, tv_startdate, 50, 50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_g, 1, tv_enddate, 50, 50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_h, 1, et_money, 50, 50);
	}

	/**
	 * 提交签署捐赠书信息
	 */
	private void upSignbook() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
				// Set before the background call starts, so a tap arriving during the call sees a
				// pending save.
				isLoading = true;
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				isLoading = false;
				if (result.isSuccess()) {
					// The dialog's confirm button both dismisses it and finishes the activity, so
					// the user leaves the screen only after reading the server's message.
					AlertDialog.Builder builder = new AlertDialog.Builder(SignBookActivity.this)
							.setIcon(R.drawable.schoolcard_right).setTitle("签署就业捐赠书").setMessage(result.getMessage())
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
					if (builder != null) {
						builder.show();
					}
				} else {
					// Same login handling as the query task: the stored token value is cleared
					// before redirecting, so the next screen starts without it.
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.DonationSdu.GetCode(), null);
						finish();
					} else {
						openDialog("签署就业捐赠书", result.getMessage(), R.drawable.schoolcard_error);
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// 调用接口
				IDonateService donateService = new DonateServiceImpl(GetServerUrl(), SignBookActivity.this);
				// Sends the values captured by checkInfo at click time, in the order qq, email,
				// phone, so edits made after the tap are not sent.
				return donateService.SavePro(GetToken(), str_qq, str_email, str_phone, str_startdate, str_enddate,
						str_money);
			}
		}.execute();
	}

	/**
	 * Filled by checkInfo on the UI thread and read later by the save task's doInBackground, so
	 * checkInfo must run before upSignbook.
	 */
	private String str_phone;
	private String str_qq;
	private String str_email;
	private String str_startdate;
	private String str_enddate;
	private String str_money;

	/**
	 * 判断填写的所有信息是否完整
	 */
	protected boolean checkInfo() {
		// Each value is trimmed, so input made only of spaces counts as empty; the email format is
		// not checked here but in onClick.
		str_phone = et_phone.getText().toString().trim();
		str_qq = et_qq.getText().toString().trim();
		str_email = et_email.getText().toString().trim();
		str_startdate = tv_startdate.getText().toString().trim();
		str_enddate = tv_enddate.getText().toString().trim();
		str_money = et_money.getText().toString().trim();
		if (TextUtils.isEmpty(str_phone) || TextUtils.isEmpty(str_qq) || TextUtils.isEmpty(str_email)
				|| TextUtils.isEmpty(str_startdate) || TextUtils.isEmpty(str_enddate) || TextUtils.isEmpty(str_money)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns 0 for any text Float.parseFloat rejects, which the minimum-amount check then
	 * refuses; exponent forms such as "1e2" are accepted and read as 100.
	 */
	private static float parseAmount(String text) {
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the header layout and its back button close the screen without saving.
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.et_signbook_startdate:
			// A new date dialog is made on each tap; the chosen date is written into the start
			// view, which checkInfo later reads as text.
			DateControl dateStart = new DateControl(this);// 创建一个日期对话框
			dateStart.selectDate(tv_startdate);// 将起始日期显示到签署起始时间位置中
			break;
		case R.id.et_signbook_enddate:
			DateControl dateEnd = new DateControl(this);// 创建一个日期对话框
			dateEnd.selectDate(tv_enddate);// 将结束日期显示到签署结束时间位置中
			break;
		case R.id.bt_signbook_confirm:
			if (checkInfo()) {
				// Text that is not a number, for example "1.2.3", counts as 0 and fails this check;
				// checkInfo has already rejected empty text. An amount of exactly 0.01 passes, but
				// 0.005 fails.
				boolean bool = parseAmount(str_money) >= 0.01;
				if (bool) {
					if (IsEmailAdd.isNameAdressFormat(str_email)) {
						// With a save pending, the tap only shows a toast, so at most one save
						// task runs at a time from this screen.
						if (!isLoading) {
							upSignbook();
						} else {
							Toast.makeText(this, "正在提交", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "邮箱格式不对", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Reached both for amounts below 0.01 and for text that is not a number.
					Toast.makeText(this, "金额必须大于0.01元", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "信息填写不完整", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}
}
