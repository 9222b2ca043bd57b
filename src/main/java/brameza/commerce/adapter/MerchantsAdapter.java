/*
 * Binds a list of Merchants records to list rows built from the merchants_item layout, reusing
 * each row's views through a ViewHolder kept as the row's tag. For each row, the logo address is
 * built by putting baseUrl in front of the merchant's logo path. That address goes to the shared
 * ImageLoader with rounded, memory-cached options, and is also written into a row TextView. A
 * static listener fades an image in only the first time its address finishes loading. addInfo
 * appends another page of records to the same list; it does not notify the adapter, so the caller
 * must do that before the new rows show.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.MobilePaymentActivity;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Merchants;

public class MerchantsAdapter extends BaseAdapter {
    // 维护的商家的列表信息
    private List<Merchants> list;
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener;
    /**
     * Prefix joined directly in front of each merchant's logo path with no separator added, so
     * "img/" plus "a.png" gives "img/a.png".
     */
    private String baseUrl;

    // 1.构造函数
    public MerchantsAdapter(Context context, List<Merchants> list, String baseUrl) {
        this.context = context;
        this.list = list;
        this.baseUrl = baseUrl;
        inflater = LayoutInflater.from(context);
        // The loader is a process-wide singleton, so the configuration passed to init here is
        // shared with every other user of ImageLoader in the app.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        animateFirstListener = new AnimateFirstDisplayListener();
        // The stub drawable covers three cases: while loading, for an empty address, and after a
        // failure. Bitmaps are cached in memory but not on disc, and drawn with corners rounded by
        // a radius of 20.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub).cacheInMemory(true)
                .cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    @Override
    public int getCount() {
        // 2.适配器将要维护的项数
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // 3.适配器将要维护的项
        return null;
    }

    @Override
    public long getItemId(int position) {
        // 4.适配器将要维护的项的ID
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 5.适配器的从方法
        ViewHolder holder;
        // A null convertView means a brand-new row; otherwise the holder comes back from the tag.
        // Every field is then set again below, because skipping any one would leave a previous
        // merchant's data showing.
        if (convertView == null) {
            // 6.局部变量维护界面控件集合
            holder = new ViewHolder();
            // 7.加载碎片布局文件
            convertView = inflater.inflate(R.layout.merchants_item, null);
            // ImageView
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_merchants_icon);
            // 商家名
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_merchants_name);
            // 描述
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_merchants_info);
            // 商家账户acc
            holder.tv_meracc = (TextView) convertView.findViewById(R.id.tv_merchants_meracc);
            // 商家图标地址和商家id
            holder.tv_logourl = (TextView) convertView.findViewById(R.id.tv_merchants_logourl);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_merchants_id);
            // The cast requires the context to be a MobilePaymentActivity; any other context
            // throws ClassCastException when the first row is inflated.
            AdaptViewUitl.AdaptSmallView((MobilePaymentActivity)context, holder.iv_icon, 140f, 140f, "LinearLayout");
            // 8.给convertView设置标签
            convertView.setTag(holder);
        } else {
            // 9.局部变量维护界面控件集合
            holder = (ViewHolder) convertView.getTag();
        }
        // 填充各控件的数据
        Merchants merchants = list.get(position);
        String logourl = baseUrl + merchants.getLogoUrl();
        Log.e("MerchantsAdapters", logourl);
        // Loading is asynchronous: the stub shows first, and animateFirstListener is called when
        // the bitmap arrives.
        imageLoader.displayImage(logourl, holder.iv_icon, options,
                animateFirstListener);
        // 商家名
        holder.tv_name.setText(merchants.getName());
        // 描述信息，过滤为"null"的情况
        if ("null".equals(merchants.getInfo())) {
            // The literal text "null" from the data is treated as no description and shown as
            // empty.
            holder.tv_info.setText("");
        } else {
            holder.tv_info.setText(merchants.getInfo());
        }
        holder.tv_meracc.setText(merchants.getMerAcc());
        // Appending an empty string turns the id into text, so setText receives a CharSequence
        // rather than a number.
        holder.tv_id.setText(merchants.getId() + "");
        // Keeps the full logo address, prefix included, in the row view.
        holder.tv_logourl.setText(logourl);

        return convertView;
    }

    // java为实现面向对象而提供一种机制，这种机制允许一个类在另一个类中被加以定义，这种类称为内部类
    private class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_info;
        public TextView tv_meracc;
        public TextView tv_id;
        public TextView tv_logourl;
    }

    /**
     * Static, so one displayedImages list is shared by every adapter instance for the life of the
     * process.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * The list only grows; synchronizedList serializes each contains and add call on it.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A fade runs once per address. A later completion for the same address, such as a
                // memory-cache hit while scrolling, shows the bitmap without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the image in over 500 milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * @param : result： 加载更多的数据源
     * @return ：无
     * @method ：void addInfo(List<Merchants> result)
     * @description ：原始的数据源增加拉起加载更多的list数据
     */
    public void addInfo(List<Merchants> result) {
        // A null page is ignored, leaving the list unchanged.
        if (result != null) {
            list.addAll(result);
        }
    }

}
