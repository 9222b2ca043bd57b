/*
 * Shows SidyTrjnSub records as two-line rows: a fixed label with the name, a fixed label with the
 * amount, and the record time with a status. A tag-stored view holder lets recycled rows skip view
 * lookups, and AddMore appends a further page to the same list.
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
import brameza.core.domain.newtrunk.SidyTrjnSub;

public class SubsidyAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<SidyTrjnSub> result;
	public SubsidyAdapter(Context context, List<SidyTrjnSub> result) {
		this.context = context;
		this.result = result;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.subsidy_item, null);
			
			holder = new ViewHolder();
			holder.tradename_left = ((TextView)convertView.findViewById(R.id.trad_name_l));
			holder.money_left = ((TextView)convertView.findViewById(R.id.trad_arm_l));
			holder.date_left = ((TextView)convertView.findViewById(R.id.trad_time));
			holder.tradename_right = ((TextView)convertView.findViewById(R.id.trad_name));
			holder.money_right = ((TextView)convertView.findViewById(R.id.trad_arm));
			// Set once at inflation, since the amount color is the same for every row.
			holder.money_right.setTextColor(context.getResources().getColor(R.color.font_red_color));
			holder.date_right = ((TextView)convertView.findViewById(R.id.trad_state));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Any exception while binding, such as a null field or an amount that does not parse, is
		// printed, and the row keeps whatever text it had, possibly from its previous record.
		try {
			holder.tradename_left.setText("交易名称");
			holder.tradename_right.setText(result.get(position).getTranName().toString());
			holder.money_left.setText("交易金额");
			// The amount goes through Float, so "12.50" shows as "12.5" and "3" shows as "3.0".
			holder.money_right.setText(Float.parseFloat(result.get(position).getSubAmt().toString())+"");
			holder.date_left.setText(result.get(position).getJndateTime().toString());
			// Status "3" gets the first literal in the table-right color; any other value gets the
			// second literal in red.
			if(result.get(position).getSubjnstatus().equals("3")){
				holder.date_right.setText("已领");
				holder.date_right.setTextColor(context.getResources().getColor(R.color.font_table_right_color));
			}else{
				holder.date_right.setText("未领");
				holder.date_right.setTextColor(context.getResources().getColor(R.color.font_red_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Appends to the list given at construction, so that list must be modifiable, and the rows
	 * only update after notifyDataSetChanged is called.
	 */
	public void AddMore(List<SidyTrjnSub> result){
		this.result.addAll(result);
	}

	private class ViewHolder{
		public TextView tradename_left;
		public TextView money_left;
		public TextView date_left;
		public TextView tradename_right;
		public TextView money_right;
		public TextView date_right;
		
	}
}
