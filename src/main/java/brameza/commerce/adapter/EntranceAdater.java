/*
 * Shows entrance records, one row per Entranceinfo, with seven text columns filled from trimmed
 * getters. Rows are reused through a ViewHolder kept in each view's tag, so findViewById runs only
 * when a row is first inflated.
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
import brameza.core.domain.Entranceinfo;

public class EntranceAdater extends BaseAdapter {

	private final Context context;
	private final List<Entranceinfo> list;
	private final LayoutInflater inflater;

	public EntranceAdater(Context context, List<Entranceinfo> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating without a parent means the layout's root layout parameters are dropped and
			// the list applies its own.
			convertView = inflater.inflate(R.layout.entrance_item, null);
			holder = new ViewHolder();
			holder.entrance_xuegonhao = (TextView) convertView
					.findViewById(R.id.entrance_xuegonhao);
			holder.entrance_name = (TextView) convertView
					.findViewById(R.id.entrance_name);
			holder.entrance_work = (TextView) convertView
					.findViewById(R.id.entrance_work);
			holder.entrance_danwei = (TextView) convertView
					.findViewById(R.id.entrance_danwei);
			holder.entrance_doorname = (TextView) convertView
					.findViewById(R.id.entrance_doorname);
			holder.entrance_inout = (TextView) convertView
					.findViewById(R.id.entrance_inout);
			holder.entrance_time = (TextView) convertView
					.findViewById(R.id.entrance_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every getter below is trimmed, so each field must be non-null or the bind throws
		// NullPointerException. Values are shown as given, with no mapping to labels.
		Entranceinfo trjnInfo = list.get(position);
		holder.entrance_xuegonhao.setText(trjnInfo.getSno().trim());
		holder.entrance_name.setText(trjnInfo.getName().trim());

		// Prefixing "" makes the argument a String, the same text the trimmed value already holds.
		holder.entrance_work.setText("" + trjnInfo.getPidName().trim());
		holder.entrance_danwei.setText("" + trjnInfo.getDepName().trim());
		holder.entrance_doorname.setText("" + trjnInfo.getDoorName().trim());
		holder.entrance_inout.setText("" + trjnInfo.getInOut().trim());
		holder.entrance_time.setText("" + trjnInfo.getWaterTime().trim());
		return convertView;

	}

	/**
	 * Holds the seven TextViews so recycled rows skip the lookups.
	 */
	public class ViewHolder {
		public TextView entrance_xuegonhao;
		public TextView entrance_name;
		public TextView entrance_work;
		public TextView entrance_danwei;
		public TextView entrance_doorname;
		public TextView entrance_inout;
		public TextView entrance_time;

	}
}
