package com.renratro.tbs.docs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.Locale;

/**
 * Shows a document in the X5 kernel's reader (TbsReaderView), or hands it to a viewer app where the
 * kernel has no reader for it. init() asks the owner for the file through OnGetFilePathListener;
 * the owner then calls displayFile.
 */
public class DocView extends FrameLayout implements TbsReaderView.ReaderCallback {

    public interface OnGetFilePathListener {
        void onGetFilePath(DocView docView);
    }

    private static final String TAG = "DocView";
    private TbsReaderView readerView;
    private OnGetFilePathListener onGetFilePathListener;

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        onGetFilePathListener = listener;
    }

    public void init() {
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    /** Opens the file in the reader when the kernel can read its type; the reader works in the cache folder. */
    public void displayFile(File file) {
        if (file == null || !file.exists()) {
            Log.e(TAG, "文件不存在: " + file);
            return;
        }
        if (readerView == null) {
            try {
                readerView = new TbsReaderView(getContext(), this);
            } catch (IllegalAccessError | RuntimeException e) {
                // this kernel has no reader (the TBS SDK refuses it)
                Log.e(TAG, "内核无文档阅读器: " + e.getMessage());
                openInOtherApp(file);
                return;
            }
            addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        File temp = new File(getContext().getCacheDir(), "TbsReaderTemp");
        temp.mkdirs();
        if (readerView.preOpen(ext, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, temp.getPath());
            readerView.openFile(bundle);
        } else {
            Log.e(TAG, "内核不支持此类文件: " + ext);
            openInOtherApp(file);
        }
    }

    /** Hands the file to an app that views its type. */
    private void openInOtherApp(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), MimeTypeUtil.getMimeType(file));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "未找到打开此文件的第三方应用", Toast.LENGTH_LONG).show();
        }
    }

    public void release() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
