/*
 * Passes info and error messages to Android's Log while the public isDebug flag is true.
 */
package brameza.common.utils;

import android.util.Log;

/**
 * 日志工具，isDebug 为 false 时不输出
 */
public class LogUtil {

	public static boolean isDebug = true;

	public static void i(String tag, String msg) {
		// Null messages are dropped here because Log itself rejects them; isDebug can be changed
		// at any time.
		if (isDebug && msg != null) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug && msg != null) {
			Log.e(tag, msg);
		}
	}
}
