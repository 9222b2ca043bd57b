/*
 * Downloads and decodes one image on the calling thread, waiting up to 30 seconds each to connect
 * and to read.
 */
package brameza.common.extension;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按地址下载一张图片，失败时返回 null
 */
public class ImageLoader {

	public Bitmap getImage(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream gives null when the bytes are not an image; the stream and
				// connection are closed either way.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			// Any failure, such as a bad URL, a timeout or an HTTP error status, is printed and
			// ends in null.
			e.printStackTrace();
			return null;
		}
	}
}
