/*
 * Opens one page in a WebView with JavaScript on. The plain WebViewClient keeps any links the page
 * follows inside the view.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;

/**
 * A web page: the ad's page ({@code h5_url}, tag "querySpread"), or the server's help page named by
 * the tag (for example "lbssb", help when a device does not connect).
 */
public class H5Activity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        String tag = getIntent().getStringExtra("h5_tag");
        String url = getIntent().getStringExtra("h5_url");
        // Only the tag "querySpread" gets the ad title. Any other tag, or none, gets the help
        // title.
        initTitleBar(getString("querySpread".equals(tag) ? R.string.sdk_h5_spread : R.string.sdk_h5_help));
        webView = (WebView) findViewById(R.id.h5_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A given h5_url always wins. Otherwise the path is built from the tag: for example,
        // "lbssb" loads Common.URL + "ap/lbssb/lbssb.html". For that to work, Common.URL must be
        // set and end with a slash.
        webView.loadUrl(url != null ? url : Common.URL + "ap/" + tag + "/" + tag + ".html");
    }
}
