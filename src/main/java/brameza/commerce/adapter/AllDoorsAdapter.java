/*
 * Shows door records, one row per AllDoorsInfo, and reuses each inflated row through a ViewHolder
 * kept in the view's tag. Four text fields are filled from trimmed getters as given. Status and
 * last-update time are mapped to fixed labels.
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
import brameza.core.domain.AllDoorsInfo;

public class AllDoorsAdapter extends BaseAdapter {

	private final Context context;
	private final List<AllDoorsInfo> list;
	private final LayoutInflater inflater;

	public AllDoorsAdapter(Context context, List<AllDoorsInfo> list) {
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
			// findViewById runs only when a row is first inflated; recycled rows take their views
			// from the tag.
			convertView = inflater.inflate(R.layout.all_doors_item, null);
			holder = new ViewHolder();
			holder.doors_item_id = (TextView) convertView
					.findViewById(R.id.doors_item_id);
			holder.doors_item_name = (TextView) convertView
					.findViewById(R.id.doors_item_name);
			holder.doors_item_contralid = (TextView) convertView
					.findViewById(R.id.doors_item_contralid);
			holder.doors_item_locktype = (TextView) convertView
					.findViewById(R.id.doors_item_locktype);
			holder.doors_item_status = (TextView) convertView
					.findViewById(R.id.doors_item_status);
			holder.doors_item_contralstate = (TextView) convertView
					.findViewById(R.id.doors_item_contralstate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every getter below is trimmed, so each field must be non-null or binding the row throws
		// NullPointerException.
		AllDoorsInfo trjnInfo = list.get(position);
		holder.doors_item_id.setText("" + trjnInfo.getDoorId().trim());
		holder.doors_item_name.setText("" + trjnInfo.getDoorName().trim());
		holder.doors_item_contralid.setText(""
				+ trjnInfo.getControlerId().trim());
		holder.doors_item_locktype.setText("" + trjnInfo.getLockType().trim());
		// Only a status of exactly "0" after trimming shows 开. Any other value, including "",
		// shows 关.
		if (trjnInfo.getStatus().trim().equals("0")) {
			holder.doors_item_status.setText("开");
		} else {
			holder.doors_item_status.setText("关");
		}
		// The control-state column is derived from getLastUpdateTime: "0" shows 正常 and anything
		// else shows 异常. For example, " 0 " trims to "0" and shows 正常.
		if (trjnInfo.getLastUpdateTime().trim().equals("0")) {
			holder.doors_item_contralstate.setText("正常");
		} else {
			holder.doors_item_contralstate.setText("异常");
		}
		return convertView;
	}

	/**
	 * Holds the six TextViews found once at inflate time, so recycled rows skip the lookups.
	 */
	public class ViewHolder {
		public TextView doors_item_id;
		public TextView doors_item_name;
		public TextView doors_item_contralid;
		public TextView doors_item_locktype;
		public TextView doors_item_status;
		public TextView doors_item_contralstate;
	}
}
