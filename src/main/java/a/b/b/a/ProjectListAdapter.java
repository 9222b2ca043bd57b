/*
 * Shows project items as plain text rows. setData swaps in the caller's list. getView builds or
 * reuses one padded TextView per row, showing the project name followed by its project number in
 * brackets.
 */
package a.b.b.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.databean.PrjIDItem;

import java.util.ArrayList;
import java.util.List;

/** The projects of the prjlist reply: name and project number, one a row. */
public class ProjectListAdapter extends BaseAdapter {
    private final Context context;
    private List<PrjIDItem> data = new ArrayList<>();

    public ProjectListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not redraw, so the caller must
     * call notifyDataSetChanged afterwards.
     */
    public void setData(List<PrjIDItem> data) {
        this.data = data;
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
        // A recycled row is reused only when it is a TextView; any other recycled view is replaced
        // by a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(30, 30, 30, 30);
        row.setText(data.get(position).getPrjName() + "（项目编号：" + data.get(position).getPrjID() + "）");
        return row;
    }
}
