/*
 * Implements the network-fee payment screen. setupView creates the NetFeeImpl service and starts
 * LoadNetFareTypeTask. loadTypeList stores fee types in MyApplication.netTypes, and the type
 * button's popup list and its adapter read them from there. onItemClick saves the picked row's
 * code and name in static fields. On confirm these are copied into typeCode and typeName, and
 * PayNetFareTask starts only after the account, amount and password checks pass. payNetFare and
 * verifyAccount are thin wrappers that return the service's result.
 */
package brameza.commerce.activity;

import android.os.Bundle;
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
import brameza.commerce.adapter.NetFareAdapter;
import brameza.commerce.application.MyApplication;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.service.NetFeeImpl;

public class NetFareActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView headerIcon;
	private ImageButton backButton;
	private TextView titleView;
	private ImageButton headerTypeButton;
	private LinearLayout backLayout;
	Button typeButton;
	private ListView listView;
	/**
	 * This field is static, like selectedTypeCode and selectedTypeName, so the choice outlives
	 * this activity instance. A new instance passes the previous row index to the adapter and pays
	 * with the previous code and name unless the user picks again.
	 */
	static int selectedIndex = 0;
	private NetFareAdapter adapter;
	private PopupWindow popupWindow;
	private Button confirmButton;
	private EditText accountInput;
	EditText moneyInput;
	EditText passwordInput;
	/**
	 * typeCode and typeName are assigned only on a confirm that passes validation, and only from
	 * non-null static choices.
	 */
	String typeCode;
	String typeName;
	String password;
	String cardNo;
	String extraInfo;
	String amount;
	String account;
	String orderInfo;
	static String selectedTypeCode;
	static String selectedTypeName;
	private NetFeeImpl netFareService;
	/**
	 * While this is true, the confirm button shows a toast and starts no payment.
	 */
	boolean loading = false;

	/**
	 * Passes the nine caller values to DoPay unchanged and in the same order, and returns its
	 * ComResult as is. The two trailing arguments are empty strings on every call.
	 */
	public final ComResult payNetFare(String value1, String value2, String value3,
			String value4, String value5, String value6, String value7, String value8,
			String value9) {
		// this screen asks no SMS code and no bank password
		return this.netFareService.DoPay(value1, value2, value3, value4, value5,
				value6, value7, value8, value9, "", "");
	}

	@Override
	protected final void initViews() {
		this.headerIcon = ((ImageView) findViewById(R.id.iv_header_title));
		this.backButton = ((ImageButton) findViewById(R.id.ib_header_back));
		this.titleView = ((TextView) findViewById(R.id.tv_header_title));
		this.headerTypeButton = ((ImageButton) findViewById(R.id.ib_header_type));
		this.backLayout = ((LinearLayout) findViewById(R.id.ll_header_back));
		this.typeButton = ((Button) findViewById(R.id.bt_netfare_type));
		this.accountInput = ((EditText) findViewById(R.id.et_netfare_account));
		this.moneyInput = ((EditText) findViewById(R.id.et_netfare_money));
		this.passwordInput = ((EditText) findViewById(R.id.et_netfare_password));
		this.confirmButton = ((Button) findViewById(R.id.bt_netfare_confirm));
	}

	/**
	 * Returns true only when GetBalance for the three values reports success; every other outcome
	 * gives false.
	 */
	public final boolean verifyAccount(String value1, String value2, String value3) {
		return this.netFareService.GetBalance(value1, value2, value3).isSuccess();
	}

	/**
	 * Text counts as invalid when it does not parse as a double or when it parses to zero or less.
	 * For example "12.50" gives false, while "0", "-3" and "abc" give true.
	 */
	private static boolean isInvalidAmount(String text) {
		try {
			return Double.parseDouble(text) <= 0.0D;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	@Override
	protected final void setListeners() {
		this.typeButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.backLayout.setOnClickListener(this);
	}

	@Override
	protected final void setupView() {
		this.headerIcon.setVisibility(View.INVISIBLE);
		this.titleView.setText("缴网费");
		setHeaderTypeVisible(false);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3,
				this.typeButton, 29.0F, 46.0F);
		AdaptViewUitl.AdaptDrawableImg(this,
				R.drawable.input_icon_2, 1, this.accountInput, 54.0F,
				54.0F);
		AdaptViewUitl.AdaptDrawableImg(this,
				R.drawable.input_icon_3, 1, this.moneyInput, 54.0F,
				54.0F);
		AdaptViewUitl.AdaptDrawableImg(this,
				R.drawable.input_icon_4, 1, this.passwordInput, 54.0F,
				56.0F);
		// The service must exist before payNetFare, verifyAccount or loadTypeList run, because all
		// three dereference it without a null check.
		this.netFareService = new NetFeeImpl(getServerUrl(), this);
		new LoadNetFareTypeTask(this, this).execute(new String[] { "" });
	}

	/**
	 * Returns the list object from GetNetFeeType and caches it in MyApplication.netTypes. When the
	 * service returns no object, this returns null and leaves any earlier cached list in place.
	 */
	public final List loadTypeList() {
		Object result = this.netFareService.GetNetFeeType().getObject();
		if (result != null) {
			result = (List) result;
			MyApplication.netTypes = (List) result;
		} else {
			result = null;
		}
		return (List) result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.bt_netfare_type: {
			// The popup view, list, popup window and adapter are all rebuilt on every tap. The
			// list comes from the cache filled by loadTypeList, and the static selectedIndex goes
			// to the adapter.
			List types = MyApplication.netTypes;
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.schoolcard_popwindow_listview, null);
			this.listView = ((ListView) popupView
					.findViewById(R.id.lv_popwindow_layout));
			// The popup is sized to the full display width.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			this.popupWindow = ShowPopupWindowUtil.getInstance().show(this,
					this.listView, popupView, this.listView, width, 20);
			this.adapter = new NetFareAdapter(this,
					types, selectedIndex, this.popupWindow);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(this);
			break;
		}
		case R.id.bt_netfare_confirm:
			if (this.loading) {
				Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT).show();
			} else {
				// All inputs are read and trimmed before any check, so whitespace-only entries
				// count as empty. The card number, extra info and order info come from inherited
				// getters.
				this.password = this.passwordInput.getText().toString().trim();
				this.cardNo = getCardNo();
				this.extraInfo = getExtraInfo();
				this.amount = this.moneyInput.getText().toString().trim();
				this.account = this.accountInput.getText().toString().trim();
				this.orderInfo = getOrderInfo();
				// Checks run in the order account, amount, password and stop at the first failure
				// with an error dialog. For the amount, a 16-character entry is rejected by length
				// before parsing, and "0.00" is rejected by isInvalidAmount.
				if (StringUtil.isNullOrEmpty(this.account)) {
					showMessageDialog("交网费", "网费充值账号不能为空.",
							R.drawable.schoolcard_error);
				} else if (StringUtil.isNullOrEmpty(this.amount)
						|| (this.amount.length() > 15)
						|| isInvalidAmount(this.amount)) {
					showMessageDialog("交网费",
							"交费金额位数不能大于15位，交费金额不能为空或者负值.",
							R.drawable.schoolcard_error);
				} else if (StringUtil.isNullOrEmpty(this.password)) {
					showMessageDialog("交网费", "密码不能为空.",
							R.drawable.schoolcard_error);
				} else {
					// A null static choice leaves typeCode and typeName at their last values.
					// These are null if this instance never passed a confirm with a type picked.
					if (selectedTypeCode != null) {
						this.typeCode = selectedTypeCode;
					}
					if (selectedTypeName != null) {
						this.typeName = selectedTypeName;
					}
					new PayNetFareTask(this, this).execute(new String[] { "" });
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The netfare layout is set before the superclass onCreate runs, because initViews looks
		// up every header and form view by id in this layout.
		setContentView(R.layout.netfare);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Name and code are read from the tapped row's own text views, not from the list. They are
		// then stored statically and the name is shown on the type button.
		this.popupWindow.dismiss();
		selectedIndex = position;
		TextView nameView = (TextView) view
				.findViewById(R.id.tv_searchtype_typename);
		TextView codeView = (TextView) view
				.findViewById(R.id.tv_searchtype_typecode);
		String name = nameView.getText().toString().trim();
		String code = codeView.getText().toString().trim();
		selectedTypeCode = code;
		selectedTypeName = name;
		this.typeButton.setText(name);
		// A new adapter replaces the old one so that it receives the updated selectedIndex.
		this.adapter = new NetFareAdapter(this,
				MyApplication.netTypes, selectedIndex, this.popupWindow);
		this.listView.setAdapter(this.adapter);
	}
}
