/*
 * Binds a list of Orders to history rows, reusing inflated rows through a ViewHolder kept in each
 * view's tag. The list given to the constructor is held, not copied, and addInfo and clearAll
 * change it in place, so callers call notifyDataSetChanged afterwards.
 */
package brameza.commerce.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.Orders;

public class MyOrdersAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The same list object the caller passed in, so changes by the caller or by addInfo and
	 * clearAll show up in getCount and getView.
	 */
	private List<Orders> list;
	private LayoutInflater inflater;

	public MyOrdersAdapter(Context context, List<Orders> list) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// A new row is inflated and its child views are looked up once; recycled rows get them
		// back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mobilepayhistory_item,null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_name);
			holder.tv_cash = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_cash);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_time);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_state);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		Orders orders = list.get(position);
		holder.tv_name.setText(orders.getName());
		holder.tv_cash.setText(orders.getAmt()+"元");
		holder.tv_date.setText(orders.getDate());
		
		
		// Only the status "0" shows as success with the success colour; any other value, null
		// included, shows as failure, and "0".equals avoids a null dereference.
		String status = orders.getStatus();
		if("0".equals(status)){
			holder.tv_status.setText("交易成功");
			holder.tv_status.setTextColor(context.getResources().getColor(R.color.font_sucess_color));
		}else{
			holder.tv_status.setText("交易失败");
			holder.tv_status.setTextColor(context.getResources().getColor(R.color.font_failt_color));
		}
		
		// MobilePayHistoryFragment reads this id view back when a row is tapped.
		holder.tv_id.setText( orders.getId() );
		
		return convertView;
	}

	public void addInfo(List<Orders> list) {
		// A null page is ignored rather than appended.
		if(list!=null){
			this.list.addAll(list);
		}
		
	}

	public void clearAll() {
		if(list != null){
			list.clear();
		}
	}

	private class ViewHolder{
		public TextView tv_name;
		public TextView tv_cash;
		public TextView tv_date;
		public TextView tv_status;
		public TextView tv_id;
	}
	
}
