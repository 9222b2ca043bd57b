/*
 * Shows a fixed menu of nine entries, pairing a drawable from icons with the label at the same
 * index in text. The count comes from icons, so both arrays must stay the same length and in the
 * same order.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.common.utils.AdaptViewUitl;

public class FunctionsAdapter extends BaseAdapter {

	private Context				context;
	private LayoutInflater		inflater;
	private List<?>				list;
	private Activity			activity;
	
	public FunctionsAdapter(Context context, List<?> list) {
		this.context	= context;
		this.list		= list;
		this.activity	= activity;
		inflater	= LayoutInflater.from(context);
	}

	/**
	 * Entry i here matches text[i]. An icon added without a label makes getView throw
	 * ArrayIndexOutOfBoundsException at that position.
	 */
	private int[] icons	= {
						R.drawable.schoolcard_jbxx,
						R.drawable.schoolcard_lscx,
						R.drawable.schoolcard_dzzhxx,
						R.drawable.schoolcard_xykgs,
						R.drawable.schoolcard_xykjg,
						R.drawable.schoolcard_xgmm,
						R.drawable.schoolcard_bzls,
						R.drawable.schoolcard_jhktz,
						R.drawable.schoolcard_kxx
						};

	private String[] text	= {
						"基本信息",
						"流水查询",
						"电子账户信息",
						"校园卡挂失",
						"校园卡解挂",
						"修改查询密码",	
						"补助查询",
						"拾卡信息",
						"卡消息"
						};
	@Override
	public int getCount() {
		// The list passed to the constructor plays no part in the count; only the fixed arrays do.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.onecard_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_onecard_item_icon);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_onecard_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon is resized on every bind, not only at inflate time. The context must be an
		// Activity for this cast to work.
		AdaptViewUitl.AdaptSmallView((Activity) context, holder.iv, 178F, 200F, "LinearLayout");
		// The icon is set as the view's background rather than its image source.
		holder.iv.setBackgroundResource(icons[position]);
		holder.tv.setText(text[position]);

		return convertView;
	}

}
