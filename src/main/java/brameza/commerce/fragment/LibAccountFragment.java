/*
 * Shows the library account balance for the current user and lets them pay an amount owed. On
 * creation it fetches the balance in a background AsyncTask. showAccountInfo then fills in the
 * name, the GetSno value and the amount, and shows the password field and confirm button only for
 * a negative balance. Tapping confirm checks the password, reads the amount back from the
 * displayed text, asks for confirmation and runs PayAccount, which reloads the balance on success.
 * When the server reports that login is needed, either request redirects to the library-account
 * entry and finishes the activity; other failures show the server message in a dialog.
 */
package brameza.commerce.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import brameza.commerce.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.commerce.activity.widget.ClearEditText;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

public class LibAccountFragment extends SuperFragment implements View.OnClickListener {
	private TextView tv_name,tv_sno,tv_allmoney;
	private ClearEditText et_pwd;
	private Button bt_confirm;
	private ImageView iv_allmoney;
	private View view;
	private ThirdServiceImpl Service;
	private String str_allmoney;
	/**
	 * Title for every dialog this class opens.
	 */
	private String title = "图书账户";
	private String str_pwd;
	/**
	 * True while PayAccount's request runs; onClick will not start another payment meanwhile.
	 */
	private boolean isLoading;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUpView(inflater);
		setListener();
		// 控件自适应
		adapterView();
		// initData calls adapterView again before loading the balance, so icon adapting runs twice
		// per view creation.
		initData();
		return view;
	}

	protected void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.libaccountfrag, null);
		iv_allmoney = (ImageView) view
				.findViewById(R.id.iv_compusbalance_allmoney);
		tv_name = (TextView) view.findViewById(R.id.tv_compusbalance_name);
		tv_sno = (TextView) view.findViewById(R.id.tv_compusbalance_sno);
		tv_allmoney = (TextView) view
				.findViewById(R.id.tv_compusbalance_allmoney);
		et_pwd = (ClearEditText) view.findViewById(R.id.et_compusbalance_pwd);
		bt_confirm = (Button) view.findViewById(R.id.bt_compusbalance_confirm);

	}

	protected void setListener() {
		bt_confirm.setOnClickListener(this);
	}

	protected void initData() {
		adapterView();
		getLibBalance();
	}



	private void getLibBalance() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				showAccountInfo(result);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// A new service object is built on the background thread for each request and
				// stored in the shared Service field.
				Service = new ThirdServiceImpl(GetServerUrl(),getActivity());
				return Service.GetLibBalance(GetToken());
			}
		}.execute();
	}

	private void showAccountInfo(ComResult result) {
		if (result.isSuccess()) {
			Object object = result.getObject();
			if (object != null) {
				try {
					// The result object must be a numeric string; anything else throws, is
					// printed, and leaves every field unchanged because nothing is set before the
					// parse.
					Float LibBalance = Float.parseFloat((String) object);
					tv_name.setText(GetUser().getName());
					tv_sno.setText(GetSno());
					et_pwd.setText("");
					// US symbols give a dot decimal separator on any device locale; for example
					// -12.5 is shown as "-12.50元".
					DecimalFormat decimalFormat = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
					tv_allmoney.setText(decimalFormat.format(LibBalance) + "元");
					// A zero or positive balance means nothing is owed, so the text is overwritten
					// with 0 and the payment controls are hidden; a negative balance keeps the
					// formatted amount and shows them.
					if (LibBalance >= 0) {
						tv_allmoney.setText("0元");
						et_pwd.setVisibility(View.GONE);
						bt_confirm.setVisibility(View.GONE);
					}else{
						et_pwd.setVisibility(View.VISIBLE);
						bt_confirm.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (result.IsNeedLogin()) {
				// 清除服务器session
				myApplication.put("iPlanetDirectoryPro", "");
				// Opens the entry registered as AllApp.LibAccount and closes the current activity.
				RedirectToActivity(true, AllApp.LibAccount.GetCode(), null);
				getActivity().finish();
			} else {
				openDialog(title, result.getMessage(),
						R.drawable.schoolcard_error, null);
			}
		}
	}


	private void adapterView() {

		AdaptViewUitl.AdaptSmallView(getActivity(), iv_allmoney, 50, 50,
				"LinearLayout");
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.icon_i, 1,
				et_pwd, 50, 50);
	}

	/**
	 * 实现类方法： 检测输入信息是否完整
	 */
	private boolean checkInfo() {
		// Stores the trimmed password in str_pwd, which PayAccount later sends; only an empty
		// value is rejected.
		str_pwd = et_pwd.getText().toString().trim();
		return !TextUtils.isEmpty(str_pwd);
	}

	private void PayAccount(final Float arm) {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());
				isLoading=true;
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				isLoading=false;
				if (result.isSuccess()) {
					// After a successful payment the balance is fetched again, so the label and
					// the visibility of the controls match the new amount.
					getLibBalance();
					openDialog(title, result.getMessage(),
							R.drawable.schoolcard_right, null);
				} else {
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.LibAccount.GetCode(),
								null);
						getActivity().finish();
					} else {
						openDialog(title, result.getMessage(),
								R.drawable.schoolcard_error);
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				Service = new ThirdServiceImpl(GetServerUrl(),getActivity());
				// The amount is sent as an absolute value, so -12.5 becomes "12.5"; str_pwd is the
				// value checkInfo stored.
				return Service.SaveAccount(GetToken(), "缴纳赔罚款",
						Math.abs(arm) + "", str_pwd);
			}
		}.execute();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_compusbalance_confirm:
			if (checkInfo()) {
				// 检测余额不为空
				str_allmoney = tv_allmoney.getText().toString().trim();
				if (TextUtils.isEmpty(str_allmoney)) {
					str_allmoney = "0";
				} else {
					str_allmoney = str_allmoney.substring(0, str_allmoney
							.lastIndexOf("元"));
				}
				// This blocks a new confirmation only while a payment request is in flight.
				if(!isLoading){
					showAlertDialog(getActivity(), title, "您确定缴纳您的赔罚款金额"
							+ str_allmoney + "吗？", new View.OnClickListener() {
						public void onClick(View v) {
							// Parses the stripped label text into a float for the payment, then
							// closes the confirmation dialog.
							PayAccount(Float.parseFloat(str_allmoney));
							TBDLdismiss();
						}
					}, null);
				}else{
					Toast.makeText(getActivity(), "正在还款中", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getActivity(), "信息填写不完整", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
}
