/*
 * Shows a user's book records in rows, with btn_text deciding both the second text line and the
 * row button's action. Tapping a row opens MyBorrowDetailActivity with the record and btn_text as
 * extras. Tapping the button calls BorrowOrHold, which calls the borrow service off the UI thread
 * with the token and the record's ID. A progress dialog stays up until the result message is shown
 * as a toast. AddMore appends records to the same list.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.MyBorrowDetailActivity;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.service.ThirdServiceImpl;

public class MyBorrowAdapter extends BaseAdapter {
	

	/**
	 * Session token passed with each service call made from BorrowOrHold.
	 */
	private String token;
	private ThirdServiceImpl borrowservice;
	private final Context context;
	private final List<MyBorrowInfo> list;
	private final LayoutInflater inflater;
	/**
	 * Fixed for the adapter's lifetime, so every row takes the same branch in getView.
	 */
	private String btn_text;

	public MyBorrowAdapter(Context context, List<MyBorrowInfo> list,String btn_text,ThirdServiceImpl borrowService, String token) {
		borrowservice = borrowService;
		this.token = token;
		this.context = context;
		this.list = list;
		this.btn_text = btn_text;
		inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myborrow_item, null);
			// 书名
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_borrow_title);
			// 作者
			holder.author = (TextView) convertView
					.findViewById(R.id.tv_borrow_author);
			// 借阅时间、应还时间
			holder.jysj_yhsj = (TextView) convertView
					.findViewById(R.id.tv_borrow_time);
			// 书籍的图标
			holder.im_bookicon = (ImageView) convertView
					.findViewById(R.id.im_bookicon);
			holder.borrow_again = (Button) convertView
					.findViewById(R.id.borrow_again);
			// The cast requires the context to be an Activity; the icon is sized 112 by 150 under
			// LinearLayout parameters.
			AdaptViewUitl.AdaptSmallView((Activity)context, holder.im_bookicon, 112f, 150f, "LinearLayout");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(list.get(position).getBT());
		holder.author.setText(list.get(position).getZZ());
		holder.borrow_again.setText(btn_text);
		// 根据按钮名称动态调整文本
		if (btn_text.equalsIgnoreCase("预约")) {
			// For reservation lists, the second line shows the ISBN.
			holder.jysj_yhsj.setText(list.get(position).getISBN());
			
		} else if (btn_text.equalsIgnoreCase("续借")) {
			// For renewal lists, the borrow time and due time are joined by a dash, for example
			// "A-B".
			holder.jysj_yhsj.setText(list.get(position).getJYSJ()
					+ "-" + list.get(position).getYHSJ());
		}else if (btn_text.equalsIgnoreCase("推荐")) {
			holder.jysj_yhsj.setText(list.get(position).getJG());
			// Because btn_text is the same for every row, a recycled row never needs its button
			// made visible again.
			holder.borrow_again.setVisibility(View.GONE);
		} else if (btn_text.equalsIgnoreCase("取消预约")) {
			holder.jysj_yhsj.setText(list.get(position).getISBN());
			holder.borrow_again.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, replacing the old one, so a recycled row
		// always captures its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,MyBorrowDetailActivity.class);
				Bundle bundle = new Bundle();
				// The cast requires MyBorrowInfo to be Serializable; btn_text goes along under
				// "detail_type" so the detail screen gets the same mode.
				bundle.putSerializable("borrowInfo", (Serializable) list.get(position));
				bundle.putString("detail_type", btn_text);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		holder.borrow_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BorrowOrHold(position,btn_text);
			}
		});
		
		return convertView;
	}

	/**
	 * Only "续借" and "预约", the two types that leave the button visible, lead to a service call; any
	 * other type gets no call and a null result.
	 */
	protected void BorrowOrHold(final int position,final String type) {
		// onPreExecute and onPostExecute run on the UI thread, before and after doInBackground,
		// which runs on a worker thread.
		new AsyncTask<Void, Void, ComResult>(){
			// Set in onPreExecute, which always runs before onPostExecute, so the dialog exists
			// when it is dismissed.
			private MyProgresss myDialog;
			@Override
			protected ComResult doInBackground(Void... params) {
				ComResult result = null;
				if (type.equalsIgnoreCase("续借")) {
					result = borrowservice.reBorrowBook(token,
							list.get(position).getID());
				} else if (type.equalsIgnoreCase("预约")) {
					result = borrowservice.HoldBook(token,
							list.get(position).getID());
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				myDialog.dismiss();
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog text is the action name followed by "中...", for example "续借中...".
				myDialog = new MyProgresss(context,type+"中...");;
				// Cancelling only closes the dialog; the background call still runs and its toast
				// still appears.
				myDialog.setCancelable(true);
				myDialog.show();;
			}
			
		}.execute();
	}
	
	public static class ViewHolder {
		public TextView title;
		public TextView author;
		public Button borrow_again;
		public TextView jysj_yhsj;
		public ImageView im_bookicon;
	}

	/**
	 * @param : result 将要添加的数据源，list类型
	 * @return ：无
	 * @method ：AddMore（List<MyBorrowInfo> result）
	 * @description ：在原始的list上添加更多数据的方法
	 */
	public void AddMore(List<MyBorrowInfo> result) {
		// Appends in place, so the list passed to the constructor must be mutable and result must
		// not be null; the caller must notify the adapter afterwards.
		list.addAll(result);
	}
}
