/*
 * Lists phone contacts as "name  phone" rows. A row gets a suffix when the contact's uid equals
 * the id of some friend in the given list. A null friend list marks no one.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.model.ContactModel;
import brameza.commerce.model.FriendModel;

/** Phone contacts that are users: name and number, and whether they already are friends. */
public class ContactAdapter2 extends BaseAdapter {
    private final Context context;
    private final List<ContactModel> contacts;
    private final List<FriendModel> friends;

    public ContactAdapter2(Context context, List<ContactModel> contacts, List<FriendModel> friends) {
        this.context = context;
        this.contacts = contacts;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // The contact list must not be null, unlike the friend list.
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans every friend for each row drawn, so drawing all rows costs contacts times friends
     * comparisons. getId() must not be null for any friend, since equals is called on it.
     */
    private boolean isFriend(ContactModel contact) {
        if (friends != null) {
            for (FriendModel friend : friends) {
                if (friend.getId().equals(contact.uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ContactModel contact = contacts.get(position);
        view.setPadding(24, 20, 24, 20);
        // Example: name "Ann" and phone "123" show "Ann  123", followed by the friend suffix when
        // isFriend matches.
        view.setText(contact.name + "  " + contact.phone + (isFriend(contact) ? "  已添加" : ""));
        return view;
    }
}
