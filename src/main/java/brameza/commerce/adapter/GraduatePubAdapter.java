/*
 * Lists graduate donation records, each row showing grade, name, donated amount with a 元 suffix
 * and creation time, reusing recycled rows through a ViewHolder tag. AddMore appends further
 * records to the same list the adapter reads.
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
import brameza.core.domain.GraduatesPublic;

/**
 * 毕业生公示信息的adapter类
 */
public class GraduatePubAdapter extends BaseAdapter {

	/**
	 * The caller's list is held directly, so appends through AddMore and changes made by the
	 * caller both show after a redraw.
	 */
	private List<GraduatesPublic> result;
	private Context context;
	private LayoutInflater inflater;

	public GraduatePubAdapter(Context context, List<GraduatesPublic> result) {
		this.context = context;
		this.result = result;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers cannot fetch a record through the adapter.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.graduatepub_item, null);
			holder = new ViewHolder();
			holder.school_name = (TextView) convertView.findViewById(R.id.school_name);
			holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
			holder.donate_amt = (TextView) convertView.findViewById(R.id.donate_amt);
			holder.donate_time = (TextView) convertView.findViewById(R.id.donate_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and the row is returned with whichever fields
		// were already set.
		try {
			holder.school_name.setText(result.get(position).getGrade());
			holder.student_name.setText(result.get(position).getName());
			holder.donate_amt.setText(result.get(position).getDnoAmt()+"元");
			holder.donate_time.setText(result.get(position).getCreTime());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
		
	}
	
	/**
	 * Appends without calling notifyDataSetChanged, so the caller has to trigger that for new rows
	 * to appear; a null argument makes addAll throw NullPointerException.
	 */
	public void AddMore(List<GraduatesPublic> result) {
		this.result.addAll(result);
	}

	private class ViewHolder {
		public TextView school_name;
		public TextView student_name;
		public TextView donate_amt;
		public TextView donate_time;
	}

}
