package com.renratro.tbs.video;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 kernel's web view (the system one where the kernel is not loaded), with scripts on: the
 * video page is started by its script.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
