/*
 * Shows a list of spread items as plain text rows, each row holding the item's spread title.
 * setData replaces the list and redraws it, and getView reuses a recycled TextView when the list
 * offers one.
 */
package core.app.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.databean.MsgQuerySpread;

import java.util.ArrayList;
import java.util.List;

/** The home page's ads, one title a row. */
public class SpreadAdapter extends BaseAdapter {
    private final Context context;
    private List<MsgQuerySpread> data = new ArrayList<>();

    public SpreadAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MsgQuerySpread> data) {
        // The list is held as given, not copied, so later changes to it show on the next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view that is a TextView is refilled; a new one is made only when there is
        // none.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(30, 30, 30, 30);
        row.setText(data.get(position).getSpreadTitle());
        return row;
    }
}
