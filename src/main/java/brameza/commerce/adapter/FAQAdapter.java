/*
 * Displays FAQInfo entries in the same commoninfomation_item row layout used for notices, with
 * title, creation time and sender. The adapter keeps the caller's list: AddMore appends to it and
 * Clean empties it. Neither method notifies the list view.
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
import brameza.core.domain.FAQInfo;

public class FAQAdapter extends BaseAdapter {

	private List<FAQInfo> faqInfos;
	private Context context;
	private LayoutInflater inflater;

	public FAQAdapter(Context context, List<FAQInfo> faqInfos) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.faqInfos = faqInfos;
	}

	@Override
	public int getCount() {
		return faqInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return faqInfos.get(position);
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
			convertView = inflater.inflate(R.layout.commoninfomation_item, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_commoninfomation_item_title);
			viewHolder.year = (TextView) convertView
					.findViewById(R.id.tv_commoninfomation_item_year);
			viewHolder.fbr = (TextView) convertView
					.findViewById(R.id.tv_commoninfomation_item_fbr);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(faqInfos.get(position).getTitle());
		// Concatenating with an empty string passes the creation time to setText as text.
		viewHolder.year.setText("" + faqInfos.get(position).getStrCreateTime());
		// A sender equal to the literal text "null" is replaced by a fixed campus-card label.
		if (faqInfos.get(position).getSenderName().equals("null")) {
			viewHolder.fbr.setText("校园一卡通");
		} else {
			viewHolder.fbr.setText(faqInfos.get(position).getSenderName());
		}
		return convertView;
	}

	public void AddMore(List<FAQInfo> faqInfos) {
		this.faqInfos.addAll(faqInfos);
	}

	public void Clean() {
		this.faqInfos.clear();
	}

	/**
	 * Holder for a row's three text views, stored as the row's tag so the row can be reused.
	 */
	private class ViewHolder {
		public TextView title, year, fbr;
	}

}
