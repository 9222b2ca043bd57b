/*
 * Shows the operation guide page under Common.URL in a WebView with JavaScript and DOM storage
 * enabled, and InPageWebClient loads every link inside the same view. The on-screen back button
 * and the device back key both step back through the WebView's history first. When there is no
 * earlier page, the back button finishes the activity and the back key falls through to the
 * default handling.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;

public class GuideHtmlActivity extends BaseActivity {

    public LinearLayout backButton3;
    public WebView webView;
    /**
     * The guide path is appended to Common.URL once, when the activity instance is created.
     */
    public String guideUrl = Common.URL+"ap/OperationGuide/OperationGuide.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_html);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        // initViews must come before initListeners, because the listener is attached to
        // backButton3, which initViews looks up.
        initViews();
        initListeners();
    }

    public final void initListeners() {
        backButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getWebView(GuideHtmlActivity.this).canGoBack())
                    getWebView(GuideHtmlActivity.this).goBack();
                else
                    finish();
            }
        });
    }

    public final void initViews() {
        backButton3 = (LinearLayout) findViewById(R.id.top_back_op);
        webView = (WebView) findViewById(R.id.webview_html);
        webView.loadUrl(guideUrl);
        webView.setWebViewClient(new InPageWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity is not closed while the WebView still
        // has history to go back through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Keeps navigation inside the WebView instead of opening an external browser
    private class InPageWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Static accessor that the back-button listener uses to reach this activity's webView field.
     */
    public static WebView getWebView(GuideHtmlActivity guideHtmlActivity) {
        return guideHtmlActivity.webView;
    }
}
