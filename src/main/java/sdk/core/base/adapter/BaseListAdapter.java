/*
 * Base for adapters whose rows come from a replaceable list; subclasses write only getView.
 */
package sdk.core.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over the rows set with setData. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // A null list becomes empty. The redraw happens here, so callers need not call
        // notifyDataSetChanged.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Typed as T, so subclasses read items without casting.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
