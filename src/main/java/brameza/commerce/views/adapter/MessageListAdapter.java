/*
 * Renders each AppMessage in the supplied list as one padded TextView holding its title, content
 * and time. The list is held by reference, so changes to it show on the next refresh of the list
 * view.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import brameza.commerce.model.AppMessage;
import brameza.commerce.utils.LocaleManager;

/** The home's messages: title, text and time. */
public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppMessage> messages;

    public MessageListAdapter(Context context, ArrayList<AppMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a message when the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; any other view is replaced with a
        // new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        AppMessage m = messages.get(position);
        // Uses getTitle when LocaleManager reports Chinese or getEtitle is null, otherwise
        // getEtitle, so a null getEtitle never appears as text.
        String title = LocaleManager.getInstance().isChinese() || m.getEtitle() == null ? m.getTitle() : m.getEtitle();
        view.setPadding(24, 16, 24, 16);
        // Content and time share the second line, separated by two spaces.
        view.setText(title + "\n" + m.getContent() + "  " + m.getTime());
        return view;
    }
}
