/*
 * Shows FeeList fee items in an expandable list. Each group row gives the fee name, the YJJE
 * amount and the section, and its single child row gives the TFJE, SJJE and QFJE amounts with a
 * yuan suffix. Group rows and child rows use different layouts, and each keeps its own VHolder as
 * tag. AddMore appends to the caller's list without notifying the view.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.FeeList;

public class FeeListAdapter extends BaseExpandableListAdapter {

	private List<FeeList> list = null;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Scratch reference that every getGroupView and getChildView call overwrites; the holder that
	 * belongs to a row is the one in that row's tag.
	 */
	private VHolder holder;

	public FeeListAdapter(Context context, List<FeeList> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group expands to exactly one child, the detail row for the same FeeList entry.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0, because the only child of each group has childPosition 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new VHolder();
			convertView = inflater.inflate(R.layout.feeorders, null);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_feeorder_name);
			holder.tvMoney = (TextView) convertView
					.findViewById(R.id.tv_feeorder_money);

			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_feeorder_time);

			convertView.setTag(holder);
		} else {
			holder = (VHolder) convertView.getTag();
		}
		FeeList list0 = list.get(groupPosition);

		holder.tvName.setText(list0.getFeeName());
		holder.tvMoney.setText(list0.getYJJE());
		holder.tvTime.setText(list0.getSection());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new VHolder();
			convertView = inflater.inflate(R.layout.feeorder_child, null);

			holder.tvTfje = (TextView) convertView
					.findViewById(R.id.tv_feeorder_child_tfje);

			holder.tvSjje = (TextView) convertView
					.findViewById(R.id.tv_feeorder_child_sjje);

			holder.tvQfje = (TextView) convertView
					.findViewById(R.id.tv_feeorder_child_qfje);

			convertView.setTag(holder);
		} else {
			holder = (VHolder) convertView.getTag();
		}
		
		// The child reads the same entry as its group, so groupPosition alone selects the data.
		FeeList list0 = list.get(groupPosition);
		holder.tvTfje.setText(list0.getTFJE() + "元");
		holder.tvSjje.setText(list0.getSJJE() + "元");
		holder.tvQfje.setText(list0.getQFJE() + "元");

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void AddMore(List<FeeList> list) {
		this.list.addAll(list);
	}

}
