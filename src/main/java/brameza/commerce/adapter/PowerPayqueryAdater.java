/*
 * Binds Payqueryinfo records to rows showing the values of getRoom, getLouDong, getTranamt,
 * getBuyTime and getCustSn. It uses the view-holder pattern, so the five TextViews are found once
 * per inflated row and read back from the tag when a row is recycled. The list is kept by
 * reference, so edits the caller makes to it show up after a refresh.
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
import brameza.core.domain.Payqueryinfo;

public class PowerPayqueryAdater extends BaseAdapter {
	private final Context context;
	private final List<Payqueryinfo> list;
	private final LayoutInflater inflater;

	public PowerPayqueryAdater(final Context context,
			final List<Payqueryinfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Only a new row inflates power_payquery_item and looks up its views. A recycled row gets
		// its holder from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.power_payquery_item, null);// 1.填充convertView的视图
			holder = new ViewHolder();// 2.封装到ViewHolder中
			holder.payquery_money = (TextView) convertView.findViewById(R.id.payquery_money);
			holder.payquery_time = (TextView) convertView
					.findViewById(R.id.payquery_time);
			holder.payquery_water = (TextView) convertView
					.findViewById(R.id.payquery_water);
			holder.payquery_roomhao = (TextView) convertView
					.findViewById(R.id.payquery_roomhao);
			holder.payquery_buidlinghao = (TextView) convertView
					.findViewById(R.id.payquery_buidlinghao);

			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		// getCustSn fills payquery_water, and getTranamt fills payquery_money as a raw string with
		// no unit added. Every value is trimmed, so any null getter result throws
		// NullPointerException and stops the row from binding.
		final Payqueryinfo trjnInfo = list.get(position);
		holder.payquery_roomhao.setText(""+trjnInfo.getRoom().trim()+"");
		holder.payquery_buidlinghao.setText(""+trjnInfo.getLouDong().trim()+"");
		holder.payquery_money.setText(""+trjnInfo.getTranamt().trim()+"");
		holder.payquery_time.setText(""+trjnInfo.getBuyTime().trim()+"");
		holder.payquery_water.setText(""+trjnInfo.getCustSn().trim()+"");
		return convertView;
	}
	
	/**
	 * Holds the five views found once per inflated row. The field names match the layout ids they
	 * were looked up from.
	 */
	public class  ViewHolder{
		public TextView payquery_money;
		public  TextView payquery_time;
		public  TextView payquery_water;
		public  TextView payquery_roomhao;
		public  TextView payquery_buidlinghao;
	}

}
