/*
 * Wraps android.util.Log so all output can be switched off through the public logIsOpen flag. Each
 * method returns -1 without logging when the tag is null or empty, the message is null, or the
 * flag is false. Otherwise it logs msg.toString() and returns what the matching Log call returns.
 */
package brameza.common.utils;

import android.text.TextUtils;
import android.util.Log;

public final class DebugLog {

    private final static String TAG = DebugLog.class.getSimpleName();
    public static boolean logIsOpen = true;//控制日志开关

    static {
        // Runs once when the class loads, after the field initializer, so logging can only be
        // turned off later by assigning the public field.
        logIsOpen = true;
        Log.i(TAG,"logIsOpen="+logIsOpen);
    }

    private DebugLog() {
    }

    public static int i(String tag, Object msg) { // 信息
        int result = -1;
        if (!TextUtils.isEmpty(tag) && msg != null) {
            if (logIsOpen) {
                result = Log.i(tag, msg.toString());
            }
        }
        return result;
    }

    public static int d(String tag, Object msg) { // 调试
        int result = -1;
        if (!TextUtils.isEmpty(tag) && msg != null) {
            if (logIsOpen) {
                result = Log.d(tag, msg.toString());
            }
        }
        return result;
    }

    public static int e(String tag, Object msg) { // 错误
        int result = -1;
        if (!TextUtils.isEmpty(tag) && msg != null) {
            if (logIsOpen) {
                result = Log.e(tag, msg.toString());
            }
        }
        return result;

    }

    public static int e(String tag, Object msg, Throwable tr) { // 错误
        int result = -1;
        if (!TextUtils.isEmpty(tag) && msg != null) {
            if (logIsOpen) {
                result = Log.e(tag, msg.toString(), tr);
            }
        }
        return result;
    }
}
