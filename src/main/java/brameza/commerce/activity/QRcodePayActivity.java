/*
 * On creation, checks for a stored card number. If there is one, it packs the user's name, student
 * number, card number, a phone value, token and language into extras, starts an activity and
 * closes itself. Otherwise it shows an error dialog. Any exception is printed and swallowed, so
 * the screen stays open.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;

import brameza.commerce.R;

/**
 * 点击“二维码扫一扫支付”后进入的Activity
 */
public class QRcodePayActivity extends SuperActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		final Bundle bu = new Bundle();// 申明一个Bundle对象，保存要传递的参数
		try {

			// A null or empty card number both lead to the dialog branch.
			if (GetCardNo() != null && GetCardNo().length()>0) {

				bu.putString("name", GetName());
				bu.putString("sno", GetSno());
				bu.putString("account", GetCardNo());
				bu.putString("phone", "11111111111");
				bu.putString("iPlanetDirectoryPro", GetToken());
				bu.putString("LanguageType", "ZH");
				intent.putExtras(bu);
				startActivity(intent);
				finish();

			} else {
				openDialog(getResources().getString(R.string.qrcode_dialog),
						getResources().getString(R.string.first_nonet), R.drawable.schoolcard_error, this,true);
			}
		} catch (Exception ex) {

			// Only the stack trace is printed; the user sees no message.
			ex.printStackTrace();
		}
	}

	@Override
	protected void setUpView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
	}
}
