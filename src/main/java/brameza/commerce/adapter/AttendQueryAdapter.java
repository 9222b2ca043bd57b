/*
 * Lists attendance records, one row per AttendData showing its name, time and remark, with views
 * reused through a ViewHolder. AddInfo lets a caller append another batch of records to the same
 * list.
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
import brameza.core.domain.AttendData;

/**
 * 类 描 述：考勤查询 适配器
 * 
 */
public class AttendQueryAdapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater;
	private List<AttendData> attendData;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param attendtable_lis
	 *            AttendData集合
	 */
	public AttendQueryAdapter(Context context, List<AttendData> attendtable_lis)
	{
		super();
		this.context = context;
		this.attendData = attendtable_lis;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return attendData.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position, so records must be read from the list directly.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.attendquerydetial_item,
					null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_attend_item_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_attend_time);
			holder.bz = (TextView) convertView
					.findViewById(R.id.tv_attend_item_bz);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on each bind so recycled rows carry no old values.
		holder.time.setText(attendData.get(position).getTime());
		holder.name.setText(attendData.get(position).getName());
		holder.bz.setText(attendData.get(position).getRemark());
		return convertView;
	}

	/**
	 * Appends in place to the list given to the constructor and does not call
	 * notifyDataSetChanged; the caller must do so for the new rows to show.
	 */
	public void AddInfo(List<AttendData> attend)
	{
		attendData.addAll(attend);
	}

	private class ViewHolder
	{
		public TextView name;
		public TextView time;
		public TextView bz;
	}
}
