/*
 * Callback for a finished image download. It receives the bitmap, its URI and the ImageView the
 * image was meant for.
 */
package brameza.commerce.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {
	void onDownloadSucc(Bitmap bm, String imageUri, ImageView imageView);
}
