/*
 * Both names end in the same Toast.makeText with LENGTH_SHORT. The int overloads take a string
 * resource id, and the String ones take raw text.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; the views call them both as show and as showToast. */
public class ToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
