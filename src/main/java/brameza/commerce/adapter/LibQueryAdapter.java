/*
 * Lists library fee records with date, formatted amount, subject and a fixed remark, reusing
 * recycled rows through a ViewHolder tag; it looks up the same view ids as the fee query rows but
 * inflates its own item layout. clearAll empties the caller's list, which the adapter holds by
 * reference, then refreshes the widget.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.LibFee;

public class LibQueryAdapter extends BaseAdapter {

	private  final Context context;
	private  final List<LibFee> list_result;
	/**
	 * The pattern "###0.00" always prints two decimals and at least one integer digit, so 0.5
	 * becomes "0.50".
	 */
	private DecimalFormat decimalFormat;

	public LibQueryAdapter(Context context, List<LibFee> list_result) {
		super();
		this.context = context;
		this.list_result = list_result;
		this.decimalFormat = new DecimalFormat("###0.00");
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.libquery_fg_item, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_feequery_fg_item_time);
			holder.tv_amount = 
					(TextView) convertView.findViewById(R.id.tv_feequery_fg_item_amount);
			holder.tv_remark = 
					(TextView) convertView.findViewById(R.id.tv_feequery_fg_item_remark);
			holder.tv_lib_subject = 
					(TextView) convertView.findViewById(R.id.tv_lib_subject);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		LibFee order = list_result.get(position);
		
		//交易时间
		holder.tv_time.setText(order.getCreateDate());
		
		//费用金额
		holder.tv_amount.setTextColor(context.getResources().getColor(R.color.font_failt_color));
		// The fee string is parsed as a float first, so "12.5" gives "12.50" and the row shows
		// "￥12.50"; non-numeric text throws NumberFormatException.
		String result = String.valueOf(decimalFormat.format(Float.parseFloat(order.getFee())));
		holder.tv_amount.setText("￥"+result);
		
		//图书标题
		holder.tv_lib_subject.setText(order.getSubject());
		
		// The remark is the same fixed text for every row.
		holder.tv_remark.setText("暂无");
		
		return convertView;
	}

	class ViewHolder {
		public TextView tv_time,tv_amount,
		tv_remark,tv_lib_subject;
	}
	
	/**
	 * <p>清空适配器</p> 
	 * @return void
	 */
	public void clearAll() {
		// Nothing happens, not even a redraw, when the list is null or already empty.
		if (list_result != null && !list_result.isEmpty()) {
			list_result.clear();
			notifyDataSetChanged();
		}
	}
}
