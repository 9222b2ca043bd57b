/*
 * Filled by AlbumHelper, which adds each picture to the bucket for its album name.
 */
package brameza.photo.util;

import java.util.ArrayList;
import java.util.List;

/** An album: its name and pictures. */
public class ImageBucket {
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();
}
