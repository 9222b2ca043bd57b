/*
 * Base for single-text lists. It holds the items, counts them and returns them by position, and it
 * fills a padded TextView for each row with the text the subclass's name() gives. Row views are
 * reused when the list passes back a TextView.
 */
package sdk.core.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of the picker screens, one name a row; each adapter says which name its item shows. */
public abstract class NameListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> data = new ArrayList<>();

    protected NameListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // A null list becomes empty. Unlike BaseListAdapter, this does not call
        // notifyDataSetChanged, so a caller that replaces the data of a list already shown must
        // call it.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** The text of an item's row. */
    protected abstract String name(T item);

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
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(30, 30, 30, 30);
        row.setText(name(data.get(position)));
        return row;
    }
}
