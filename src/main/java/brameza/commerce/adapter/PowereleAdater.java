/*
 * Binds Powereleinfo records to rows showing the values of getRoomID, getLouDong, getElecDate and
 * getUsedAmp. New rows get a ViewHolder stored in their tag, and recycled rows read it back, so
 * the four findViewById lookups happen once per inflated row. The list is kept by reference.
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
import brameza.core.domain.Powereleinfo;

public class PowereleAdater extends BaseAdapter {
	private final Context context;
	private final List<Powereleinfo> list;
	private final LayoutInflater inflater;

	public PowereleAdater(final Context context,
			final List<Powereleinfo> list) {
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
		// Only a null convertView inflates powerele_item. A recycled row reuses its tagged holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.powerele_item, null);// 1.填充convertView的视图
			holder = new ViewHolder();// 2.封装到ViewHolder中
			holder.powerele_hao = (TextView) convertView.findViewById(R.id.powerele_hao);
			holder.loudong_name = (TextView) convertView
					.findViewById(R.id.loudong_name);
			holder.powerele_date = (TextView) convertView
					.findViewById(R.id.powerele_date);
			holder.powerele_use = (TextView) convertView
					.findViewById(R.id.powerele_use);

			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		// getRoomID goes to powerele_hao and getUsedAmp goes to powerele_use. Each value is
		// trimmed, so a null from any getter throws here.
		final Powereleinfo trjnInfo = list.get(position);
		holder.powerele_hao.setText(""+trjnInfo.getRoomID().trim()+"");
		holder.loudong_name.setText(""+trjnInfo.getLouDong().trim()+"");
		holder.powerele_date.setText(""+trjnInfo.getElecDate().trim()+"");
		holder.powerele_use.setText(""+trjnInfo.getUsedAmp().trim()+"");
		
		return convertView;
	}
	
	/**
	 * Holds the four views found once per inflated row.
	 */
	public class  ViewHolder{
		public TextView powerele_hao;
		public  TextView loudong_name;
		public  TextView powerele_date;
		public  TextView powerele_use;
	}

}
