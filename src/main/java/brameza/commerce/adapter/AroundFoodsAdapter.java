/*
 * Shows nearby food places as rows of name, address, price and phone, using a ViewHolder so that
 * recycled rows only need their text reset. The list is used as given, and this adapter offers no
 * way to add to it.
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
import brameza.commerce.activity.AroundFoodsActivity;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Food;

/**
 * 类 描 述：周边美食适配器
 * 
 */
public class AroundFoodsAdapter extends BaseAdapter
{
	private Context context;

	private List<Food> mylist;

	private LayoutInflater inflater;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文活动
	 * @param mylist
	 *            美食信息集合
	 */
	public AroundFoodsAdapter(Context context, List<Food> mylist)
	{
		super();
		this.context = context;
		this.mylist = mylist;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{

		return mylist.size();
	}

	@Override
	public Object getItem(int position)
	{

		// Returns null for every position, so rows must be read from the list directly.
		return null;
	}

	@Override
	public long getItemId(int position)
	{

		// Every row reports ID 0, so IDs cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.around_foods_item, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_foods_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_foods_address);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_foods_price);
			holder.tv_tel = (TextView) convertView
					.findViewById(R.id.tv_foods_tel);
			// The context must be an AroundFoodsActivity or these casts throw ClassCastException.
			// The three 54 by 54 icons are attached only when a row is first inflated, since they
			// persist on recycled views.
			AdaptViewUitl.AdaptDrawableImg((AroundFoodsActivity) context,
					R.drawable.table_icon_1, 1, holder.tv_address, 54, 54);
			AdaptViewUitl.AdaptDrawableImg((AroundFoodsActivity) context,
					R.drawable.input_icon_3, 1, holder.tv_price, 54, 54);
			AdaptViewUitl.AdaptDrawableImg((AroundFoodsActivity) context,
					R.drawable.table_icon_2, 1, holder.tv_tel, 54, 54);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// All four texts are reset on every bind, so a recycled row never keeps the previous
		// food's data.
		Food food = mylist.get(position);
		holder.tv_name.setText(food.getName());
		holder.tv_address.setText(food.getAddress());
		holder.tv_price.setText(food.getPrice());
		holder.tv_tel.setText(food.getTel());
		return convertView;
	}

	private class ViewHolder
	{
		public TextView tv_name;
		public TextView tv_address;
		public TextView tv_price;
		public TextView tv_tel;
	}
}
