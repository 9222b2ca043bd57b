/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package brameza.hyphenate.easeui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/** The conversations: peer, last message and its time. */
public class EaseConversationList extends ListView {
    private List<EMConversation> conversations;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations == null ? 0 : conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            EMConversation c = conversations.get(position);
            EMMessage last = c.getLastMessage();
            view.setPadding(24, 20, 24, 20);
            // Name, digest and time only; EaseUI's row also shows the avatar and unread count.
            view.setText(c.getUserName() + "\n" + text(last) + "  "
                    + (last == null ? "" : DateFormat.format("MM-dd HH:mm", last.getMsgTime())));
            return view;
        }
    };

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String text(EMMessage message) {
        if (message == null) {
            return "";
        }
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        // Image, voice, video and file bodies all extend EMFileMessageBody, so they share one
        // label here; EaseUI labels each kind.
        return message.getBody() instanceof EMFileMessageBody ? "[图片/文件]" : "";
    }

    public void init(List<EMConversation> conversations) {
        this.conversations = conversations;
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
