package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.OnImageDownload;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

/**
 * List adapter for notice functions; each row shows an icon, a name and, for four known function
 * codes, an unread count badge.
 */
public class NoticeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private List<Function> list;
	private ListView mListView;
	private int parId;
	private Function function;		//暂存list.get(int position)
	/**
	 * Counts are read once in the constructor, so the badges do not change until a new adapter is
	 * built.
	 */
	private int[] NUM = new int[4];	//0--我的通知；1--我的待办；2--我的邮件；3--OA
	private ImageDownloader mDownloader;
	private String url;
	
	public NoticeAdapter(Context context, List<Function> list,
			ListView mListView, int parId) {
		
		this.context = context;
		this.list = list;
		this.mListView = mListView;
		// If Const.count lacks a key, unboxing null throws and the remaining slots keep their
		// default of 0, which hides those badges.
		try {
			NUM[0] = Const.count.get("MyMessage");
			NUM[1] = Const.count.get("MyFileCount");
			NUM[2] = Const.count.get("MyMail");
			NUM[3] = Const.count.get("OACount");
		} catch (Exception e) {
		}
		this.parId = parId;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// holder and function are fields shared with setIcon, so they must be set for the current
		// row before setIcon is called.
		holder = null;
		function = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notice_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_notice_item_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_notice_item_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_notice_item_num);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_notice_item_introduction);
			holder.iv_nobj = (ImageView) convertView.findViewById(R.id.iv_notice_item_nobj);
			holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_notice_item_arrow);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_notice_item_code);
			holder.tv_isNeedLogin = (TextView) convertView.findViewById(R.id.tv_notice_item_isneedlogin);
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_icon, 132.0f, 133.0f, "LinearLayout");
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_arrow, 29.0f, 46.0f, "LinearLayout");
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_nobj, 66.0f, 66.0f, "FrameLayout");
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// setIcon replaces this tag with the download URL, so a finished download can find the view
		// still showing this row.
		holder.iv_icon.setTag(function.getIconName());//给imageview设置标记
		setIcon();//设置icon
		holder.tv_name.setText(function.getName());//设置name
		function.getCode();
		if(function.getCode().equals("MyNews") && NUM[0]!=0){//显示我的消息条数
			holder.iv_nobj.setVisibility(View.VISIBLE);
			holder.tv_num.setVisibility(View.VISIBLE);
			holder.tv_num.setText(NUM[0]+"");
		}else if(function.getCode().equals("OAOffice") && NUM[3]!=0){
			holder.iv_nobj.setVisibility(View.VISIBLE);
			holder.tv_num.setVisibility(View.VISIBLE);
			holder.tv_num.setText(NUM[3]+"");
		}else if(function.getCode().equals("Todo") && NUM[1]!=0){//显示我的待办的条数
			holder.iv_nobj.setVisibility(View.VISIBLE);
			holder.tv_num.setVisibility(View.VISIBLE);
			holder.tv_num.setText(NUM[1]+"");
		}else if(function.getCode().equals("Mail") && NUM[2]!=0){//显示我的邮件条数
			holder.iv_nobj.setVisibility(View.VISIBLE);
			holder.tv_num.setVisibility(View.VISIBLE);
			holder.tv_num.setText(NUM[2]+"");
		}else{//不显示条数
			holder.iv_nobj.setVisibility(View.GONE);
			holder.tv_num.setVisibility(View.GONE);
		}
		holder.tv_introduce.setText(function.getParas());//设置para
		holder.tv_introduce.setVisibility(View.GONE);//不显示摘要
		holder.tv_code.setText(function.getCode());//设置code
		holder.tv_isNeedLogin.setText(function.getIsNeedLogin()+"");
		return convertView;
		
	}
	
	/**
	 * Builds the icon URL, shows a placeholder and starts an asynchronous download; it reads the
	 * holder and function fields set by getView.
	 */
	private void setIcon(){
		if(function.getIsoutpck()){
			url = MyApplication.getBaseURL() + function.getIconName();
		}else{
			url = function.getIconName();
		}
		// The placeholder is set first so a recycled view does not keep showing the previous row's
		// icon while it loads.
		holder.iv_icon.setImageResource(R.drawable.null_yy);
		holder.iv_icon.setTag(url);
		if(mDownloader == null){
			mDownloader = new ImageDownloader();
		}
		if(mDownloader != null){
			mDownloader.imageDownload(url, holder.iv_icon, "/yanbin", (Activity)context, new OnImageDownload() {
				
				@Override
				public void onDownloadSucc(Bitmap bitmap, String c_url,
						ImageView mimageView) {
					// The view is found by the URL tag rather than by mimageView, because the row
					// may have been recycled for another item by then.
					ImageView imageView = (ImageView) mListView.findViewWithTag(c_url);
					if(imageView != null){
						imageView.setImageBitmap(bitmap);
					}
				}

			});
		}
	}

	private class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_num;
		public TextView tv_introduce;
		public ImageView iv_nobj;
		public ImageView iv_arrow;
		public TextView tv_code;
		public TextView tv_isNeedLogin;

	}

}
