/*
 * Fills a grid of Function tiles and pads the cell count up to a multiple of four so the last row
 * is full. Each bound cell is cleared first, then given a name and an icon only when its Function
 * is marked for display. getView stores the current Function and holder in fields that setIcon
 * reads right after. setIcon builds the icon URL and starts a download whose callback finds the
 * cell in the grid by that URL tag.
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

public class BlockAdapter extends BaseAdapter  {

	private final Context context;
	private final List<Function> list;
	private final LayoutInflater inflater;
	private ImageDownloader mDownloader;
	private String url;
	private ViewHolder	holder;	
	private Function mainListInfo;
	private GridView		mGridView;

	public BlockAdapter(Context mContext,List<Function> mainListInfos,GridView mGridView) {		//构造函数
		this.context = mContext;
		this.list = mainListInfos;
		this.inflater = LayoutInflater.from(context);
		this.mGridView	=	mGridView;
	}

	@Override
	public int getCount() {
		// Rounds up to the next multiple of four. For example, 5 functions give (5/4+1)*4 = 8
		// cells, 8 functions give 8, and 0 give 0.
		return list.size() % 4 == 0 ? list.size() : (list.size() / 4 + 1) * 4;		//不规则补空图片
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
		holder	=	null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.block_item, null);
			holder = new ViewHolder();
			holder.img_main_item = (ImageView) convertView.findViewById(R.id.imgv_main_item);
			holder.tv_main_item	= (TextView)	convertView.findViewById(R.id.tev_main_item);
			// The context is cast to FragmentActivity here and to Activity in setIcon, so it must
			// be a FragmentActivity.
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.img_main_item, 170F, 170F, "LinearLayout");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Clearing text, tag and image first keeps a recycled cell from showing an earlier
		// Function when this one is hidden or lies past the list end.
		holder.tv_main_item.setText("");
		holder.img_main_item.setTag(null);
		holder.img_main_item.setImageDrawable(null);
	// Padding positions past the list end throw here and are silently caught, leaving the
	// cleared cell blank.
	try{	
			mainListInfo	= list.get(position);
		// A Function whose getIsDisplay is false leaves the cell blank, but it still takes its
		// grid slot.
		if(mainListInfo.getIsDisplay()){
			
			holder.tv_main_item.setText(mainListInfo.getName());
			// The tag is the icon name here; setIcon replaces it with the full URL that the
			// download callback searches by.
			holder.img_main_item.setTag(mainListInfo.getIconName()); //存的是图标名，外部包时只是url的后缀
		     setIcon();
		     }
		}catch(Exception e){
			
		}
		return convertView;
	}
	
	/*
	 * 设置图标
	 */
	private void setIcon() {
		// For outside packages the icon name is only a suffix, so the base URL is put in front of
		// it. Otherwise the icon name is used as the whole URL.
		if (mainListInfo.getIsoutpck()) {
			url	= MyApplication.getBaseURL() + mainListInfo.getIconName();
		}else{
			url	= mainListInfo.getIconName();
		}
		holder.img_main_item.setTag(url);
		// The placeholder shows until the download callback replaces it, and only if the cell
		// still carries this URL as its tag.
		holder.img_main_item.setImageResource(R.drawable.null_yy);
		
		// One downloader is created on first use and shared by every cell.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}

		if (null != mDownloader) {
			mDownloader.imageDownload(url, holder.img_main_item, "/yanbin", (Activity) context,
					new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap bitmap, String c_url,
								ImageView mimageView) {
							ImageView imageView = (ImageView) mGridView
							.findViewWithTag(c_url);
							if (null != imageView) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
		}
	}

	// 图片首次显示时淡入
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by all listener instances and wrapped in a synchronized list so loads finishing
		 * on several threads can add to it. Entries are only ever added, never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms only the first time a URI finishes loading. Later loads
					// of the same URI show without the animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public static class ViewHolder {
		public ImageView img_main_item;
		public TextView tv_main_item;
	}
}
