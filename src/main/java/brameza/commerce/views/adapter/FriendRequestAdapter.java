/*
 * Shows pending friend requests as padded rows, the requester's name followed by a fixed request
 * suffix. setData swaps in a new list and tells the list to redraw. A null list counts as empty.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.model.FriendModel;

/** The users asking to be friends. */
public class FriendRequestAdapter extends BaseAdapter {
    private final Context context;
    private List<FriendModel> requests;

    public FriendRequestAdapter(Context context, List<FriendModel> requests) {
        this.context = context;
        this.requests = requests;
    }

    public void setData(List<FriendModel> requests) {
        this.requests = requests;
        // Without this call the list would keep drawing the old rows until something else
        // invalidates it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // null counts as zero, so the adapter can be built or reset before the requests arrive.
        return requests == null ? 0 : requests.size();
    }

    @Override
    public Object getItem(int position) {
        return requests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 20, 24, 20);
        view.setText(requests.get(position).getName() + "  请求添加你为好友");
        return view;
    }
}
