/*
 * Shows MyCardMessageInfo messages as rows of the cardinfo_item layout, each with a title, a
 * creation time and content. getView inflates a row only when no recycled view is given and keeps
 * its text views in a ViewHolder tag. It then rebinds those views from the list entry at that
 * position.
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
import brameza.core.domain.MyCardMessageInfo;

public class CardInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<MyCardMessageInfo> mylist;
	private Context context;

	/**
	 * Cached text views of one row, attached to the row as its tag.
	 */
	private class ViewHolder {

		public TextView tv_cardinfo_title, tv_cardinfo_date,
				tv_cardinfo_content;

	}

	public CardInfoAdapter(Context context, List<MyCardMessageInfo> list) {
		this.context = context;
		this.mylist = list;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.mylist.size();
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

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cardinfo_item, null);

			viewHolder.tv_cardinfo_title = (TextView) convertView
					.findViewById(R.id.tv_cardinfo_item_title);

			viewHolder.tv_cardinfo_date = (TextView) convertView
					.findViewById(R.id.tv_cardinfo_item_date);

			viewHolder.tv_cardinfo_content = (TextView) convertView
					.findViewById(R.id.tv_cardinfo_item_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The title depends on the message type, matched ignoring case. The types CardInfo and
		// FixCard get fixed Chinese titles, and any other type shows the message's own title, so
		// the title field of a CardInfo or FixCard message is never displayed.
		if (mylist.get(position).getType().equalsIgnoreCase("CardInfo")) {
			viewHolder.tv_cardinfo_title.setText("卡消息");
		} else if (mylist.get(position).getType().equalsIgnoreCase("FixCard")) {
			viewHolder.tv_cardinfo_title.setText("拾卡信息");
		} else {
			viewHolder.tv_cardinfo_title.setText(mylist.get(position).getTitle());
		}
		
		viewHolder.tv_cardinfo_date.setText(mylist.get(position)
				.getCreateTime());
		viewHolder.tv_cardinfo_content.setText(mylist.get(position)
				.getContext());
		return convertView;
	} 

}
