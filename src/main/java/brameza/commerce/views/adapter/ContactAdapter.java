/*
 * Lists friends as padded name rows. letter maps a name to an A–Z section letter, or '#', through
 * the first character's first pinyin reading. getPositionForSection uses the same mapping to find
 * where a letter's friends start. A null list counts as empty.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.List;

import brameza.commerce.model.FriendModel;

/** The friend list, each friend under the first letter of the name's pinyin. */
public class ContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<FriendModel> friends;

    public ContactAdapter(Context context, List<FriendModel> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null or empty names fall under '#'. A character with pinyin uses its first reading's
     * initial. Any other character is used as it is, so "bob" gives 'B' and "3d" gives '#'.
     */
    static char letter(String name) {
        if (name == null || name.isEmpty()) {
            return '#';
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
        // toHanyuPinyinStringArray answers null for characters without a reading; this case falls
        // back to the character itself.
        char c = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : name.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /** The first friend under this letter, or -1. */
    public int getPositionForSection(int section) {
        // A linear scan in list order that finds the first match without assuming the list is
        // sorted. The int section is compared with the char, so 'B' means 66.
        for (int i = 0; i < getCount(); i++) {
            if (letter(friends.get(i).getName()) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        FriendModel friend = friends.get(position);
        // These padding values are pixels, not dp, so rows look different sizes across screen
        // densities.
        view.setPadding(24, 20, 24, 20);
        view.setText(friend.getName());
        return view;
    }
}
