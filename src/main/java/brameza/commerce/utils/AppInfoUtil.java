/*
 * Wraps one ApkInfo together with a context and launch extras. getPackageInfo looks up the package
 * named by getAppName and turns NameNotFoundException into null; IsInstalled and isUpdate are
 * built on it. On confirm, showDownloadDialog starts NewDownLoad against the base URL, and
 * startapk builds the launch Intent and attaches params.
 */
package brameza.commerce.utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import brameza.commerce.application.MyApplication;
import brameza.core.domain.ApkInfo;

/**
 * 应用中心里一个校园应用（AppName 为其包名）的安装、更新与启动；启动时把 params（令牌、学号）交给它
 */
public class AppInfoUtil {

	private final Context context;
	private final ApkInfo appInfo;
	private final Bundle params;

	public AppInfoUtil(Context context, ApkInfo appInfo, Bundle params) {
		this.context = context;
		this.appInfo = appInfo;
		this.params = params;
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(appInfo.getAppName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public boolean IsInstalled() {
		return getPackageInfo() != null;
	}

	/** 已安装的版本与服务器上的版本不同 */
	public boolean isUpdate() {
		PackageInfo info = getPackageInfo();
		// An app that is not installed never counts as needing an update. Any string mismatch
		// counts, including an older server version: installed "1.2" against server "1.3" gives
		// true, and so does "1.3" against "1.2". A null versionName becomes "null" instead of
		// throwing.
		return info != null && !String.valueOf(info.versionName).equals(appInfo.getAppVer());
	}

	public void showDownloadDialog() {
		new AlertDialog.Builder(context).setTitle("下载")
				.setMessage("是否下载" + appInfo.getName() + "？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new NewDownLoad(context, appInfo, MyApplication.getBaseURL()).execute();
					}
				}).setNegativeButton("取消", null).show();
	}

	public void startapk() {
		Intent intent;
		// A non-empty start class targets that exact component. Otherwise the package's launcher
		// intent is used, which is null when the package is not installed or has no launcher
		// activity.
		if (appInfo.getStaClass() != null && appInfo.getStaClass().length() > 0) {
			intent = new Intent();
			intent.setComponent(new ComponentName(appInfo.getAppName(), appInfo.getStaClass()));
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getAppName());
		}
		if (intent == null) {
			Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
			return;
		}
		intent.putExtras(params);
		context.startActivity(intent);
	}
}
