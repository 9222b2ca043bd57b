/*
 * AlbumHelper fills both fields from a media store row's id and file path.
 */
package brameza.photo.util;

/** A picture on the phone. */
public class ImageItem {
    public String imageId;
    public String imagePath;
}
