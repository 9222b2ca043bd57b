/*
 * Shows inbox messages as rows of sender, department, title, creation time, HTML content and a
 * read-state field, reusing recycled rows through a ViewHolder kept in the view tag. Each bind
 * reads the message at the position afresh for every field instead of holding it in a local.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.MyNewsInfo;

/**
 * 收件箱 Adapter类
 */
public class InboxAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount reports its size and getView indexes it by position.
	 */
	private List<MyNewsInfo> mynewsinfos;
	private Context context;
	private LayoutInflater inflater;

	public InboxAdapter(Context context, List<MyNewsInfo> mynewsinfos) {
		this.context = context;
		this.mynewsinfos = mynewsinfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return mynewsinfos.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, while getItemId returns the position itself.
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
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mynews_item, null);
			// 发送人
			holder.sendname = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_sendname);
			// 部门名字
			holder.department = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_department);
			// 信息标题
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_title);

			// 信息发送的年
			holder.year = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_year);

			// 信息发送的月和时间
			holder.month = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_month);

			// 内容
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_content);
			// 是否阅读过
			holder.isread = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any failure while binding leaves the row partly bound; the view is still returned to
		// the list widget.
		try {
			holder.title.setText(mynewsinfos.get(position).getTitle());
			holder.year.setText(mynewsinfos.get(position).getStrCreateTime());
			// The month field is cleared on every bind, and the whole creation time string goes
			// into the year field.
			holder.month.setText("");
			holder.department.setText(mynewsinfos.get(position)
					.getDepartmentName());
			holder.sendname.setText(mynewsinfos.get(position).getSenderName());
			// Content is parsed as HTML, so its tags become styled text instead of showing
			// literally.
			holder.content.setText(Html.fromHtml(mynewsinfos.get(position)
					.getContext()));

			// A null read flag throws here and falls to the catch below, after the fields above
			// are already set.
			if (mynewsinfos.get(position).getContentIsRead().equals("true")) {
				holder.isread.setText("");
			} else {
				holder.isread.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return convertView;
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView sendname;
		public TextView department;
		public TextView title;
		public TextView month;
		public TextView year;
		public TextView content;
		public TextView isread;
	}

}
