/*
 * Shows NewsNotice entries as rows with title, date and publisher, reusing each row's views
 * through a ViewHolder tag. An entry whose writer is the text "null" is shown with a fixed default
 * publisher. AddMore and Clean change the shared list in place, and the caller must notify the
 * adapter for the list view to update.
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
import brameza.core.domain.NewsNotice;

/**
 * 消息通知
 */
public class NewsNoticeAdapter extends BaseAdapter {
	
	//1.维护消息记录的列表
	private List<NewsNotice> newsNoticeInfos;
	private LayoutInflater inflater;
	private Context context;
	//2.构造函数
	public NewsNoticeAdapter(Context context,List<NewsNotice> newsNoticeInfos){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.newsNoticeInfos = newsNoticeInfos;
	}

	@Override
	public int getCount() {
		//3.适配器将要加载的项数
		return newsNoticeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		//4.适配器将要加载的项
		return newsNoticeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		//5.适配器加载项的ID
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//6.适配器的重写方法
		ViewHolder holder;
		if (convertView == null) {
		   	//7.初始化局部变量
			holder = new ViewHolder();
			//8.加载碎片化布局文件
			convertView = inflater.inflate(R.layout.newsnotice_item, null);
			//8.消息记录消息标题
			holder.title = (TextView) convertView.findViewById(R.id.tv_newsnotice_item_title);
			//9.消息记录年份
			holder.year = (TextView) convertView.findViewById(R.id.tv_newsnotice_item_year);
			//10.消息发布人
			holder.fbr = (TextView) convertView.findViewById(R.id.tv_newsnotice_item_fbr);
			//11.将局部变量维护的控件绑定到view
			convertView.setTag(holder);
		} else {
			//12.获取绑定的局部变量
			holder = (ViewHolder) convertView.getTag(); 
		}
		//13.填充适配器中各控件要展示的内容
		holder.title.setText(newsNoticeInfos.get(position).getTitle());
		// Appending an empty string turns the date value into text for setText.
		holder.year.setText(newsNoticeInfos.get(position).getDateTime()+"");
		// Compares against the literal text "null", not a null reference; getWriter must not
		// return null, or equals throws.
		if (newsNoticeInfos.get(position).getWriter().equals("null")) {
			holder.fbr.setText("校园一卡通");
		}else {
			holder.fbr.setText(newsNoticeInfos.get(position).getWriter());
		}
		return convertView;
	}
	
	private class ViewHolder {
		//14.消息记录的消息标题
		public TextView title;
		//15.消息记录的年份
		public TextView year;
		//16.消息的发布人
		public TextView fbr;
	}
	//17.原始数据源中增加数据
	public void AddMore(List<NewsNotice> moreInfos) {
		// Appends in place, so the list passed to the constructor must be mutable and moreInfos
		// must not be null.
		newsNoticeInfos.addAll(moreInfos);
	}
	//18.清除原始list的所有数据
	public void Clean() {
		// Empties the same list the caller handed in, so the caller's reference sees the change
		// too.
		newsNoticeInfos.clear();
	}
}
