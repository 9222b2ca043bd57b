/*
 * Binds a list of Buses records to rows of the buses_item layout for an Android list view. The
 * constructor keeps the caller's list and an inflater, and getCount sizes the list from that list.
 * getView inflates a row only when no recycled view is passed in, caches its five text views in a
 * ViewHolder stored as the row's tag, and refills them from the record at the given position on
 * every call.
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
import brameza.core.domain.Buses;

public class BusesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Buses> mylist;
	private Context context;

	/**
	 * Holds the row's text views so that a recycled row can be rebound without repeating
	 * findViewById.
	 */
	private class ViewHolder {
		public TextView tv_busno, tv_timefrag, tv_stars, tv_ends, tv_rout;

	}

	public BusesAdapter(Context context, List<Buses> list) {
		this.context = context;
		this.mylist = list;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.mylist.size();
	}

	/**
	 * Returns null for every position; getView reads the list directly by position instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.buses_item, null);

			viewHolder.tv_busno = (TextView) convertView
					.findViewById(R.id.tv_bus_busno);

			viewHolder.tv_timefrag = (TextView) convertView
					.findViewById(R.id.tv_bus_timefrag);

			viewHolder.tv_stars = (TextView) convertView
					.findViewById(R.id.tv_bus_starts);

			viewHolder.tv_ends = (TextView) convertView
					.findViewById(R.id.tv_bus_ends);
			viewHolder.tv_rout = (TextView) convertView
					.findViewById(R.id.tv_bus_rout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Buses buses = mylist.get(position);
		viewHolder.tv_busno.setText(buses.getBusno());
		viewHolder.tv_timefrag.setText(buses.getTimeframe());
		viewHolder.tv_stars.setText(buses.getStartings());
		viewHolder.tv_ends.setText(buses.getEndings());
		viewHolder.tv_rout.setText(buses.getRoute());
		return convertView;
	}

}
