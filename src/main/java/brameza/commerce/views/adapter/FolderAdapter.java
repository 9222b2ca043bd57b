/*
 * Lists the phone's picture albums, one padded row per album showing its name and picture count.
 * The constructor sets up AlbumHelper and reads its bucket list once; the adapter never asks
 * again, so a new adapter is needed to see later changes.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.photo.util.AlbumHelper;
import brameza.photo.util.ImageBucket;

/** The phone's albums with their picture counts. */
public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageBucket> buckets;

    public FolderAdapter(Context context) {
        this.context = context;
        // Passing the application context ties the helper to the app rather than to this screen.
        AlbumHelper.getInstance().init(context.getApplicationContext());
        // The false argument is handed to getBuckets unchanged.
        buckets = AlbumHelper.getInstance().getBuckets(false);
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ImageBucket bucket = buckets.get(position);
        view.setPadding(24, 20, 24, 20);
        // Example: an album "Camera" holding 12 images shows "Camera (12)".
        view.setText(bucket.bucketName + " (" + bucket.imageList.size() + ")");
        return view;
    }
}
