/*
 * Shows preset date-range buttons. Tapping one of three known labels opens PaymentQueryActivity
 * with a start date a fixed number of days back and the end date taken at construction. The row
 * count comes from the listString argument, not from the size of the label list.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.PaymentQueryActivity;
import brameza.commerce.activity.PaymentQuerysActivity;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;

public class PaymentQuerysAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<String> tradetime;
	/**
	 * Used as the row count; if it exceeds tradetime.size(), getView's get(position) throws
	 * IndexOutOfBoundsException.
	 */
	private int listString;
	protected String startime;
    private String endtime;
    private String time;


	public PaymentQuerysAdapter(Context context,List<String> tradetime,int listString) {
		this.context = context;
		this.tradetime = tradetime;
		this.listString = listString;
		inflater = LayoutInflater.from(context);
		// Computed once from DateHelper.getDate(0) when the adapter is built, and every click
		// reuses that value.
		endtime=DateHelper.getDate(0);
	}

	@Override
	public int getCount() {
		return listString;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.paymentquerys_item, null);
			holder.time = (Button) convertView.findViewById(R.id.tv_paymentquerys_date);
			// 3: arrow drawn on the right side
			AdaptViewUitl.AdaptDrawableImg((PaymentQuerysActivity)context, R.drawable.arrow, 3, holder.time, 29.0f, 46.0f);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.time.setText(tradetime.get(position).toString());
		// A new listener is set on every bind, replacing the one left from the item the recycled
		// button showed before, so the captured position always matches the current label.
		holder.time.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				time = tradetime.get(position).toString();
				// Labels must match exactly. For example, "近一周查询" sends a startime of
				// DateHelper.getDate(-7) and the stored endtime. Any other label does nothing, and
				// time and startime are overwritten on every click.
				if (time.equals("近三日查询")) {
					startime = DateHelper.getDate(-3);
					Intent in = new Intent();
					in.setClass(context, PaymentQueryActivity.class);
					in.putExtra("startime", startime);
					in.putExtra("endtime", endtime);
					context.startActivity(in);
				} else if (time.equals("近一周查询")) {
					startime = DateHelper.getDate(-7);
					Intent in = new Intent();
					in.setClass(context, PaymentQueryActivity.class);
					in.putExtra("startime", startime);
					in.putExtra("endtime", endtime);
					context.startActivity(in);
				} else if (time.equals("近一月查询")) {
					startime = DateHelper.getDate(-30);
					Intent in = new Intent();
					in.setClass(context, PaymentQueryActivity.class);
					in.putExtra("startime", startime);
					in.putExtra("endtime", endtime);
					context.startActivity(in);
				}
			}
		});
		return convertView;
	}
	
	
	private class ViewHolder {
		public Button time;
	}

}
