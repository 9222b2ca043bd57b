/*
 * Shows toasts with the application Context, so no Activity is needed. MyApplication.onCreate must
 * have run first.
 */
package com.brameza.synjonessportsbracelet.utils;

import android.widget.Toast;

import com.brameza.synjonessportsbracelet.MyApplication;

public class ToastUtils {
    public static void showShortToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
