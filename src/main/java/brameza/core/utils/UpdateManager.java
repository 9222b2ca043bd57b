/*
 * Compares a server-supplied version with the installed app's version name and guides the user
 * through updating. checkUpdate decides; showNoticeDialog offers the update; showDownloadDialog
 * shows a progress dialog and starts NewDowloadThread, which streams the APK into a download
 * folder on external storage. The thread shares progress and cancelUpdate with the UI side and
 * posts DOWNLOAD and DOWNLOAD_FINISH to handler, which moves the progress bar and finally calls
 * installApk. The static mcontext is set by the constructor and read by the static version
 * helpers, so an instance must exist before isUpdateByName is called.
 */
package brameza.core.utils;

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
import java.util.HashMap;

import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.core.R;
import brameza.core.domain.UpdateVesionInfo;

public class UpdateManager {
    /**
     * Dialog titles and button labels are string resource IDs fixed in the constructor; the show
     * methods treat an ID of 0 as leaving that button out.
     */
    private final int dialogtitle;

    private final int dialoginfo;

    private final int btn_ok;

    private final int btn_cancel;

    private final int prg_title;

    private final int btn_later;

    private final int no_btn_ok;

    private final int no_UPpgInfo;

    private int no_UpPgTitle;

    /**
     * Static, so every instance shares it: each constructor call replaces it, and the static
     * isUpdateByName reads it, so it refers to the activity of the most recently built manager.
     */
    public static Activity mcontext = null;

    private final String up = "现在有程序需要更新是否更新";

    // 下载中
    private static final int DOWNLOAD = 1;

    // 下载结束
    private static final int DOWNLOAD_FINISH = 2;

    /**
     * In integrated mode no up-to-date dialog is shown, and cancelling the download only finishes
     * the activity.
     */
    private final Boolean isfromwecom;

    /**
     * Activity opened when the user postpones or cancels the update on the screens that navigate
     * onward.
     */
    private final Class<?> directActivityClass;

    // 引导页
    private final boolean isShowGuideImg;

    // 启动页图片总数
    private final int imgCount;

    /**
     * May be null; checkUpdate then treats the app as current and never reaches the download path.
     */
    private final UpdateVesionInfo updateInfo;

    /**
     * Set by the download thread to the external-storage download folder and read again by
     * installApk, so installation only works after a download has run.
     */
    private String mSavePath = null;

    /**
     * Percentage written by the download thread and read by handler on each DOWNLOAD message.
     */
    private int progress;

    /**
     * Polled once per 1024-byte read in the download loop, so setting it stops the transfer after
     * at most one more chunk; no DOWNLOAD_FINISH is sent then, so nothing is installed.
     */
    private boolean cancelUpdate = false;

    /**
     * Assigned in showDownloadDialog before the thread starts, so it exists when the first
     * DOWNLOAD message arrives.
     */
    private ProgressBar mProgressBar;

    private Dialog downlaoddialog;

    private Dialog nodownlaoddialog;


    private final Boolean rtt = false;

    HashMap<String, String> mHashMap;

    /**
     * 构造函数参数为 activity指针
     *
     * @param vesionInfo 更新版本信息
     * @param context    上下文
     * @param formwecom  是否为集成模式
     */
    public UpdateManager(UpdateVesionInfo vesionInfo, Activity context,
                         boolean formwecom, boolean vshowGudieImg, int vimgCount,
                         Class<?> rthClass) {

        LogUtil.i("UpdateManager", "UpdateManager-->UpdateManager-->" + "线程ID:"
                + Thread.currentThread().getId());
        // Set first so the static helpers can use this activity.
        mcontext = context;

        dialogtitle = R.string.core_update_title;
        dialoginfo = R.string.core_update_info;
        btn_ok = R.string.core_update_nowbtn;
        btn_cancel = R.string.core_update_laterbtn;
        prg_title = R.string.core_update_prgtitle;

        btn_later = R.string.core_update_cancelbtn;

        no_btn_ok = R.string.core_no_update_btn;
        no_UPpgInfo = R.string.core_no_update_info;

        directActivityClass = rthClass;

        updateInfo = vesionInfo;
        if (vesionInfo != null) {
            updateInfo.setServerUrl(vesionInfo.getServerUrl());
        }
        isfromwecom = formwecom;
        isShowGuideImg = vshowGudieImg;
        imgCount = vimgCount;
    }

    /**
     * 判断更新与否
     *
     * @return 无需更新时返回true，需要更新时返回false
     */
    public Boolean checkUpdate() {
        // Returns true when there is nothing to install, meaning either no server info or a
        // version name equal to the installed one. Only the false case opens the update prompt.
        Boolean rt = false;
        if (updateInfo == null) {
            if (!isfromwecom) {
                showNoNoticeDialog();
            }
            rt = true;
        }// 判断服务器版本是否和手机版本一致
        else if (isUpdateByName(updateInfo.getVesion())) {
            if (!isfromwecom) {
                showNoNoticeDialog();
            }
            rt = true;
        } else {
            // Unboxing the must-upgrade flag means a null flag throws NullPointerException inside
            // showNoticeDialog.
            showNoticeDialog(updateInfo.getIsMustUpgrade());
        }
        return rt;
    }

    /**
     * 判断版号是否更新，同不同版号
     */
    public static boolean isUpdateByName(String vNameString) {
        // Exact string comparison, so "1.2" and "1.2.0" count as different and lead to an update
        // prompt. A null installed name from a failed lookup also counts as different, while a
        // null vNameString throws NullPointerException.
        String VersionName = getVersionName(mcontext);
        if (vNameString.equals(VersionName)) {

            return true;
        }
        return false;
    }

    /**
     * 获取当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Stays null when the package manager cannot find this package, because the exception is
        // only printed.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 显示需要更新的对话框.
     *
     * @param isMustUpgrade 是否强制更新，true 强制更新只能关闭程序，false 有稍后更新按钮
     */
    private void showNoticeDialog(Boolean isMustUpgrade) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(dialogtitle);
        // The server remark is appended after a fixed prompt; a null remark is concatenated as the
        // text "null".
        builder.setMessage("现在有程序需要更新是否更新\n" + updateInfo.getRemark());
        // Back presses and outside taps do nothing, so one of the buttons must close the dialog.
        builder.setCancelable(false);
        if (btn_ok != 0) {
            builder.setPositiveButton(btn_ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 显示下载对话框,并开始下载
                            showDownloadDialog();
                        }
                    });

            // For an optional update the negative button dismisses the dialog and opens
            // directActivityClass, except on the activity whose local class name is
            // activity.MainFragmentActivity, which stays where it is. For a mandatory update the
            // same slot becomes a close-program button that only finishes the current activity.
            if (!isMustUpgrade) {

                if (btn_later != 0) {
                    builder.setNegativeButton(btn_later,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // 抽屉的主界面不跳转

                                    if (!mcontext.getLocalClassName().equals(
                                            "activity.MainFragmentActivity")) {
                                        Intent intent = new Intent();
                                        intent.setClass(mcontext,
                                                directActivityClass);
                                        mcontext.startActivity(intent);
                                        mcontext.finish();
                                    }
                                }
                            });
                }
            } else {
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
    }

    /**
     * 显示下载进度条对话框
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(prg_title);
        builder.setCancelable(false);
        LayoutInflater layoutInflater = LayoutInflater.from(mcontext);
        // The inflated layout must contain setip_progress; handler updates that ProgressBar.
        View v = layoutInflater.inflate(R.layout.common_update_progressbar,
                null);
        mProgressBar = (ProgressBar) v.findViewById(R.id.setip_progress);
        builder.setView(v);
        // In integrated mode cancel only finishes the activity and cancelUpdate stays false.
        // Otherwise it sets cancelUpdate to stop the thread and moves on to directActivityClass
        // only when the current screen is WelcomeActivity.
        builder.setNegativeButton(btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (isfromwecom) {
                            mcontext.finish();
                        } else {

                            cancelUpdate = true;

                            Intent intent = new Intent();
                            if (mcontext.getLocalClassName().equals(
                                    "WelcomeActivity")) {
                                intent.setClass(mcontext, directActivityClass);
                                mcontext.startActivity(intent);
                                mcontext.finish();
                            }
                        }
                    }
                });

        downlaoddialog = builder.create();
        downlaoddialog.show();
        // Started after show(), so the dialog is on screen before the first progress message; the
        // thread dismisses the dialog itself when it ends.
        dowloadAPK();
    }

    /**
     * 下载APK更新
     */
    private void dowloadAPK() {
        LogUtil.i("apkurl", updateInfo.getServerUrl());
        // getSize() is unboxed into the thread's long field, so a null size throws
        // NullPointerException here before any connection is made.
        new NewDowloadThread(updateInfo.getName(), updateInfo.getSize(),
                updateInfo.getServerUrl()).start();
    }

    /**
     * Worker thread that downloads the APK and reports progress only through handler and the
     * shared progress field; at the end it dismisses the progress dialog whatever the outcome,
     * including after an I/O exception.
     */
    private class NewDowloadThread extends Thread {
        private final String vapkName;

        private final String vapkURL;

        private final long vapksize;

        public NewDowloadThread(String vNameString, Long size,
                                String vURLsString) {
            vapkName = vNameString;
            vapkURL = vURLsString;
            vapksize = size;
        }

        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    // The file goes to <external storage>/download; the mkdir call below creates
                    // only that last directory level.
                    mSavePath = sdpath + "download";
                    URL url = new URL(vapkURL);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Only the connect step has a timeout, 3 seconds; no read timeout is set here.
                    conn.setConnectTimeout(3000);
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // resolveInDir rejects server-supplied names that would put the file outside
                    // the download folder.
                    File apkFile = resolveInDir(file, vapkName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // Each pass reads up to 1024 bytes, adds the count and turns it into a
                        // share of the content length. For example, 512000 of 1024000 bytes gives
                        // 0.5 * 100 = 50. A read of 0 or -1 counts as the end, so DOWNLOAD_FINISH
                        // is posted and the loop exits without writing.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    // Reached both on completion and on cancel; when an exception is thrown the
                    // catch blocks only print the trace.
                    fos.close();
                    is.close();
                } else {
                    // Without mounted external storage the APK URL is handed to whichever app
                    // handles VIEW for it; then all activities tracked by MyActivityManager are
                    // exited and the process ends.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(vapkURL));
                    mcontext.startActivity(intent);
                    MyActivityManager.getInstance().exit();
                    System.exit(0);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            downlaoddialog.dismiss();
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        try {
            // Rebuilds the path the thread wrote from mSavePath and the update name; if that file
            // is missing the method returns silently.
            File apkfile = resolveInDir(new File(mSavePath), updateInfo.getName());
            if (!apkfile.exists()) {
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            // A file URI with the package-archive MIME type asks the system installer to open the
            // downloaded APK.
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            mcontext.startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds name inside dir and throws unless its canonical path starts with dir's canonical path
     * plus a separator. For example, "../x.apk" resolves to the parent folder and throws
     * IOException, while "app.apk" passes. The added separator stops a sibling folder such as
     * "download2" from passing the prefix test.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File target = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    private final String TAG = "UpdateManager";

    /**
     * 获取版本号
     *
     * @param context       上下文
     * @param packageString 包名
     * @return 成功时返回versionCode 失败时返回0
     */
    public static int getVersionCode(Context context,
                                     String packageString) {
        // 0 also serves as the result when the package is not installed, so callers cannot tell
        // that case from a real code of 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(packageString, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Shown when no update is needed; it has one dismiss button, which is left out when no_btn_ok
     * is 0.
     */
    private void showNoNoticeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(dialogtitle);
        builder.setMessage(no_UPpgInfo);
        builder.setCancelable(false);
        if (no_btn_ok != 0) {
            builder.setPositiveButton(no_btn_ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        }
        Dialog notDialog = builder.create();
        notDialog.show();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the
     * UpdateManager. That thread must have a Looper, and because the handler updates views and
     * starts the installer it is expected to be the UI thread.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条
                    mProgressBar.setProgress(progress);
                    break;
                // Sent once when a read returns no data; installApk finds the file again by path
                // rather than receiving it in the message.
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

}
