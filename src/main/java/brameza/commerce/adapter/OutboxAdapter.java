/*
 * Binds a list of sent message records to list rows and reuses each row's views through a
 * ViewHolder stored as the row's tag. Each row shows the creation time, the title and the body
 * rendered from HTML. It also shows a receiver line, built by parsing the record's JSON receivers
 * string with Gson into NewReceiver objects. Any exception while filling a row blanks the receiver
 * text and leaves the fields already set as they are.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.MyNewsInfo;
import brameza.core.domain.NewReceiver;

public class OutboxAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	List<MyNewsInfo> mynewsInfos;

	public OutboxAdapter(Context context, List<MyNewsInfo> mynews) {
		this.context = context;
		mynewsInfos = mynews;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mynewsInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Always yields null, so a row's record can only be reached through the list given to the
		// constructor.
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
			convertView = inflater.inflate(R.layout.outbox_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_outbox_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_outbox_item_content);
			holder.year = (TextView) convertView.findViewById(R.id.tv_outbox_item_year);
			holder.month = (TextView) convertView.findViewById(R.id.tv_outbox_item_month);
			holder.resname = (TextView) convertView.findViewById(R.id.tv_outbox_item_resname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.year.setText(mynewsInfos.get(position).getStrCreateTime());// 创建时间
			// The month field is cleared on every bind so that a recycled row never keeps text
			// from the item it showed before.
			holder.month.setText("");
			holder.title.setText(mynewsInfos.get(position).getTitle());// 标题
			holder.content.setText(Html.fromHtml(mynewsInfos.get(position).getContext()));// 内容
			Type listType = new TypeToken<List<NewReceiver>>() {
			}.getType();
			Gson gson = new Gson();

			// Gson returns null for a null JSON string, so the rec.size() call below throws and
			// the catch blanks the receiver text.
			List<NewReceiver> rec = gson.fromJson(mynewsInfos.get(position).getReceivers(), listType);
					StringBuilder sb = new StringBuilder();
			for (int i = 0; i < rec.size(); i++) {// 阅读者姓名集合
				NewReceiver nam = rec.get(i);
				nam.getName();
				// Each name gets a read or unread marker and a trailing "、". After every odd index
				// the separator is swapped for a newline, so names appear two per line. For
				// example, A read, B unread and C read give "A(已读)、B(未读)\nC(已读)、". A null isRead
				// value throws and lands in the catch.
				if(nam.getIsRead().equals("true")){
					sb.append(nam.getName() + "(已读)、");
					if(i%2==1){
						sb.deleteCharAt(sb.length() - 1);
						sb.append("\n");						
					}
				}else{
					sb.append(nam.getName() + "(未读)、");
					if(i%2==1){
						sb.deleteCharAt(sb.length() - 1);
						sb.append("\n");						
					}
				}															
			}
			// Dropping the final character removes the last separator or newline, so the example
			// becomes "A(已读)、B(未读)\nC(已读)". With no receivers the builder is empty, substring(0,
			// -1) throws, and the catch clears the text.
			holder.resname.setText(sb.substring(0, sb.length() - 1));// 阅读者姓名

		} catch (Exception e) {
			holder.resname.setText("");
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public TextView content;
		public TextView year;
		public TextView month;
		public TextView resname;
	}

}
