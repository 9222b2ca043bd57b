/*
 * Opens the app with package com.eg.android.AlipayGphone through its launch intent, then closes
 * itself at once. If starting it throws, a long toast asks the user to check that the app is
 * installed in its latest version. It finishes in both cases.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

public class AlipayActivity extends SuperActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			PackageManager pm = getPackageManager();
			Intent intent = new Intent();
			// The Intent created on the line above is discarded; only the intent returned here is
			// started.
			intent = pm.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "请检查是否安装支付宝最新版本", Toast.LENGTH_LONG).show();
			finish();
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
