/*
 * Shows Function entries as rows with an icon, name, code and login flag, and hides the
 * introduction text. getView stores the current item and holder in fields that setIcon then reads,
 * so setIcon must run right after both are set for the same row. Icons come from ImageDownloader.
 * The icon view is tagged with the icon URL, and the download callback finds the view in the
 * ListView by that tag. A row recycled for a different URL is therefore not given another item's
 * bitmap.
 */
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
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.OnImageDownload;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class PaymentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * holder and function are scratch values passed from getView to setIcon for one row at a time,
	 * not state kept per row.
	 */
	private ViewHolder holder;
	private List<Function> list;
	protected ListView mListView;
	private Function function;		//暂存list.get(int position)
	private ImageDownloader mDownloader;
	private String url;
	
	public PaymentAdapter(Context context, List<Function> list, ListView listView) {
		
		this.context = context;
		this.list = list;
		this.mListView = listView;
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
		// Always 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		holder = null;
		function = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.payment_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_payment_item_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_payment_item_name);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_payment_item_introduction);
			holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_payment_item_arrow);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_payment_item_code);
			holder.tv_isNeedLogin = (TextView) convertView.findViewById(R.id.tv_payment_item_isneedlogin);
			// Icon and arrow sizes are adapted only when a row is first inflated. The cast
			// requires the context to be a FragmentActivity, otherwise it throws
			// ClassCastException.
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_icon, 132.0f, 133.0f, "LinearLayout");
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_arrow, 29.0f, 46.0f, "LinearLayout");
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// setIcon replaces this tag with the download URL so a finished download can locate the
		// view that still displays this item.
		holder.iv_icon.setTag(function.getIconName());//给imageview设置标记
		setIcon();//设置icon
		holder.tv_name.setText(function.getName());//设置name
		holder.tv_introduce.setText(function.getParas());//设置para
		holder.tv_introduce.setVisibility(View.GONE);//不显示摘要
		holder.tv_code.setText(function.getCode());//设置code
		// Concatenating "" turns the flag into text, so true displays as "true".
		holder.tv_isNeedLogin.setText(function.getIsNeedLogin()+"");
		return convertView;
		
	}

	
	private void setIcon(){
		// When getIsoutpck is true, the icon name is appended to the application base URL.
		// Otherwise the name itself is used as the URL.
		if(function.getIsoutpck()){
			url = MyApplication.getBaseURL() + function.getIconName();
		}else{
			url = function.getIconName();
		}
		holder.iv_icon.setTag(url);
		// A placeholder is shown until the download finishes, so a recycled row does not keep the
		// previous item's bitmap.
		holder.iv_icon.setImageResource(R.drawable.null_yy);
		// Created lazily for the first icon and reused for every later row.
		if(mDownloader == null){
			mDownloader = new ImageDownloader();
		}
		if(mDownloader != null){
			// The context is cast to Activity here, so the adapter needs an Activity context.
			mDownloader.imageDownload(url, holder.iv_icon, "/yanbin", (Activity)context, new OnImageDownload() {
				
				@Override
				public void onDownloadSucc(Bitmap bitmap, String c_url,
						ImageView mimageView) {
					// The view is looked up by URL rather than through mimageView. If the view has
					// since been reused for another URL, nothing matches and the bitmap is
					// dropped. If two rows share a URL, only the first match found gets it.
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
		public TextView tv_introduce;
		public ImageView iv_arrow;
		public TextView tv_code;
		public TextView tv_isNeedLogin;

	}

}
