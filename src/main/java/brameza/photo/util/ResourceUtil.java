/*
 * Looks strings up by resource name at run time. init must run first, and it keeps the application
 * Context rather than the one passed in.
 */
package brameza.photo.util;

import android.content.Context;

/** The picker's strings by name. */
public class ResourceUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getString(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
