/*
 * Static access to the "portal" SharedPreferences. init must be called first, because context
 * stays null until then and every method goes through it.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The portal's saved values (prefs "portal"); the screens hand it the application context. */
public class PreferenceUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static Context context() {
        return context;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("portal", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, never as null.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread.
        prefs().edit().putString(key, value).commit();
    }
}
