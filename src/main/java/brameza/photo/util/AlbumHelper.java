/*
 * Groups every picture in the external media store by album name and caches the result in one
 * shared instance until a refresh is asked for. init must supply a Context before the first
 * getBuckets call, because the query runs through that Context's content resolver.
 */
package brameza.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The phone's pictures by album, from the media store. */
public class AlbumHelper {
    private static AlbumHelper instance;
    private Context context;
    /**
     * LinkedHashMap keeps albums in the order their first picture came from the cursor.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    private boolean loaded;

    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx;
    }

    /** The albums; refresh reads the media store again. */
    public List<ImageBucket> getBuckets(boolean refresh) {
        // Without a refresh, later calls reuse the cached map. Clearing first stops a refresh from
        // adding every picture a second time.
        if (refresh || !loaded) {
            buckets.clear();
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
            // A null cursor skips the loop and leaves no albums, but the store is still marked as
            // loaded below.
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                String name = cursor.getString(2);
                ImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    buckets.put(name, bucket);
                }
                bucket.imageList.add(item);
            }
            if (cursor != null) {
                cursor.close();
            }
            loaded = true;
        }
        // Each call returns a new list, so callers may reorder or trim it. The ImageBucket objects
        // inside are the cached ones.
        return new ArrayList<>(buckets.values());
    }
}
