/*
 * Checks READ_CONTACTS against the stored application context, so PreferenceUtils.init must run
 * before any call.
 */
package brameza.commerce.utils;

import android.Manifest;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasContactPermission() {
        return PreferenceUtils.context().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
