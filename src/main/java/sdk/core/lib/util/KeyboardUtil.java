/*
 * Asks the input method manager to hide the soft keyboard once for each given view's window.
 */
package sdk.core.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/** Hides the soft keyboard of a screen's input views. */
public class KeyboardUtil {
    public static void hideKeyboard(Activity activity, List<View> views) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View v : views) {
            // A flags value of 0 sets no restriction on the hide request.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
