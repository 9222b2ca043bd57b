/*
 * Feeds a ListView with one row per Function entry, showing its name and a downloaded icon.
 * getView stores the current entry and holder in fields that setIcon reads. The icon URL doubles
 * as the image view's tag so the download callback can find the row again in the list.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

public class WhueAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private final List<Function> list;
	private ViewHolder holder = null;

	private ImageDownloader mDownloader;
	private ListView mListView;
	private Function mainListInfo;
	private String url;

	public WhueAdapter(Context mContext, List<Function> mainListInfos,
			ListView mListView) {

		this.context = mContext;
		this.list = mainListInfos;
		inflater = LayoutInflater.from(context);
		this.mListView = mListView;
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
			convertView = inflater.inflate(R.layout.whue_list_item, null);

			holder = new ViewHolder();

			holder.whue_imageview = (ImageView) convertView
					.findViewById(R.id.whue_imageview);
			holder.whue_textview = (TextView) convertView
					.findViewById(R.id.whue_textview);

			// The cast requires the context to be an Activity. Sizing is applied only when a row
			// is first inflated.
			AdaptViewUitl.AdaptSmallView((Activity) context,
					holder.whue_imageview, 163, 163, "RelativeLayout");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// No bounds guard is needed here, since getCount returns exactly the list size.
		mainListInfo = list.get(position);
		if (mainListInfo.getIsDisplay()) {
			// The leading spaces push the name to the right within the row's text view.
			holder.whue_textview.setText("               "
					+ mainListInfo.getName());

			setIcon();
		} else {
			// Hidden entries get a null tag, so a download still running for this row's previous
			// entry finds no view and cannot overwrite the placeholder.
			holder.whue_textview.setText("");
			holder.whue_imageview.setTag(null);
			holder.whue_imageview.setImageResource(R.drawable.null_yy);
		}

		return convertView;
	}

	private void setIcon() {
		// Entries flagged by getIsoutpck get the application's base URL prefixed. Others use the
		// icon name as the full address.
		if (mainListInfo.getIsoutpck()) {
			url = MyApplication.getBaseURL() + mainListInfo.getIconName();
		} else {
			url = mainListInfo.getIconName();
		}

		holder.whue_imageview.setTag(url);
		holder.whue_imageview.setImageResource(R.drawable.null_yy);
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		if (mDownloader != null) {
			mDownloader.imageDownload(url, holder.whue_imageview, "/yanbin",
					(Activity) context, new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap bmp, String c_url,
								ImageView mimageView) {
							// Looking the view up by URL, rather than using the captured holder,
							// skips rows recycled to another entry in the meantime.
							ImageView img = (ImageView) mListView
									.findViewWithTag(c_url);
							if (img != null) {
								img.setImageBitmap(bmp);
							}
						}
					});
		}

	}

	public static class ViewHolder {
		public ImageView whue_imageview;
		public TextView whue_textview;
	}

}
