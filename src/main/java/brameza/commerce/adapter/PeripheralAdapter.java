/*
 * Binds a list of Shops into rows that show name, address and phone. A view holder stored as the
 * row's tag lets recycled rows skip the view lookups. The context must be an AroundShopsActivity,
 * because icon sizing casts it to that type when a row is first inflated.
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
import brameza.commerce.activity.AroundShopsActivity;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Shops;

public class PeripheralAdapter extends BaseAdapter {

	private Context context;
	private List<Shops> mylist;
	private LayoutInflater inflater;
	public PeripheralAdapter(Context context, List<Shops> mylist) {
		this.context = context;
		this.mylist = mylist;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The row count follows the list's current size, so the list passed in must not be null.
	 */
	public int getCount() {
		return mylist.size();
	}

	public Object getItem(int item) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation, lookups and icon sizing run only for a new row; a recycled row reuses the
		// holder from its tag and keeps the icons sized earlier.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.peripheral_item, null);
			holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_peri_name));
			holder.tv_address = ((TextView) convertView.findViewById(R.id.tv_peri_address));
			holder.tv_tel = ((TextView) convertView.findViewById(R.id.tv_peri_tel));
			
			//设置drawableleft大小
			AdaptViewUitl.AdaptDrawableImg((AroundShopsActivity)context, R.drawable.table_icon_1, 1, holder.tv_address, 54, 54);
			AdaptViewUitl.AdaptDrawableImg((AroundShopsActivity)context, R.drawable.table_icon_2, 1, holder.tv_tel, 54, 54);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is rebound on every call, recycled or not, so each row shows the shop at its own
		// position.
		Shops shops = mylist.get(position);
		holder.tv_name.setText(shops.getName());
		holder.tv_address.setText(shops.getAddress());
		holder.tv_tel.setText(shops.getTel());
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_address;
		public TextView tv_tel;
	}
}
