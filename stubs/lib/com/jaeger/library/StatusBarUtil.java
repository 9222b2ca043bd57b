/*
 * Stand-in (stubs/lib) for jaeger's StatusBarUtil (com.jaeger.library), which no registry serves:
 * only the call the SDK's screens make, colouring the status bar.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;

/** Colours the status bar of a screen. */
public class StatusBarUtil {
    /** The colour with the given alpha (0 = opaque) over it. */
    public static void setColor(Activity activity, int color, int alpha) {
        float a = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }
}
