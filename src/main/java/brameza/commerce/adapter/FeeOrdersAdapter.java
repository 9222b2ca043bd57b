/*
 * Expandable list of fee orders. Each order is a group row showing FeeName, YJJE and Section, with
 * exactly one child row showing TFJE, SJJE and QFJE followed by 元. Both row kinds read the order
 * through groupPosition, so getGroup and getChild are never used for data. A single holder field
 * serves both methods as scratch; what ties a row to its views is the holder stored as that row's
 * tag.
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
import brameza.core.domain.FeeOrders;

/**
 * 缴费订单：每个订单一组，组下一行显示退费、实缴、欠费金额（同 FeeListAdapter）
 */
public class FeeOrdersAdapter extends BaseExpandableListAdapter {

	private List<FeeOrders> list = null;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Scratch only: every getGroupView and getChildView call overwrites it, and it points at
	 * whichever row was bound last.
	 */
	private VHolders holder;

	public FeeOrdersAdapter(Context context, List<FeeOrders> list) {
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
		// Every order has one child row, whatever its amounts are.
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
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new group row gets a holder with only its name, money and time fields set; a recycled
		// row brings back its own holder through the tag.
		if (convertView == null) {
			holder = new VHolders();
			convertView = inflater.inflate(R.layout.feeorders, null);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_feeorder_name);
			holder.tvMoney = (TextView) convertView
					.findViewById(R.id.tv_feeorder_money);

			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_feeorder_time);

			convertView.setTag(holder);
		} else {
			holder = (VHolders) convertView.getTag();
		}
		FeeOrders list0 = list.get(groupPosition);

		holder.tvName.setText(list0.getFeeName());
		holder.tvMoney.setText(list0.getYJJE());
		holder.tvTime.setText(list0.getSection());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows carry holders with only the three amount fields set. ExpandableListView
		// recycles group rows and child rows separately, so a child's tag never holds a group
		// holder.
		if (convertView == null) {
			holder = new VHolders();
			convertView = inflater.inflate(R.layout.feeorder_child, null);

			holder.tvTfje = (TextView) convertView
					.findViewById(R.id.tv_feeorder_child_tfje);

			holder.tvSjje = (TextView) convertView
					.findViewById(R.id.tv_feeorder_child_sjje);

			holder.tvQfje = (TextView) convertView
					.findViewById(R.id.tv_feeorder_child_qfje);

			convertView.setTag(holder);
		} else {
			holder = (VHolders) convertView.getTag();
		}
		
		FeeOrders list0 = list.get(groupPosition);
		// Each amount gets 元 appended as text: a TFJE of "12.5" shows as "12.5元".
		holder.tvTfje.setText(list0.getTFJE() + "元");
		holder.tvSjje.setText(list0.getSJJE() + "元");
		holder.tvQfje.setText(list0.getQFJE() + "元");

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected.
		return false;
	}

	/**
	 * Appends to the list given to the constructor, which is the caller's own list, and does not
	 * notify; the rows change only once notifyDataSetChanged is called.
	 */
	public void AddMore(List<FeeOrders> list) {
		this.list.addAll(list);
	}

}
