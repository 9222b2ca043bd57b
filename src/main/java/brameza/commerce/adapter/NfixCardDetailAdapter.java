/*
 * Shows paired title and content strings as a two-column table. Row i takes title i and content i,
 * and the row count is the size of the longer list. Empty content is shown as "匿名" for the
 * finder-name title and "无" otherwise. Each row's rounded background depends on whether it is the
 * only, first, last or a middle row.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;

public class NfixCardDetailAdapter extends BaseAdapter {
	private Context context;
	private List<String> title;
	private List<String> content;
	private int length;
	LayoutInflater inflater;

	/**
	 * The raw List parameters are stored unchecked as List<String>, so every element must be a
	 * String or reading it throws ClassCastException.
	 */
	public NfixCardDetailAdapter(Context context, List title, List content) {
		this.title = title;
		this.content = content;
		this.context = context;
		// The row count is the larger of the two sizes; with 4 titles and 4 contents it is 4.
		if (title.size() > content.size()) {
			length = title.size();
		} else {
			length = content.size();
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.table_item, null);
			// The background is chosen only at inflation; a reused view keeps the shape of the
			// position it was created for.
			convertView.setBackgroundResource(getbg(position));
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_table_item_left);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_table_item_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(title.get(position));
		// TextUtils.isEmpty is true for both null and "", so a missing finder name shows "匿名".
		if (title.get(position).equals("捡卡人姓名")
				&& TextUtils.isEmpty(content.get(position))) {
			holder.content.setText("匿名");
		} else {
			// Any other empty content shows "无" so the right column is never blank.
			if (TextUtils.isEmpty(content.get(position))) {
				holder.content.setText("无");
			} else {
				holder.content.setText(content.get(position));
			}
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public int getCount() {
		return length;
	}

	/**
	 * For a table of 3 rows, position 0 gets the top-rounded shape, 1 the plain shape and 2 the
	 * bottom-rounded shape. The single-row case is tested first so it takes the fully rounded
	 * shape.
	 */
	private int getbg(int position) {
		int share = 0;
		if (position == 0 && length == 1) {
			share = R.drawable.app_list_corner_round;
		} else if (position == 0) {
			share = R.drawable.app_list_corner_round_top;
		} else if (position == length - 1) {
			share = R.drawable.app_list_corner_round_bottom;
		} else {
			share = R.drawable.app_list_corner_shape;
		}
		return share;
	}

	public static class ViewHolder {
		public TextView title;
		public TextView content;
	}
}
