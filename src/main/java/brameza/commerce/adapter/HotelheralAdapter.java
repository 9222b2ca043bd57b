/*
 * Shows recommended hotels as rows of name, address, promotion and phone, inflating the item
 * layout only when no recycled row is passed in and otherwise reading the cached ViewHolder from
 * the view tag.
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
import brameza.core.domain.Hotels;

/**
 * 酒店推荐 Adapter类
 */
public class HotelheralAdapter extends BaseAdapter {

	private List<Hotels> mylist;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * 传入酒店列表
	 * @param context
	 * @param mylist
	 */
	public HotelheralAdapter(Context context, List<Hotels> mylist) {

		this.context = context;
		this.mylist = mylist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position; only getCount and
		// getView read the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The holder is created before inflation but filled after it, and stored in the tag so
			// later recycled rows skip the four lookups.
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hotelheral_item, null);

			// 商户名字
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_peri_name);
			// 地址
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_peri_address);
			// 优惠
			holder.tv_promotion = (TextView) convertView
					.findViewById(R.id.tv_peri_promotion);

			// 联系方式
			holder.tv_tel = (TextView) convertView
					.findViewById(R.id.tv_peri_tel);

			// 将converView的布局对象tag起来 绑定数据
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The hotel is read straight from the constructor's list, so position must be below
		// getCount.
		Hotels shops = mylist.get(position);
		holder.tv_name.setText(shops.getName());
		holder.tv_address.setText(shops.getAddress());
		holder.tv_promotion.setText(shops.getPromotion());
		holder.tv_tel.setText(shops.getTel());
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_address;
		public TextView tv_promotion;
		public TextView tv_tel;

	}

}
