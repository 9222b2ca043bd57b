/*
 * Robolectric configuration for the start command and the tests: Robolectric's own fakes of
 * TabActivity, TabHost and its TabSpec hand out a detached TabHost, so the login screen's tabs would never
 * show. These empty shadows take their place, and the framework's real classes run.
 */
package stub;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

public class RealTabs {

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
