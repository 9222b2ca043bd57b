/*
 * Acts as a launcher for an external OA app. It keeps only the MyMessage badge count, then opens
 * the installed app with the cached iPlanetDirectoryPro ticket and the Paras extra as appKey, or
 * offers a download dialog when the app is missing. Without a ticket, the user is sent to
 * LoginActivity.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;

/**
 * OA系统启动
 */
public class OASystemSActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IniData();
	}

	/**
	 * 初始化数据
	 */
	private void IniData() {
		// ***数字小红点
		Integer tempcount = Const.count.get("MyMessage");
		// Clears every badge count except MyMessage, whose value is saved first and then put back.
		Const.count.clear();
		Const.count.put("MyMessage", tempcount);
		String Current_Paras = getIntent().getStringExtra("Paras");
		if (Util.IsInstalled("com.okaysoft.oa.hbue.phone"))
			RedirectToOA(Current_Paras);
		else
			Util.DownLoadAPPdialog(this, "移动云办公",
					"http://oa.example/icons/app/android.apk");
	}

	/**
	 * 启动OA系统Activity
	 */
	private void RedirectToOA(String appKey) {
		Object ticket = ((MyApplication) getApplication())
				.get("iPlanetDirectoryPro");
		// A null or empty ticket counts as not signed in.
		if (ticket != null && ticket.toString().length() > 0) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					"com.okaysoft.oa.hbue.phone");
			intent.putExtra("ticket", ticket.toString());
			intent.putExtra("appKey", appKey);
			startActivity(intent);
			try {
				Thread.sleep(1234);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
