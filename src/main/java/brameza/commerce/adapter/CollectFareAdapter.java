/*
 * Shows a list of CollectContent items, one row each, reusing a recycled row when the list passes
 * one in. The adapter holds the caller's list itself, so changes to that list show up after
 * notifyDataSetChanged.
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
import brameza.core.domain.CollectContent;

/**
 * 代收费列表：每行显示收费项目名称和金额
 */
public class CollectFareAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CollectContent> list;

	public CollectFareAdapter(Context context, List<CollectContent> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, so the layout parameters on the XML root are
			// not applied.
			convertView = inflater.inflate(R.layout.collectfare_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_collectfare_item_title)).setText(list.get(position).getItem_title());
		((TextView) convertView.findViewById(R.id.tv_collectfare_item_fare)).setText(list.get(position).getItem_fare());
		return convertView;
	}
}
