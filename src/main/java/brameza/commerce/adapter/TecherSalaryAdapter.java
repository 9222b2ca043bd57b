/*
 * Shows LookUp entries as two-column rows, each entry's code on the left and its value on the
 * right, reusing recycled rows. The adapter keeps the caller's list object, so the caller and
 * Clean work on the same data.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.LookUp;

/**
 * Salary items of one month: the item's name on the left, its amount on the right.
 */
public class TecherSalaryAdapter extends BaseAdapter {

	private final Context context;
	private final List<LookUp> items;

	public TecherSalaryAdapter(Context context, List<LookUp> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Empties the shared list without notifying; the rows go away only after notifyDataSetChanged.
	 */
	public void Clean() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with no parent and is then reused for any position.
			convertView = LayoutInflater.from(context).inflate(R.layout.table_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_table_item_left)).setText(items.get(position).getCode());
		((TextView) convertView.findViewById(R.id.tv_table_item_right)).setText(items.get(position).getValue());
		return convertView;
	}
}
