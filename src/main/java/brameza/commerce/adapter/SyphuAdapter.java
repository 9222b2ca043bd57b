/*
 * Feeds a GridView of Function cells, each showing a name and a downloaded icon. getView inflates
 * or recycles a cell and clears it. For displayed entries it stores the entry and holder in shared
 * fields, then calls setIcon, which reads them, so the two must run in that order. The icon URL is
 * written to the image view's tag, and the download callback finds the view again by that tag in
 * the grid, so a bitmap lands only on a cell still waiting for that URL.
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

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.OnImageDownload;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class SyphuAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private final List<Function> list;
	private GridView mGridView ;
	private ViewHolder holder = null;
	
	private ImageDownloader mDownloader;
	private Function mainListInfo;
	private String url;

	public SyphuAdapter(Context mContext, List<Function> mainListInfos,
			GridView mGridView) {

		this.context = mContext;
		this.list = mainListInfos;
		inflater = LayoutInflater.from(context);
		this.mGridView = mGridView;
	}

	// Pads the item count up to a full row of four cells
	@Override
	public int getCount() {
		// For 5 entries this gives (5/4 + 1) * 4 = 8. Positions 5 to 7 make list.get throw in
		// getView, and the catch leaves those cells blank.
		return list.size() % 4 == 0 ? list.size() : (list.size() / 4 + 1) * 4;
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
			convertView = inflater.inflate(R.layout.fragment_syphu_item, null);
			holder = new ViewHolder();

			holder.img_main_item = (ImageView) convertView
					.findViewById(R.id.imgv_main_item);

			holder.tv_main_item = (TextView) convertView
					.findViewById(R.id.tev_main_item);
			// The cast requires the constructor's context to be a FragmentActivity. Sizing runs
			// only on inflation, so recycled cells keep it.
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context,
					holder.img_main_item, 170, 170, "LinearLayout");

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell still carries the previous entry's text, tag and image, so all three are
		// cleared before the new position is bound.
		holder.tv_main_item.setText("");
		holder.img_main_item.setTag(null);
		holder.img_main_item.setImageDrawable(null);
		try {
			mainListInfo = list.get(position);
			if (mainListInfo.getIsDisplay()) {
				holder.tv_main_item.setText(mainListInfo.getName());

				// 加载图片
				holder.img_main_item.setTag(mainListInfo.getIconName());
				setIcon();
			}

		} catch (Exception e) {
		}
		return convertView;
	}

	private void setIcon() {
		if (mainListInfo.getIsoutpck()) {
			url = MyApplication.getBaseURL() + mainListInfo.getIconName();
		} else {
			url = mainListInfo.getIconName();
		}

		// This tag replaces the icon name set in getView and is the key the download callback
		// searches for.
		holder.img_main_item.setTag(url);
		holder.img_main_item.setImageResource(R.drawable.null_yy);
		// One downloader is created lazily and reused for every later cell.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		if (mDownloader != null) {
			mDownloader.imageDownload(url, holder.img_main_item, "/yanbin",
					(Activity) context, new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap bmp, String c_url,
								ImageView mimageView) {
							ImageView img = (ImageView) mGridView
									.findViewWithTag(c_url);
							if (img != null) {
								img.setImageBitmap(bmp);
							}
						}
					});
		}

	}

	public static class ViewHolder {
		public ImageView img_main_item;
		public TextView tv_main_item;
	}

	// 加载图片动画
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static and synchronized, so each URI fades in only on its first display,
		 * across all instances and threads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
