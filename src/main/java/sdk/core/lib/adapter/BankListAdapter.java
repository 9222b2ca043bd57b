/*
 * Shows BankListBean items by getBankName() in item_pop_text rows, whatever the picker stands for.
 * setData swaps in a list and redraws, and the views of recycled rows are reused.
 */
package sdk.core.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BankListBean;

import java.util.ArrayList;
import java.util.List;

/** The rows of a refund form's picker (banks, refund kinds, deposits), by their names. */
public class BankListAdapter extends BaseAdapter {
    private final Context context;
    private List<BankListBean> data = new ArrayList<>();

    public BankListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BankListBean> data) {
        // A null list becomes empty, so getCount returns 0. A non-null list is kept as given, not
        // copied.
        this.data = data == null ? new ArrayList<BankListBean>() : data;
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
        if (convertView == null) {
            // Passing parent with false lets the row take the list's layout params while the
            // ListView does the attaching.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pop_item_text)).setText(data.get(position).getBankName());
        return convertView;
    }
}
