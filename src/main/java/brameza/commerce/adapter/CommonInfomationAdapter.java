/*
 * Feeds NoticeContent notices to a list, with one commoninfomation_item row each for title, time
 * and publisher. The adapter works on the caller's list itself: AddInfo appends to that same list
 * and Clean empties it. Neither method notifies the view, so the caller has to request a refresh
 * before getView reads the changed list.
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
import brameza.core.domain.NoticeContent;

public class CommonInfomationAdapter extends BaseAdapter {

	private List<NoticeContent> noticecons;

	private Context context;
	private LayoutInflater inflater;

	private class ViewHolder {
		public TextView title, year, fbr;
	}

	public CommonInfomationAdapter(Context context,
			List<NoticeContent> noticecons) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.noticecons = noticecons;
	}

	@Override
	public int getCount() {
		return noticecons.size();
	}

	@Override
	public Object getItem(int position) {
		return noticecons.get(position);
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

		// The title line shows the notice's BZ value and the time line shows its CJSJ value.
		viewHolder.title.setText(noticecons.get(position).getBZ());
		viewHolder.year.setText(noticecons.get(position).getCJSJ());
		// A publisher equal to the literal text "null" is replaced by a fixed campus-card label
		// instead of being shown.
		if (noticecons.get(position).getFBZ().equals("null")) {
			viewHolder.fbr.setText("校园一卡通");
		} else {
			viewHolder.fbr.setText(noticecons.get(position).getFBZ());
		}

		return convertView;
	}

	public void AddInfo(List<NoticeContent> noticecons) {
		this.noticecons.addAll(noticecons);
	}

	public void Clean() {
		this.noticecons.clear();
	}
}
