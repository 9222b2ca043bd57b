/*
 * Shows a document inside a DocView, downloading it first when its path is remote. When DocView
 * calls its path listener, getFilePathAndShowFile either starts DocDownloader on a background
 * thread with ProgressHandler as the callback, or wraps the local path in a File directly. Both
 * paths end in openFile. ProgressHandler is created on the main thread in onCreateView, so it
 * handles messages there. It updates the progress overlay, and at 100 it records the file name,
 * stores the downloaded file and opens it. setFilePath and setLocalCachePath must be called before
 * the listener fires, because the download reads both fields.
 */
package com.renratro.view.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renratro.tbs.docs.DocDownloader;
import com.renratro.tbs.docs.DocView;
import com.renratro.tbs.docs.FileNameCache;
import com.renratro.tbs.docs.HashUtil;
import com.renratro.tbs.docs.KernelStatus;
import com.renratro.tbs.docs.MimeTypeUtil;
import com.renratro.view.widget.DownLoadProgress;
import com.renratro.x5.R;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Map;

public class DocOpenFragment extends Fragment {

    private DownLoadProgress downLoadProgress;
    private RelativeLayout rlPg;
    private TextView tvPg;
    private DocView docView;
    private String TAG = "DocOpenFragment";
    /**
     * Set either from a local path or from the "path" entry of the final download message; it
     * stays null until then, and openByLocalOtherApp treats null as still loading.
     */
    private File file;
    /**
     * Handed to DocDownloader, so progress reaches the fragment only through this handler's
     * messages.
     */
    private ProgressHandler mHandler;
    /**
     * Defaults to an empty string, so getFilePath never returns null unless setFilePath is given
     * null.
     */
    private String fileUrl = "";
    /**
     * Target location passed to DocDownloader; it is not read for local paths.
     */
    private String localCachePath;

    private String getFilePath(){
        return fileUrl;
    }

    private void getFilePathAndShowFile() {
        String filePathString = getFilePath();
        // Any path starting with "http", which includes "https", is downloaded; anything else is
        // treated as a filesystem path.
        if (filePathString.startsWith("http")) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DocDownloader.download(fileUrl, localCachePath, mHandler);
                }
            });
            thread.start();
        } else {
            file = new File(fileUrl);
            Log.e(TAG, "=========local======文件存储路径为：" + file.getPath());
            Log.e(TAG, "========local=======文件名字：" +
                    getFileName(getActivity()));
            openFile();
        }
    }

    private void initData() {
        // The handler is created before docView.init(), so it already exists if init leads
        // straight to the path listener and a download.
        mHandler = new ProgressHandler(this);
        docView.init();
    }

    private void initView(View v) {
        docView = (DocView) v.findViewById(R.id.dv);
        downLoadProgress = (DownLoadProgress) v.findViewById(R.id.dlp);
        rlPg = (RelativeLayout) v.findViewById(R.id.rl_pg);
        tvPg = (TextView) v.findViewById(R.id.tv_pg);
    }

    private void openFile() {
        // When KernelStatus.loadState is 1, the engine is initialised again and the file is shown
        // from its callback; any other state shows the file at once.
        if (KernelStatus.loadState == 1) {
            Toast.makeText(getActivity(), "内核重新加载中，请稍后再试。", Toast.LENGTH_LONG).show();
            QbSdk.initX5Environment(getActivity(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    // The callback can arrive after the fragment has detached, when getActivity()
                    // returns null.
                    if (getActivity() == null) {
                        return;
                    }
                    if (b) {
                        if (!getActivity().isFinishing()) {
                            rlPg.setVisibility(View.GONE);
                            docView.setVisibility(View.VISIBLE);
                            docView.displayFile(file);
                        }
                    } else {
                        Toast.makeText(getActivity(), "内核加载失败，请稍后再试。", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            if (!getActivity().isFinishing()) {
                rlPg.setVisibility(View.GONE);
                docView.setVisibility(View.VISIBLE);
                docView.displayFile(file);
            }
        }
    }

    public String getFileName(Context contest) {
        String name;
        try {
            if (fileUrl.contains("http")) {
                String pathHashKey = HashUtil.hashKey(fileUrl);
                String patch = FileNameCache.getInstance(contest).get(pathHashKey);
                if (patch == "") {
                    String[] orimax = fileUrl.split("/");
                    name = orimax[orimax.length - 1];
                } else {
                    name = FileNameCache.getInstance(getActivity()).get(HashUtil.hashKey(fileUrl));
                }
            } else {
                String[] orimax = fileUrl.split("/");
                name = orimax[orimax.length - 1];
            }
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "文件yula";
        }
    }

    public String getLocalCachePath() {
        // Null until a local path is opened or a download reaches 100.
        if (file == null) {
            return null;
        }
        return file.getPath();
    }

    public void initListener() {
        docView.setOnGetFilePathListener(new DocView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(DocView reader) {
                getFilePathAndShowFile();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.red_fragment_doc, null);
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (docView != null) {
            // Frees DocView's resources when the fragment is destroyed.
            docView.release();
        }
    }

    /**
     * 使用第三方应用打开本地缓存文件
     */
    public void openByLocalOtherApp() {
        // While the download is still running, file is null, so the user only gets a toast.
        if (getLocalCachePath() == null) {
            Toast.makeText(getActivity(), "文件加载中，稍后再试...", Toast.LENGTH_LONG).show();
            return;
        }
        File doc = new File(getLocalCachePath());
        Intent intent = new Intent();
        // NEW_TASK lets the viewer start as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The MIME type comes from the file, so only apps that handle that type can match the
        // intent.
        String type = MimeTypeUtil.getMimeType(doc);
        Log.e("DocOpenDemoActivity", "=====type: " + type);
        Uri photoURI = Uri.fromFile(doc);
        intent.setDataAndType(photoURI, type);
        try {
            // Throws ActivityNotFoundException when no installed app handles the type, and that
            // case is shown as a toast.
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "未找到打开此文件的第三方应用", Toast.LENGTH_LONG).show();
        }
    }

    public void setFilePath(String filePath) {
        // ProgressHandler compares this value with each message's "url", so changing it during a
        // download makes the remaining messages for the old URL be ignored.
        fileUrl = filePath;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    /**
     * A weak reference lets a pending download finish without keeping a destroyed fragment
     * reachable.
     */
    static class ProgressHandler extends Handler {
        WeakReference<DocOpenFragment> mWeakReference;

        public ProgressHandler(DocOpenFragment activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DocOpenFragment activity = mWeakReference.get();
            // msg.obj carries a map with "url"; the 100% message also carries "fileName" and
            // "path".
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            // Messages for a URL other than the current fileUrl are dropped.
            if (map == null || activity == null || activity.fileUrl == null || !activity.fileUrl
                    .equals(map.get("url"))) {
                return;
            }
            // what == -1 only reveals the progress overlay, and -2 means the download failed.
            // Values from 0 to 100 are percentages.
            if (msg.what == -1) {
                activity.rlPg.setVisibility(View.VISIBLE);
                return;
            }
            if (msg.what == -2) {
                activity.rlPg.setVisibility(View.GONE);
                if (activity.getActivity() != null) {
                    Toast.makeText(activity.getActivity(), "文件下载失败，请稍后再试。", Toast.LENGTH_LONG).show();
                }
                return;
            }
            activity.downLoadProgress.setProgress((float) msg.what);
            activity.tvPg.setText(msg.what + "%");
            // At 100 the name is stored under the URL's hash, so later getFileName calls return
            // it; the file is then set and opened only if the activity is still alive.
            if (msg.what == 100) {
                FileNameCache.getInstance(activity.getActivity()).put(HashUtil.hashKey(activity.fileUrl), (String) map.get(
                        "fileName"));
                activity.file = new File((String) map.get("path"));
                if(activity.getActivity()==null){
                    return;
                }
                if (!activity.getActivity().isFinishing()) {
                    activity.openFile();
                }
            }
        }
    }
}
