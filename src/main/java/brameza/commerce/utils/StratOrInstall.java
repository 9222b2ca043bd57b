/*
 * Launches an installed app, either by explicit component or by its launcher intent, and hands
 * uninstalls to the system screen.
 */
package brameza.commerce.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 打开已安装的校园应用
 */
public class StratOrInstall {

	private final Context context;

	public StratOrInstall(Context context) {
		this.context = context;
	}

	/**
	 * packageName 为应用包名，startClass 为其启动页面；没有启动页面时按包名启动
	 */
	public void startapk(String packageName, String startClass) {
		Intent intent;
		if (startClass != null && startClass.length() > 0) {
			intent = new Intent();
			intent.setComponent(new ComponentName(packageName, startClass));
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		}
		if (intent == null) {
			Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
			return;
		}
		// NEW_TASK lets the launch work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 卸载应用：交给系统的卸载界面
	 */
	public void uninstallapk(String packageName) {
		// ACTION_DELETE with a package: URI asks the system to uninstall, and the user confirms
		// there.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
