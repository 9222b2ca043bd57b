/*
 * Fills a grid of function entries, each cell with icon, name, code, login flag and parameters,
 * and loads icons asynchronously. getView stores the current holder and entry in fields that
 * setIcon then reads, so setIcon must run right after those are set for the same cell. Each image
 * view is tagged with its icon URL, and the download callback finds the view in the grid by that
 * URL, so a cell recycled for another entry before the download ends does not receive the wrong
 * icon.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.OnImageDownload;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class MainListAdapter extends BaseAdapter {

	private final List<Function> list;
	private final Context context;
	/**
	 * Shared scratch state: getView sets this and holder for the cell being bound, and setIcon
	 * reads both.
	 */
	private Function mainListInfo;
	private ViewHolder holder;
	private final LayoutInflater inflater;
	private String url;
	/**
	 * Created lazily on the first icon load and reused for every later cell.
	 */
	private ImageDownloader mDownloader;

	private GridView mGridView;

	public MainListAdapter(Context mContext, List<Function> mainListInfos,
			GridView mGridView) {
		this.context = mContext;
		this.list = mainListInfos;
		inflater = LayoutInflater.from(context);
		this.mGridView = mGridView;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.schoolcard_main_gridview, null);
			holder = new ViewHolder();
			holder.img_main_item = (ImageView) convertView
					.findViewById(R.id.imgv_main_item);
			holder.tv_main_item = (TextView) convertView
					.findViewById(R.id.tev_main_item);
			holder.tv_main_paras = (TextView) convertView
					.findViewById(R.id.tev_main_activityparas);
			holder.tv_main_isneedlogin = (TextView) convertView
					.findViewById(R.id.tev_main_needlogin);

			holder.tv_main_code = (TextView) convertView
					.findViewById(R.id.tev_main_code);

			// The context is cast to FragmentActivity here and to Activity in setIcon, so any
			// other context type throws ClassCastException.
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context,
					holder.img_main_item, 170, 170, "LinearLayout");

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mainListInfo = list.get(position);
		// Name, code and icon are bound only for entries marked for display.
		if (mainListInfo.getIsDisplay()) {
			holder.tv_main_item.setText(mainListInfo.getName());
			holder.tv_main_code.setText(mainListInfo.getCode());
			// This tag is replaced by the resolved URL inside setIcon.
			holder.img_main_item.setTag(mainListInfo.getIconName());
			setIcon();
		}
		holder.tv_main_isneedlogin.setText(mainListInfo.getIsNeedLogin()+"");

		if (mainListInfo.getParas() != null) {
			holder.tv_main_paras.setText(mainListInfo.getParas());
		}
		
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img_main_item;
		public TextView tv_main_item;
		public TextView tv_main_isneedlogin;
		public TextView tv_main_paras;
		public TextView tv_main_code;
	}

	private void setIcon() {

		if (mainListInfo.getIsoutpck()) {

			// Out-of-package icons get the application base URL prepended; otherwise the icon name
			// itself is used as the URL.
			url = MyApplication.getBaseURL() + mainListInfo.getIconName();

		} else {
			url = mainListInfo.getIconName();
		}
		
		// A placeholder is shown until the download callback supplies the bitmap.
		holder.img_main_item.setImageResource(R.drawable.null_yy);
		holder.img_main_item.setTag(url);
		if (mDownloader == null)
			mDownloader = new ImageDownloader();
		if (mDownloader != null)
		{
			
			mDownloader.imageDownload(url, holder.img_main_item, "/appcache",
					(Activity) context, new OnImageDownload() {
						@Override
						public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
							// 按url标签找到对应的图片控件，避免复用错位
							ImageView imageView = (ImageView) mGridView
									.findViewWithTag(c_url);
							if (imageView != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
						
					});
		}
	}

}
