/*
 * Renders the month's bill as key and value rows from LookUpKV entries, choosing one of three
 * styles by the value text. A value equal to the summary marker gets a grey, compact row with both
 * texts parsed as HTML. A value containing a comma is read as amount and count and shown as
 * coloured HTML, and any other value is plain text. Each branch resets background, padding and
 * text size, because a recycled row may still carry another style.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.utils.Util;
import brameza.core.domain.LookUpKV;

/**
 * 类 描 述：本月账单Item项适配器
 * 
 */
public class BillAdapter extends BaseAdapter
{

	private Context context;

	private LayoutInflater inflater;
	
	List<LookUpKV> billInfos;
	
	/**
	 * Holds 15dp converted to pixels once in the constructor; it is used for side padding on every
	 * row and for vertical padding on normal rows.
	 */
	private int dip_15;
	
	/**
	 *  构造
	 * @param context 上下文
	 * @param billInfos 账单信息集合
	 */
	public BillAdapter(Context context, List<LookUpKV> billInfos)
	{
		this.context = context;
		this.billInfos = billInfos;
		this.inflater = LayoutInflater.from(context);
		dip_15 = Util.dip2px(context, 15);
	}

	private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 1);

	@Override
	public int getCount()
	{
		return billInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return billInfos.get(position);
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
			convertView = inflater.inflate(R.layout.billfragment_item, null);
			holder.key = (TextView) convertView.findViewById(R.id.bill_key);
			holder.value = (TextView) convertView.findViewById(R.id.bill_value);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (billInfos.get(position).getV().equalsIgnoreCase("合计"))
		{
			// Vertical padding here is 5 raw pixels rather than dp, and the text drops to 10sp.
			convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
			convertView.setPadding(dip_15, 5, dip_15, 5);
			holder.key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			holder.key.setText(Html.fromHtml(billInfos.get(position).getK()));
			holder.value.setText(Html.fromHtml(billInfos.get(position).getV()));
		}
		else if (billInfos.get(position).getV().contains(","))
		{
			convertView.setBackgroundColor(Color.WHITE);
			convertView.setPadding(dip_15, dip_15, dip_15, dip_15);
			holder.key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.key.setText(billInfos.get(position).getK());
			// 消费总计
			String[] arm_count = billInfos.get(position).getV().split(",");
			StringBuilder sb = new StringBuilder();
			sb.append("<font color=#eb8a8a>").append(arm_count[0])
					.append("</font><font color=#a5a5a5>元    共</font>")
					.append("<font color=#eb8a8a>").append(arm_count[1])
					.append("</font><font color=#a5a5a5>笔</font>");
			holder.value.setText(Html.fromHtml(sb.toString()));
		}
		else
		{
			// Plain rows use the same white background, 15dp padding and 14sp size as comma rows,
			// so a reused summary row loses its grey style.
			convertView.setBackgroundColor(Color.WHITE);
			convertView.setPadding(dip_15, dip_15, dip_15, dip_15);
			holder.key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.key.setText(billInfos.get(position).getK());
			holder.value.setText(billInfos.get(position).getV());
		}
		return convertView;
	}

	private class ViewHolder
	{
		public TextView key;
		public TextView value;
	}
}
