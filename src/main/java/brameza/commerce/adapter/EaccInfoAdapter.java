/*
 * Lists EaccInfo accounts, each row a three-line table of label and value pairs for type, name and
 * balance. getView inflates eaccinfo_item only when no recycled row is given and caches the six
 * text views in a ViewHolder tag. It then sets the labels and values again on every call.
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
import brameza.core.domain.EaccInfo;

public class EaccInfoAdapter extends BaseAdapter {
	private final List<EaccInfo> eaccInfos;
	private final Context context;

	public EaccInfoAdapter(Context context, List<EaccInfo> eaccInfos) {
		this.context = context;
		this.eaccInfos = eaccInfos;
	}

	@Override
	public int getCount() {
		return eaccInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return eaccInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eaccinfo_item, null);
			holder = new ViewHolder();
			// The three table lines reuse one included layout, so each line holds its own
			// tv_table_item_left and tv_table_item_right. Finding the line container first keeps
			// the same inner id apart across the three lines.
			View left = convertView.findViewById(R.id.tv_eccacinfo_type);
			holder.type_left = (TextView) left
					.findViewById(R.id.tv_table_item_left);
			left = convertView.findViewById(R.id.tv_eccacinfo_name);
			holder.name_left = (TextView) left
					.findViewById(R.id.tv_table_item_left);
			left = convertView.findViewById(R.id.tv_eccacinfo_amount);
			holder.accamt_left = (TextView) left
					.findViewById(R.id.tv_table_item_left);

			View right = convertView.findViewById(R.id.tv_eccacinfo_type);
			holder.type_right = (TextView) right
					.findViewById(R.id.tv_table_item_right);
			right = convertView.findViewById(R.id.tv_eccacinfo_name);
			holder.name_right = (TextView) right
					.findViewById(R.id.tv_table_item_right);
			right = convertView.findViewById(R.id.tv_eccacinfo_amount);
			holder.accamt_right = (TextView) right
					.findViewById(R.id.tv_table_item_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The labels are fixed Chinese texts for account type, name and balance, and they are set
		// again on every bind.
		holder.type_left.setText("账户类型");
		holder.name_left.setText("账户名称");
		holder.accamt_left.setText("账户余额");

		EaccInfo eaccInfo = eaccInfos.get(position);

		holder.type_right.setText(eaccInfo.getAcctype());
		holder.name_right.setText(eaccInfo.getName());
		// The balance string is shown as given, always in the font_red_color colour.
		String accamt = eaccInfo.getAccamt();
		holder.accamt_right.setTextColor(context.getResources().getColor(
				R.color.font_red_color));
		holder.accamt_right.setText(accamt);

		return convertView;
	}

	/**
	 * Static holder for the left label views and right value views of the three table lines.
	 */
	public static class ViewHolder {
		public TextView type_left, name_left, accamt_left;
		public TextView type_right, name_right, accamt_right;

	}

}
