/*
 * Shows tuition payment records as rows of year and amount, recycling row views through a
 * ViewHolder tag. AddInfo appends more query results onto the same list the adapter was built
 * with.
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
import brameza.core.domain.PayTuitionContent;

public class PayTuitionAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so additions made through AddInfo also change the caller's list, and
	 * changes the caller makes show up here too.
	 */
	private List<PayTuitionContent> PayTuitionContents;

	public PayTuitionAdapter(Context context, List<PayTuitionContent> payTuitionContents) {
		this.context = context;
		this.PayTuitionContents = payTuitionContents;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return PayTuitionContents.size();
	}

	@Override
	public Object getItem(int position) {
		return PayTuitionContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.paytuition_item, null);
			holder.year = (TextView) convertView.findViewById(R.id.tv_time);
			holder.arm = (TextView) convertView.findViewById(R.id.tv_arm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.year.setText(PayTuitionContents.get(position).getYear());
		// Appends the currency unit, so an amount of 1500 displays as "1500元".
		holder.arm.setText(PayTuitionContents.get(position).getAmount() + "元");
		return convertView;
	}
	
	//添加查询的元素
	public void AddInfo(List<PayTuitionContent> payTuitionContents) {
		// Does not call notifyDataSetChanged, so the caller must do that before the list view
		// shows the appended rows.
		this.PayTuitionContents.addAll(payTuitionContents);
		
	}
	
	

	private class ViewHolder {
		public TextView year;
		public TextView arm;
	}

}
