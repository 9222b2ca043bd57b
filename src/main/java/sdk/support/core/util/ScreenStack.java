/*
 * Tracks open activities in insertion order in one shared set. startPage uses the set to find the
 * newest instance of a page class and bring it back to the top.
 */
package sdk.support.core.util;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/** The SDK's screens that are open, as they register on create and unregister on destroy. */
public class ScreenStack {
    private static final ScreenStack INSTANCE = new ScreenStack();
    private final Set<Activity> screens = new LinkedHashSet<>();

    public static ScreenStack getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        // Adding an activity already in the set keeps its original position. Until unregister
        // runs, the set keeps a reference to the activity.
        screens.add(activity);
    }

    public void unregister(Activity activity) {
        screens.remove(activity);
    }

    /** Back to that screen of the SDK: the screens opened above it close. */
    public void startPage(Class<? extends Activity> page) {
        Activity top = null;
        // The loop runs to the end, so the last-registered match wins. With no match, nothing is
        // started.
        for (Activity a : screens) {
            if (a.getClass() == page) {
                top = a;
            }
        }
        if (top != null) {
            // CLEAR_TOP with SINGLE_TOP finishes the activities above the found instance and hands
            // the intent to that instance instead of creating a new one.
            top.startActivity(new Intent(top, page).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
