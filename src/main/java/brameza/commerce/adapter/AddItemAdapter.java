/*
 * Binds a list of ApkInfo records to rows that show a name, a size-and-count line or a memo, and
 * an icon fetched in the background. getView puts the current record and row holder into fields,
 * and setIcon then reads those same fields to start the download. setIcon must therefore run only
 * right after getView has filled them. The download callback finds its target ImageView by URL
 * tag, so each fetched icon goes to whichever row still shows that URL.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.OnImageDownload;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ApkInfo;

public class AddItemAdapter extends BaseAdapter {

	private Context context;
	private List<ApkInfo> apkinfos;
	private LayoutInflater inflater;
	/**
	 * Shared between getView and setIcon for the row being bound. It is only meaningful during a
	 * single getView call.
	 */
	private ViewHolder holder;
	private ApkInfo apkinfo;
	private String url;
	private ImageDownloader mDownloader;

	protected ListView mListView;
	
	public AddItemAdapter(Context context, List<ApkInfo> apkinfos, ListView mListView) {
		this.context = context;
		this.apkinfos = apkinfos;
		this.mListView = mListView;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return apkinfos.size();
	}

	public ApkInfo getItem(int position) {
		return apkinfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		apkinfo = apkinfos.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.additem_item, null);
			holder.tv_apkname = (TextView) convertView.findViewById(R.id.tv_apkname);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.image_view);
			holder.iv_setup = (ImageView) convertView.findViewById(R.id.iv_setup);
			holder.tv_apkmemo = (TextView) convertView.findViewById(R.id.tv_apkmemo);
			
			// The context is cast to Activity here and again in setIcon, so the adapter must be
			// built with an Activity. The icon is resized only when a row is inflated, because
			// recycled rows keep their size.
			AdaptViewUitl.AdaptSmallView((Activity) context, holder.iv_icon, 132F,133F, "LinearLayout");
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		setIcon();
		// Unlike the icon, the setup image is resized on every bind, including recycled rows.
		AdaptViewUitl.AdaptSmallView((Activity) context, holder.iv_setup, 166F,78F, "LinearLayout");
		holder.tv_apkname.setText(apkinfo.getName());
		// TextUtils.isEmpty treats null and "" alike, so either falls back to the memo. For
		// example, size "12" and count "30" show 大小：12M, then two tabs, then 次数：30.
		if (!TextUtils.isEmpty(apkinfo.getSize())) {
			holder.tv_apkmemo.setText("大小：" + apkinfo.getSize() + "M\t\t次数：" + apkinfo.getDownTime());
		}else{
			holder.tv_apkmemo.setText(apkinfo.getMemo());
		}
		return convertView;
	}
	private void setIcon() {

		url = apkinfo.getIcoUrl();
		// The tag is set before the placeholder and the download so the callback's tag lookup can
		// match this view. A recycled row gets the new URL here, which replaces the old one and
		// stops the old download from landing in it.
		holder.iv_icon.setTag(url);
		holder.iv_icon.setImageResource(R.drawable.null_yy);
		// One downloader is created on first use and reused for every row after that.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		if (null != mDownloader) {
			mDownloader.imageDownload(url, holder.iv_icon, "/yanbin", (Activity) context, new OnImageDownload() {
				
				@Override
				public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
					// The callback looks the ImageView up by URL tag in the list rather than using
					// the view passed in, so a recycled row does not get another item's icon.
					ImageView imageView = (ImageView) mListView.findViewWithTag(c_url);
					if (null != imageView) {
						imageView.setImageBitmap(bitmap);
					}

				}
			});
		}
	}

	private class ViewHolder {
		public ImageView iv_icon;
		public ImageView iv_setup;
		public TextView tv_apkname;
		public TextView tv_apkmemo;
	}

}
