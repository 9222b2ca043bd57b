/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package brameza.hyphenate.easeui.ui;

import com.hyphenate.chat.EMConversation;

/**
 * Abstract and empty here; EaseUI's class is concrete and shows the conversation list.
 */
public abstract class EaseConversationListFragment extends EaseBaseFragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
