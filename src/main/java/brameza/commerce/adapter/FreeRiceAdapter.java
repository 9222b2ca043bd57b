/*
 * Shows transaction records as rows of a reformatted date-time, the merchant name and a scaled
 * amount, reusing recycled rows through a ViewHolder kept in the view tag.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.TrjnInfo;

public class FreeRiceAdapter extends BaseAdapter {

	private final List<TrjnInfo> list;
	private final Context context;
	private final LayoutInflater inflater;

	public FreeRiceAdapter(Context mContext, List<TrjnInfo> trjns) {
		this.context = mContext;
		this.list = trjns;
		// The inflater is created once from the context and reused for every new row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.freerice_item, null);
			holder = new ViewHolder();
			holder.tv_dealtime = (TextView) convertView
					.findViewById(R.id.tv_freerice_dealtime);
			holder.tv_mercname = (TextView) convertView
					.findViewById(R.id.tv_freerice_mercname);
			holder.tv_tranamt = (TextView) convertView
					.findViewById(R.id.tv_freerice_tranamt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TrjnInfo trjnInfo = list.get(position);
		// 设置文本显示的时间格式
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss");
		SimpleDateFormat formatter2 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		// 解析字符串
		String fulltime = trjnInfo.getLogicDate() + " "
				+ trjnInfo.getJnDateTime();
		// The logic date and the time are joined with a space to match the "yyyyMMdd HHmmss"
		// pattern, eight date digits, a space and six time digits, and are rewritten with dashes
		// and colons; if parsing fails the exception is printed and the raw joined string is shown
		// instead.
		try {
			Date date = formatter.parse(fulltime);
			fulltime = formatter2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.tv_dealtime.setText(fulltime);
		String tranAmt = trjnInfo.getTranAmt();
		// The amount string is parsed as a float and multiplied by 50, so "2.5" becomes "125.0";
		// non-numeric text throws NumberFormatException and null throws NullPointerException,
		// neither caught here.
		tranAmt = Float.parseFloat(tranAmt) * 50 + "";
		holder.tv_tranamt.setText(tranAmt);
		holder.tv_mercname.setText(trjnInfo.getMercName());
		return convertView;
	}

	class ViewHolder {

		public TextView tv_dealtime;
		public TextView tv_mercname;
		public TextView tv_tranamt;
	}
}
