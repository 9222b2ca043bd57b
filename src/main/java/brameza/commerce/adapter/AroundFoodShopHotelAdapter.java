/*
 * Shows nearby food or hotel shops as rows of name, address, description and phone number, reusing
 * recycled rows through a ViewHolder. Tapping the phone text dials that shop's number straight
 * away, and AddInfo appends a further batch of shops to the same list.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.FoHoShop;

/**
 * 类 描 述：周边美食，酒店商品列表适配器
 * 
 */
public class AroundFoodShopHotelAdapter extends BaseAdapter
{
	private Context context;

	private List<FoHoShop> fohoshops;

	private LayoutInflater inflater;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文活动
	 * @param fohoshops
	 *            周边......集合
	 */
	public AroundFoodShopHotelAdapter(Context context,
			List<FoHoShop> fohoshops)
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fohoshops = fohoshops;
	}

	@Override
	public int getCount()
	{

		return fohoshops.size();
	}

	@Override
	public Object getItem(int position)
	{

		// Returns null for every position, so shops have to be read from the list given to the
		// constructor.
		return null;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.around_fohoshop_item_new,
					null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_fohoshop_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_fohoshop_address);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_fohoshop_price);
			holder.tv_tel = (TextView) convertView
					.findViewById(R.id.tv_fohoshop_tel);
			// The context must be an Activity for this cast. The address and phone icons are set
			// only at inflate time because they stay with the recycled view.
			AdaptViewUitl.AdaptDrawableImg((Activity) context,
					R.drawable.table_icon_1, 1, holder.tv_address, 54, 54);
			AdaptViewUitl.AdaptDrawableImg((Activity) context,
					R.drawable.table_icon_2, 1, holder.tv_tel, 54, 54);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(fohoshops.get(position).getName());
		holder.tv_address.setText(fohoshops.get(position).getAddress());
		// The shop's description is what fills the price field.
		holder.tv_price.setText(fohoshops.get(position).getDescription());
		holder.tv_tel.setText(fohoshops.get(position).getPhone());
		// Replaced on every bind so the captured position matches the current shop. ACTION_CALL
		// places the call at once and needs the CALL_PHONE permission.
		holder.tv_tel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Uri uriTel = Uri.parse("tel:" + fohoshops.get(position).getPhone());
				Intent intentTel = new Intent();
				intentTel.setAction(Intent.ACTION_CALL);
				intentTel.setData(uriTel);
				context.startActivity(intentTel);
			}
		});
		return convertView;

	}

	/**
	 * Adds to the existing list in place without calling notifyDataSetChanged, so the caller must
	 * do that for the new rows to appear.
	 */
	public void AddInfo(List<FoHoShop> fohoshops)
	{
		this.fohoshops.addAll(fohoshops);
	}

	private class ViewHolder
	{
		public TextView tv_name;
		public TextView tv_address;
		public TextView tv_price;
		public TextView tv_tel;
	}
}
