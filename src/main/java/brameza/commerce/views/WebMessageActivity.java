/*
 * A generic screen with a back-button title bar and a JavaScript-enabled WebView. It loads
 * whatever pageUrl returns. The base class reads the "url" extra, and subclasses override pageUrl
 * to build their own address and title.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brameza.commerce.R;
import brameza.commerce.component.TitleBar;

/** A portal web page opened from a message or an app ("url"). */
public class WebMessageActivity extends BaseActivity {
    protected TitleBar titleBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_message);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBackButton();
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages can call openPage through the "AndroidFunc" name to open further screens of this
        // kind.
        webView.addJavascriptInterface(new JSOpenPageInterface(this, webView), "AndroidFunc");
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // pageUrl runs after titleBar is assigned, so overrides may set the title.
        webView.loadUrl(pageUrl());
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }
}
