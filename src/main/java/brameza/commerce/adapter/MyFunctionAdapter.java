/*
 * Lists ClickApp entries as name-and-count rows, reusing each row's views through a ViewHolder
 * tag. Rows alternate between two background colours by position parity.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.ClickApp;

public class MyFunctionAdapter extends BaseAdapter {
	
	private final Context context;
	private final List<ClickApp> list;

	public MyFunctionAdapter(Context context, List<ClickApp> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Views are looked up only when a row is first inflated; a recycled row gets its holder
		// back from the tag.
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.schoolcard_statistical_function_item, null);
			viewholder = new ViewHolder();
			viewholder.ll = (LinearLayout) convertView.findViewById(R.id.ll_statistical_function_ll);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_statistical_function_name);
			viewholder.tv_count = (TextView) convertView.findViewById(R.id.tv_statistical_function_count);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		ClickApp clickApp2 = list.get(position);
		viewholder.tv_name.setText(clickApp2.getName());
		// Appending an empty string turns the count into text instead of passing a number to
		// setText.
		viewholder.tv_count.setText(clickApp2.getCount()+"");
		// 奇偶行交替背景色
		if (position%2 ==0) {
			viewholder.ll.setBackgroundResource(R.color.statistical_function1);
		}else {
			viewholder.ll.setBackgroundResource(R.color.statistical_function2);
		}
		return convertView;
	}
	class ViewHolder {
		  public LinearLayout ll;
		  public TextView tv_name;
		  public TextView tv_count;
	}

}
