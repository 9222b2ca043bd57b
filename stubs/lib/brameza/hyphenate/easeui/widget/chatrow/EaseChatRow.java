/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package brameza.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

/** A message row of the chat. */
public abstract class EaseChatRow extends LinearLayout {

    /**
     * Only Context here; EaseUI's constructor also takes the message, position and adapter.
     */
    public EaseChatRow(Context context) {
        super(context);
    }
}
