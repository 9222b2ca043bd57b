/*
 * imageDownload names the cache file after the URL's last path segment. On a new thread it either
 * calls load or decodes a bundled drawable, then posts the result to onDownloadSucc on the UI
 * thread. load prefers a decodable cached file; otherwise it downloads into the cache and deletes
 * the file when the download or decoding fails.
 */
package brameza.commerce.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import brameza.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片并缓存到应用缓存目录下的 dir 子目录，完成后在界面线程回调；
 * 不是网址的名称是应用自带图标的资源名
 */
public class ImageDownloader {

	public void imageDownload(final String url, final ImageView imageView, final String dir,
			final Activity activity, final OnImageDownload download) {
		// dir is appended to the cache path as a plain string, so it needs its own leading
		// separator, such as "/img". URLs that end in the same file name share one cache file.
		final File cache = new File(activity.getCacheDir() + dir, Util.getInstance().getImageName(url));
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = url.startsWith("http") ? load(url, cache) : BitmapFactory.decodeResource(
						activity.getResources(), activity.getResources().getIdentifier(url, "drawable", activity.getPackageName()));
				// When no bitmap results, the callback never runs and the view keeps what it
				// already showed.
				if (bitmap != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							download.onDownloadSucc(bitmap, url, imageView);
						}
					});
				}
			}
		}).start();
	}

	private Bitmap load(String url, File cache) {
		if (cache.exists()) {
			Bitmap cached = BitmapFactory.decodeFile(cache.getPath());
			if (cached != null) {
				return cached;
			}
			// A cached file that cannot be decoded is removed so that it is fetched again.
			cache.delete();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			InputStream in = conn.getInputStream();
			cache.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(cache);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			Bitmap bitmap = BitmapFactory.decodeFile(cache.getPath());
			// Decoding right after the write checks that the bytes form an image; if not, the file
			// is dropped so a bad body is not served from the cache next time.
			if (bitmap == null) {
				cache.delete();
			}
			return bitmap;
		} catch (Exception e) {
			cache.delete();
			LogUtil.e("ImageDownloader", url + " " + e);
			return null;
		}
	}

	/** The bytes at the URL, read on the calling thread; an empty array when it cannot be read. */
	public static byte[] download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			LogUtil.e("ImageDownloader", url + " " + e);
			return new byte[0];
		}
	}
}
