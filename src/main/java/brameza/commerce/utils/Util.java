/*
 * Shared helpers for screens: a Util instance that supplies file names from URLs, plus static
 * routing, money input filtering, dp conversion, phone validation, text widening and package
 * queries. IsInstalled and getAllApps read through Global.context, which must be set before they
 * are called.
 */
package brameza.commerce.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.activity.NineMainFragmentActivity;
import brameza.commerce.activity.ZJUMainActivity;
import brameza.commerce.application.MyApplication;

/**
 * 页面共用的小工具
 */
public class Util {

	private static Util instance;

	public static Util getInstance() {
		if (instance == null) {
			instance = new Util();
		}
		return instance;
	}

	/**
	 * 地址最后一个 "/" 之后的文件名
	 */
	public String getImageName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * 首页：第一次登录时为登录页；多页面时为分栏首页 MainFragmentActivity，否则为单页首页（zju 为 ZJUMainActivity）
	 */
	public static Intent ToDifPage(Context context, Boolean ismorepage, Boolean isfirstlogin) {
		Intent intent = new Intent();
		// These are Boolean objects, so nulls are handled: a null isfirstlogin means not first
		// login, and a null ismorepage counts as multi-page.
		if (isfirstlogin != null && isfirstlogin) {
			intent.setClass(context, LoginActivity.class);
		} else if (ismorepage == null || ismorepage) {
			intent.setClass(context, MainFragmentActivity.class);
		} else if (MyApplication.schoolInfo != null && "zju".equalsIgnoreCase(MyApplication.getSchoolCode())) {
			intent.setClass(context, ZJUMainActivity.class);
		} else {
			intent.setClass(context, NineMainFragmentActivity.class);
		}
		return intent;
	}

	/**
	 * 金额输入：只留两位小数
	 */
	public static TextWatcher IsMoney(final EditText editText) {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				int dot = text.indexOf(".");
				// The number of digits after the dot is length - dot - 1. "12.345" has its dot at
				// 2 and 3 digits after it, so it is cut to "12.34" and the cursor is moved to the
				// end.
				if (dot >= 0 && text.length() - dot - 1 > 2) {
					text = text.substring(0, dot + 3);
					// setText fires this watcher again; the second pass finds nothing to trim and
					// stops.
					editText.setText(text);
					editText.setSelection(text.length());
				} else if (text.startsWith(".")) {
					// A leading dot gets a "0" in front, so ".5" becomes "0.5" with the cursor at
					// index 2, just after the dot.
					editText.setText("0" + text);
					editText.setSelection(2);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
		// 27.5 + 0.5, which becomes 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 11 位、1 开头的手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		// Pattern.matches needs the whole string to match, so only "1" followed by exactly ten
		// digits passes; a leading "+" or country code fails.
		return mobiles != null && Pattern.matches("^1\\d{10}$", mobiles);
	}

	/**
	 * 页面固定竖屏
	 */
	public static void setOrientation(Activity activity, MyApplication myApplication) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 半角转全角，使中英文混排的文字对齐
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// A space becomes the ideographic space U+3000. Printable ASCII from '!' to '~' shifts
			// by 65248 (0xFEE0) to its fullwidth form, so 'A' (0x41) becomes 0xFF21. Control
			// characters and non-ASCII text stay unchanged.
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	public static boolean IsInstalled(String packageName) {
		// Null or empty names return false without asking PackageManager.
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			Global.context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 手机上已安装的非系统应用
	 */
	public static List<PackageInfo> getAllApps() {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		for (PackageInfo info : Global.context.getPackageManager().getInstalledPackages(0)) {
			// A null applicationInfo, or one without FLAG_SYSTEM, counts as user-installed;
			// updated system apps keep FLAG_SYSTEM and are left out.
			if (info.applicationInfo == null
					|| (info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
				apps.add(info);
			}
		}
		return apps;
	}

	/**
	 * 应用未安装时提示下载，确定后用浏览器打开下载地址
	 */
	public static void DownLoadAPPdialog(final Context context, String name, final String url) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("您还没有安装" + name + "，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The URL is opened with ACTION_VIEW, so whichever app handles that link
						// opens it.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void SchNavigationAPPdialog(Context context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("您还没有安装" + AllApp.SchNavigation.GetName() + "应用")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 功能列表末尾的“添加”按钮
	 */
	public static View getAddButtonView(Context context, int drawable) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(drawable);
		int padding = dip2px(context, 10);
		imageView.setPadding(padding, padding, padding, padding);
		return imageView;
	}
}
