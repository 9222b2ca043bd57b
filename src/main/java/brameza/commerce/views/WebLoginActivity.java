/*
 * Runs the portal's web sign-in in a WebView and watches each navigation. A cancel marker closes
 * the screen without a result. A "brameza2m?json=" URL is handed to SessionManager, and a parse
 * result of 0 returns RESULT_OK. Every other URL loads in the same view, so the whole flow stays
 * inside this screen.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.TitleBar;
import brameza.commerce.core.SessionManager;

/** The portal's web sign-in; the page ends on "brameza2m?json=..." with the session (RESULT_OK). */
public class WebLoginActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_message);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle(R.string.login_title);
        titleBar.showBackButton();
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Finishing without setResult leaves the result cancelled, so MainActivity closes
                // as well.
                if (url.contains("brameza2m/login_cancled")) {
                    finish();
                } else if (url.contains("brameza2m?json=")) {
                    // Any parse result other than 0 leaves the screen open; because true is
                    // returned, the WebView does not navigate.
                    if (SessionManager.getInstance().parseLoginResult(url) == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // Loaded here by hand because returning true below stops the WebView's own
                    // navigation.
                    view.loadUrl(url);
                }
                // True for every URL: this method decides all navigation itself.
                return true;
            }
        });
        webView.loadUrl(ApiConfig.getBaseUrl() + "Phone/Login");
    }
}
