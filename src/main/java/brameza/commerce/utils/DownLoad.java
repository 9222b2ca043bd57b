/*
 * Background task that gets an APK described by an ApkInfo installed. It uses a copy already in
 * the tmp folder of external storage, or downloads the file there first. onPreExecute shows a
 * horizontal progress dialog, doInBackground picks the path, DownLoadApk streams the file in 1 KB
 * chunks while updating the dialog, and onPostExecute dismisses it. Installation is handed to the
 * system installer through an ACTION_VIEW intent. When external storage is not mounted, the
 * download URL is opened in a viewer instead.
 */
package brameza.commerce.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;

public class DownLoad extends AsyncTask<Void, Void, Void> {

	private Context context;
	List<ApkInfo> apkInfos;
	private ProgressDialog progressDialog;
	private ApkInfo apkinfo;
	private MySQLiteDAO mysqllite;
	/**
	 * Checked after each chunk is written; the download loop keeps going only while this is false.
	 */
	private boolean cancelUpdate = false;
	private String TAG = "DownLoad";
	
	public DownLoad(Context context, ApkInfo apkinfo,List<ApkInfo> apkInfos) {
		this.context = context;
		this.apkinfo = apkinfo;
		this.mysqllite = new MySQLiteDAO(context);
		this.apkInfos=apkInfos;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		
	}

	@Override
	protected Void doInBackground(Void... params) {
		// 如果不是升级或更新
		if (!"升级".equals(apkinfo.getUpsdate())
				&& !"更新".equals(apkinfo.getUpsdate())) {
			String sdpath = Environment.getExternalStorageDirectory() + "/";
			File sdpathn = new File(sdpath + "/tmp");
			sdpathn.mkdirs();// 如果不存在则创建相应的目录
			String apkPath = sdpathn + "/" + apkinfo.getName();
			// 本地已有apk则直接安装，否则下载
			if (context.getPackageManager().getPackageArchiveInfo(apkPath, 0) == null
					|| !installApk(apkPath))
				DownLoadApk();
		}

		else {
			DownLoadApk();
		}
		return null;
	}

	/**
	 * 安装应用
	 * 
	 * @param apkPath
	 *             需要安装的apk路径
	 */
	private boolean installApk(String apkPath) {
		try {
			File apkfile = new File(apkPath);
			// 判断是否存在apk
			if (!apkfile.exists()) {
				return false;
			}
			// 通过隐式意图调用系统安装程序安装APK
			else {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				context.startActivity(i);
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}
	}

	/**
	 * 下载新的应用
	 */
	private void DownLoadApk() {

		try {
			URL url;

			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				String sdpath = Environment.getExternalStorageDirectory() + "/";
				// 解决字符编码问题
				String apkurl = apkinfo.getAppUrl();
				// Only the last path segment, as returned by getImageName, is URL-encoded; the
				// prefix up to and including the last slash is kept unchanged. For example, a
				// segment 'my app.apk' encodes to 'my+app.apk' and then becomes 'my%20app.apk'
				// after the plus replacement.
				String encodeurl = URLEncoder.encode(Util.getInstance()
						.getImageName(apkurl), "utf-8");
				// 解决转换后的空格字符
				encodeurl = encodeurl.replaceAll("\\+", "%20");
				// 替换字符解码后的冒号和斜杠
				encodeurl = encodeurl.replaceAll("%3A", ":").replaceAll("%2F",
						"/");
				// 转换好编码的下载地址
				apkurl = apkurl.substring(0, apkurl.lastIndexOf("/") + 1)
						+ encodeurl;
				LogUtil.i(TAG,apkurl+"转换结束后下载apk的地址");
				url = new URL(apkurl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(3000);
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// 如果指定文件夹不存在则创建
				File sdpathn = new File(sdpath + "/tmp");
				sdpathn.mkdirs();
				String apkPath = sdpathn + "/" + apkinfo.getName();

				File apkFile = new File(apkPath);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// 下载进度百分比
				int progress = 0;
				do {
					int numread = is.read(buf);
					count += numread;
					// Percentage of bytes read so far. For example, 51200 of 102400 bytes gives
					// 50.
					progress = (int) (((float) count / length) * 100);
					progressDialog.setProgress(progress);
					// A non-positive read marks the end of the stream. The installer is launched
					// and the loop exits, after which both streams are closed.
					if (numread <= 0) {
						installApk(apkPath);
						LogUtil.i(TAG,apkPath+"这个是apk路径，请确认");
						break;
					}

					fos.write(buf, 0, numread);
				} while (!cancelUpdate);
				fos.close();
				is.close();

			} else {
				// 直接调用网上版本更新
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(apkinfo.getAppUrl()));
				context.startActivity(intent);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
