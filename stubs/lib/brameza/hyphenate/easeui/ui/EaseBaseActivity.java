/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package brameza.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Empty in this stub; EaseUI's class adds hideSoftKeyboard and back(View).
 */
public class EaseBaseActivity extends FragmentActivity {
}
