/*
 * Decides whether the installed app needs an update by comparing its version name with
 * server-supplied version info, then drives a chain of dialogs: a "no update" notice, an update
 * prompt, and a progress dialog while a background thread downloads the package to external
 * storage and hands it to the system installer. The constructor stores string resource IDs for
 * every dialog and replaces the info's server URL with the application base URL plus "/DownLoad".
 * The download thread and the Handler share progress, cancelUpdate and mSavePath; the thread posts
 * DOWNLOAD and DOWNLOAD_FINISH messages so that progress-bar updates and installApk run on the
 * Handler's thread. The static mcontext is overwritten by every construction and is what the
 * static version helpers read.
 */
package brameza.commerce.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import brameza.commerce.R;
import brameza.commerce.activity.GuideActivity;
import brameza.commerce.application.MyApplication;
import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.core.domain.UpdateVesionInfo;

////升级管理类
public class UpdateManager {
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 保存解析的XML信息 */
	private UpdateVesionInfo updateInfo;
	/* 下载保存路径 */
	private String mSavePath;
	/**
	 * Static so isUpdateByName can reach it; each new UpdateManager replaces it, so every instance
	 * and the static helpers use the most recently passed activity.
	 */
	public static Activity mcontext = null;
	private String TAG = null;
	/* 记录进度条数量 */
	private int progress;
	/**
	 * When true, "no update" dialogs are suppressed and cancelling the download finishes the
	 * activity instead of moving to the next page.
	 */
	private final Boolean isfromwecom;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;
	private final Boolean rtt = false;
	/**
	 * These ints are string resource IDs; a zero button ID means that button is not added.
	 */
	private int dialogtitle;
	private int dialoginfo;
	private int btn_ok;
	private int prg_title;
	private int btn_cancel;
	private int btn_later;
	private ProgressBar mProgressBar;
	private Dialog downlaoddialog;
	private int no_btn_ok;
	private int no_UPpgInfo;
	private final String up = "现在有程序需要更新是否更新";

	/**
	 * Together with imgCount, chooses GuideActivity as the next page only when this is true and
	 * imgCount is above zero.
	 */
	private boolean isShowGuideImg = false;
	private int imgCount = 0;

	private MyApplication myapplication;

	/**
	 * mcontext传入调用所在的activity
	 */
	public UpdateManager(UpdateVesionInfo vesionInfo, Activity context,
						 int title, int info, int ok, int laterbtn, int prgtitle, int cancel,
						 int nobtn, int noinfo, Boolean formwecom, boolean isShowGudieImg, int imgCount) {
		LogUtil.i(TAG, "UpdateManager-->UpdateManager-->线程ID:"
                + Thread.currentThread().getId());
		mcontext = context;
		// 设置下载消息提示标题
		this.dialogtitle = title;
		this.dialoginfo = info;
		// 确定
		this.btn_ok = ok;
		// 取消
		this.btn_cancel = cancel;
		// 更新提示
		this.prg_title = prgtitle;
		// 暂不更新
		this.btn_later = laterbtn;
		// 无更新按钮
		this.no_btn_ok = nobtn;
		// 没有更新状态提示
		this.no_UPpgInfo = noinfo;
		// 获取更新的信息
		this.updateInfo = vesionInfo;
		// A base URL "B" becomes "B/DownLoad", replacing whatever server URL the version info
		// arrived with.
		MyApplication application = (MyApplication) context.getApplication();
		String s = application.getBaseURL();
		String downurl = s + "/DownLoad";
		if (updateInfo != null) {
			updateInfo.setServerUrl(downurl);
		}
		isfromwecom = formwecom;
		// 定义是否显示GuideImage
		this.isShowGuideImg = isShowGudieImg;
		// 定义显示GuideImage张数
		this.imgCount = imgCount;

	}

	/**
	 * 监测软件
	 */
	public Boolean checkUpdate() {
		// Returns true when no update is needed or no info exists, false when the update prompt
		// was shown; it never waits for the user's choice.
		Boolean rt = false;
		if (updateInfo != null) {
			// 版本相同，无需更新
			if (isUpdateByName(updateInfo.getVesion())) {
				// The "no update" notice is skipped for the embedded entry, but the result is
				// still true.
				if (!isfromwecom) {
					showNoNoticeDialog();
				}
				rt = true;
			} else {

				showNoticeDialog(updateInfo.getIsMustUpgrade());
			}
		} else {// 没有获取到更新信息
			if (!isfromwecom) {
				showNoNoticeDialog();
			}
			rt = true;
		}
		return rt;

	}

	/**
	 * 显示版本更新通知对话框
	 */
	private void showNoticeDialog(Boolean ismustupbBoolean) {
		// Any exception while building or showing the dialog is swallowed, so nothing appears and
		// checkUpdate still returns false.
		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
			builder.setTitle(dialogtitle);
			builder.setMessage(up + "\n" + updateInfo.getRemark());

			builder.setCancelable(false);
			// button 1
			if (btn_ok != 0) {
				// Confirming opens the progress dialog, which starts the download at once.
				builder.setPositiveButton(btn_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface,
                                        int i) {
						dialoginterface.dismiss();
						showDownloadDialog();
					}
				});
				// An optional update offers "later", which moves on only from the welcome
				// activity; a mandatory update instead offers a fixed-text button that finishes
				// the activity.
				if (!ismustupbBoolean) {
					// button 2
					if (btn_later != 0) {
						builder.setNegativeButton(btn_later,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface idialog,
                                                        int i) {
										idialog.dismiss();

										String string = mcontext.getLocalClassName();
										// From any activity other than the welcome activity,
										// "later" just dismisses and leaves the user where they
										// were.
										if (mcontext.getLocalClassName()
												.contains(
														"activity.WelcomeActivity")) {
											Intent intent = new Intent();
											if (isShowGuideImg
													&& imgCount > 0) {
												intent.setClass(mcontext,
														GuideActivity.class);
											} else {
												intent = Util.ToDifPage(
														mcontext,
														Const.ismorepage,
														Const.isfirstlogin);
											}
											mcontext.startActivity(intent);
											// 结束启动页Activity
											mcontext.finish();
										}
									}
								});
					}
				} else {
					// The same btn_later ID gates this button even though its label is fixed text.
					if (btn_later != 0) {
						builder.setNegativeButton("关闭程序",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
                                                        int which) {
										dialog.dismiss();
										mcontext.finish();
									}
								});
					}
				}
			}
			Dialog notDialog = builder.create();
			notDialog.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * 显示下载对话框
	 */
	private void showDownloadDialog() {

		// 创建AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
		builder.setTitle(prg_title);
		// 设置不从Dialog外部区域获取焦点
		builder.setCancelable(false);

		// 填充表格【将对应的布局文件取出变成一个View】
		LayoutInflater layoutinflater = LayoutInflater.from(mcontext);
		// The layout must contain a ProgressBar with id setip_progress, which the Handler updates.
		View v = layoutinflater.inflate(R.layout.schoolcard_update_progressbar,
                null);
		// 取出进度条
		mProgressBar = (ProgressBar) v.findViewById(R.id.setip_progress);
		// 设置显示表格的View
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton(btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				dialoginterface.dismiss();
				// The embedded entry just finishes; otherwise cancelUpdate stops the download loop
				// after its current chunk, and the welcome activity hands off to the next page.
				if (isfromwecom) {
					// 直接 finish就可以了
					mcontext.finish();
				} else {
					// 点击取消后停止下载，然后进入下一个页面
					cancelUpdate = true;
					Intent intent = new Intent();
					if (mcontext.getLocalClassName().contains("activity.WelcomeActivity")) {
						intent = Util.ToDifPage(mcontext, Const.ismorepage,
								Const.isfirstlogin);
						mcontext.startActivity(intent);
						mcontext.finish();
					}
				}
			}
		});
		// Kept in a field so the download thread can dismiss it when it ends.
		downlaoddialog = builder.create();
		downlaoddialog.show();

		// 下载文件
		dowloadAPK();
		// Stores the installed version code under "vvesion", taken before the new package is
		// installed.
		myapplication = (MyApplication) mcontext.getApplicationContext();
		myapplication.put("vvesion", getVersionCode(mcontext));
	}

	/**
	 * 下载APK文件
	 */
	private void dowloadAPK() {
		LogUtil.i("apkurl", updateInfo.getServerUrl());
		new NewDowloadThread(updateInfo.getName(), updateInfo.getSize(),
				updateInfo.getServerUrl()).start();
	}

	/**
	 * 将更新的文件进行探测，安装
	 */
	private void installApk() {
		try {
			// mSavePath is set only by the download thread; DOWNLOAD_FINISH is sent after that
			// assignment, so it is set when this runs from the Handler.
			File apkfile = resolveInDir(mSavePath, updateInfo.getName());
			if (apkfile.exists()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The package-archive MIME type on a file URI asks the system installer to open
				// the downloaded file.
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				mcontext.startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both paths are canonicalised, so ".." parts and symlinks are resolved first; with dir
	 * "/sd/download" and name "../x.apk" the target is "/sd/x.apk", which lacks the
	 * "/sd/download/" prefix and throws, and the trailing separator also rejects a sibling such as
	 * "/sd/downloadX".
	 */
	private static File resolveInDir(String dir, String name) throws IOException {
		File base = new File(dir).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	/**
	 * 获取版本号
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 when the named package is not installed.
		int versionCode = 0;
		try {
			// 获取***包版本号
			versionCode = context.getPackageManager()
					.getPackageInfo("brameza.schoolcard.activity", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return versionCode;
	}

	/**
	 * 显示无需更新对话框
	 */
	private void showNoNoticeDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
			builder.setTitle(dialogtitle);
			builder.setMessage(no_UPpgInfo);

			builder.setCancelable(false);
			if (no_btn_ok != 0) {
				builder.setPositiveButton(no_btn_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface,
                                        int i) {
						dialoginterface.dismiss();
					}
				});
			}
			Dialog notDialog = builder.create();
			notDialog.show();
		} catch (Exception ex) {
		}
	}

	// 与当前版本名相同时返回true
	public static boolean isUpdateByName(String vNameString) {
		// Needs a manager constructed first so mcontext is set, and a non-null argument; any
		// difference, e.g. installed "1.2" against server "1.1", returns false and triggers the
		// update prompt.
		String VersionName = getVersionName(mcontext);
		if (vNameString.equals(VersionName)) {
			return true;
		}
		return false;
	}

	public static String getVersionName(Context context) {
		// Stays null when the package info cannot be found.
		String versionName = null;
		try {
			// 获取***包版本号
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the
	 * UpdateManager, which must therefore have a Looper.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 设置进度条
				mProgressBar.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			default:
				break;
			}
		}
	};

	// 新的下载多线程
	private class NewDowloadThread extends Thread {
		private final String vapkName;
		private final String vapkURL;
		private final long vapksize;

		public NewDowloadThread(String vNameString, Long size, String vURLsString) {
			vapkName = vNameString;
			vapkURL = vURLsString;
			// Unboxing the Long throws on a null size, on the calling thread, before the thread
			// starts.
			vapksize = size;
		}

		@Override
		public void run() {
			// 判断SD卡是否存在，并且是否具有读写权限
			boolean sdexists = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdexists) {
				try {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					mSavePath = sdpath + "download";
					// Resolved before connecting, so a name escaping the download directory aborts
					// before any network traffic.
					File apkFile = resolveInDir(mSavePath, vapkName);
					URL url = new URL(vapkURL);
					// 创建链接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// 设置链接超时
					conn.setConnectTimeout(3000);
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last directory level.
						file.mkdir();
					}
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte[] buf = new byte[1024];
					// 写入到文件中
					do {
						// read returns -1 at end of stream, which sends DOWNLOAD_FINISH and
						// breaks; otherwise the loop ends only when cancelUpdate is set after a
						// write.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条的当前位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度条
						handler.sendEmptyMessage(DOWNLOAD);
						if (numread <= 0) {
							// 下载完成
							handler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri Uriurl = Uri.parse(vapkURL);
				intent.setData(Uriurl);
				// The viewer is launched before the exit below, so it is handed the URL before the
				// process ends.
				mcontext.startActivity(intent);

				MyActivityManager myaManager = MyActivityManager.getInstance();
				myaManager.exit();
				// Exits after MyActivityManager.exit, ending the process even while the update
				// dialog is up.
				System.exit(0);
			}
			// 取消下载对话框显示
			downlaoddialog.dismiss();
		}
	}

}
