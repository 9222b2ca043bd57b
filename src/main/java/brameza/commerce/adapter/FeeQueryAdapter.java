/*
 * Binds a list of Order records to rows of a list widget, reusing recycled rows through a
 * ViewHolder kept in each view's tag. Every row shows the same business-type label given to the
 * constructor, plus the order's time, amount, fee state, pay state and memo. The adapter holds the
 * caller's list reference rather than a copy, so clearAll empties the caller's list too and then
 * asks the widget to redraw.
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
import brameza.core.domain.Order;

public class FeeQueryAdapter extends BaseAdapter {

	private  final Context context;
	/**
	 * The caller's list itself; its size drives getCount and each row position indexes straight
	 * into it.
	 */
	private  final List<Order> list_result;
	/**
	 * One label applied to every row, whatever the order at that position.
	 */
	private String typeName;

	public FeeQueryAdapter(Context context, List<Order> list_result,String typeName) {
		super();
		this.context = context;
		this.list_result = list_result;
		this.typeName = typeName;
	}

	@Override
	public int getCount() {
		return list_result.size();
	}

	@Override
	public Object getItem(int position) {
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// six text views are looked up once and cached; recycled rows reuse the cached holder
		// instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.feequery_fg_item, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_feequery_fg_item_type);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_feequery_fg_item_time);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_feequery_fg_item_amount);
			holder.tv_resultoffeestate = (TextView) convertView
					.findViewById(R.id.tv_feequery_fg_item_resultoffeestate);
			holder.tv_resultofpaystate = (TextView) convertView
					.findViewById(R.id.tv_feequery_fg_item_resultofpaystate);
			holder.tv_remark = (TextView) convertView
					.findViewById(R.id.tv_feequery_fg_item_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Order order = list_result.get(position);
		//业务类型
		holder.tv_type.setText(typeName);
		
		//交易时间
		holder.tv_time.setText(order.getStrCreateTime());
		
		//费用金额
		holder.tv_amount.setTextColor(context.getResources().getColor(R.color.font_failt_color));
		// The amount is always drawn in the failure color and prefixed with the yuan sign.
		holder.tv_amount.setText("￥"+order.getAmount());
		
		//费用状态
		if(order.isFeeState()){
			holder.tv_resultoffeestate.setTextColor(context.getResources().getColor(R.color.font_sucess_color));
			holder.tv_resultoffeestate.setText("成功");
		}else{
			holder.tv_resultoffeestate.setTextColor(context.getResources().getColor(R.color.font_failt_color));
			holder.tv_resultoffeestate.setText("失败");
		}
		
		//支付状态
		if(order.isPayState()){
			holder.tv_resultofpaystate.setTextColor(context.getResources().getColor(R.color.font_sucess_color));
			holder.tv_resultofpaystate.setText("成功");
		}else{
			holder.tv_resultofpaystate.setTextColor(context.getResources().getColor(R.color.font_failt_color));
			holder.tv_resultofpaystate.setText("失败");
		}
		
		//扩展信息
		holder.tv_remark.setText(order.getNameMemo());
		
		return convertView;
	}

	class ViewHolder {
		public TextView tv_type;
		public TextView tv_time;
		public TextView tv_amount;
		public TextView tv_resultoffeestate;
		public TextView tv_resultofpaystate;
		public TextView tv_remark;
		
	}
	
	/**
	 * <p>清空适配器</p> 
	 * @return void
	 */
	public void clearAll() {
		// Skips both the clear and the redraw when the list is null or already empty.
		if (list_result != null && !list_result.isEmpty()) {
			list_result.clear();
			notifyDataSetChanged();
		}
	}
	
}
