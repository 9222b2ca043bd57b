/*
 * Sets brightness for this window only: the 0-255 input is scaled to the 0.0-1.0 range the window
 * uses (128 gives about 0.502), and the system setting is left unchanged.
 */
package brameza.commerce.utils;

import android.app.Activity;
import android.view.WindowManager;

public class BrightnessUtils {

    /** Sets this window's brightness, 0-255. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }
}
