/*
 * Lists Orders records as rows that show the date, the amount, the name, the id and a status
 * label. It uses the view-holder pattern: each newly inflated row stores its five TextViews in a
 * ViewHolder tag, and a recycled row reads them back. The list passed to the constructor is kept
 * by reference. addInfo therefore appends to the caller's own list, and the rows reflect the
 * change only after the list view is told to refresh.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.Orders;

public class MobilePayHisCostAdapter extends BaseAdapter {

	private final Context context;
	private final List<Orders> list;


	public MobilePayHisCostAdapter(final Context context, final List<Orders> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its TextViews. A recycled row reuses the holder in
		// its tag, so setTag must run before the view is returned.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mobliepayhiscost_item, null);// 1.填充convertView的视图
			holder = new ViewHolder();// 2.封装到ViewHolder中
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_time);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_money);
			holder.tv_id = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_id);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_name);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_state);
			
			
			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		final Orders orders = list.get(position);
		holder.tv_time.setText(orders.getDate());
		// The amount is shown with the 元 suffix appended; an amt of 12.5 displays as "12.5元".
		holder.tv_money.setText(orders.getAmt() + "元");
		holder.tv_name.setText(orders.getName());
		String str_state = orders.getStatus();
		// The status string must parse as an integer, and a null or non-numeric value throws from
		// parseInt. "0" gives the success label, and any other number, such as "1" or "-1", gives
		// the failure label. Both branches set the text and the color, so a recycled row never
		// keeps the previous row's color.
		if (Integer.parseInt(str_state)== 0) {
			holder.tv_state.setText("成功");
			holder.tv_state.setTextColor(Color.parseColor("#e3b428"));
		}else {
			holder.tv_state.setText("失败");
			holder.tv_state.setTextColor(Color.parseColor("#5bc392"));
		}
		holder.tv_id.setText(orders.getId());
		
		
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView tv_time;
		public TextView tv_money;
		public TextView tv_name;
		public TextView tv_state;
		public TextView tv_id;
	}
	
	/**
	 * A null argument is ignored, and a non-null list is appended after the existing rows.
	 */
	public void addInfo(List<Orders> list){
		if (list != null) {
			this.list.addAll(list);
		}
	}



}
