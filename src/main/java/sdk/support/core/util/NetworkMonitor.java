package sdk.support.core.util;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/** The SDK's screens that are open, as they register on create and unregister on destroy. */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final Set<Activity> screens = new LinkedHashSet<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        screens.add(activity);
    }

    public void unregister(Activity activity) {
        screens.remove(activity);
    }
}
