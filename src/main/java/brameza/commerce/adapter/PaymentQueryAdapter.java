/*
 * Shows payment transaction records as rows of trade name, serial number, amount in 元, time and a
 * status label, recycling row views through a ViewHolder. AddMore appends a further batch of
 * results onto the same list.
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
import brameza.core.domain.newtrunk.PaymentQuerySub;

public class PaymentQueryAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	List<PaymentQuerySub> payments;
	
	public PaymentQueryAdapter(Context context,List<PaymentQuerySub> payments) {
		this.context = context;
		this.payments = payments;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return payments.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; records are reachable only through the list passed to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.paymentquery_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_paymentquery_name);
			holder.jnl = (TextView) convertView.findViewById(R.id.tv_paymentquery_jnl);
			holder.cash = (TextView) convertView.findViewById(R.id.tv_paymentquery_cash);
			holder.time = (TextView) convertView.findViewById(R.id.tv_paymentquery_time);
			holder.state = (TextView) convertView.findViewById(R.id.tv_paymentquery_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// toString is called on each getter's result, so a null field throws NullPointerException,
		// and nothing here catches it.
		holder.name.setText(payments.get(position).getTradeName().toString());
		holder.cash.setText(payments.get(position).getAmt().toString()+"元");
		holder.time.setText(payments.get(position).getTradeTime().toString());
		// Only the status text "0" counts as success and is shown in yellow. Every other value,
		// including unexpected codes, shows as failure in green. The colour is set on both
		// branches so a recycled row never keeps the previous row's colour.
		if (payments.get(position).getStatus().toString().equals("0")) {
			holder.state.setTextColor(Color.parseColor("#ffb400"));//状态为0,交易成功时显示黄色
			holder.state.setText("交易成功");
		} else {
			holder.state.setTextColor(Color.parseColor("#24db83"));//状态不是0,交易失败时显示绿色
			holder.state.setText("交易失败");
		}
		holder.jnl.setText(payments.get(position).getJnl().toString());
		return convertView;
	}
	
	public void AddMore(List<PaymentQuerySub> result) {
		// The caller must call notifyDataSetChanged afterwards for the new rows to appear.
		payments.addAll(result);
	}

	
	
	private class ViewHolder {
		public TextView name;
		public TextView jnl;
		public TextView cash;
		public TextView time;
		public TextView state;
	}

}
