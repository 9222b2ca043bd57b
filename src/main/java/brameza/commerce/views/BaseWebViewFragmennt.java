/*
 * A tab that shows one portal page in a WebView which the subclass supplies. Once the view exists,
 * onViewCreated calls reload. reload loads url when it is set, otherwise homeUrl with "?" and the
 * sign-in query from RequestParams. Helpers set the JavaScript option and show or hide an optional
 * progress bar next to the WebView.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import brameza.commerce.R;
import brameza.commerce.core.RequestParams;

/** A tab showing a portal web page: url as given, or homeUrl with the sign-in's query. */
public class BaseWebViewFragmennt extends BaseFragment {
    /**
     * Must be assigned by the subclass before onViewCreated (typically in onCreateView), or
     * nothing is loaded automatically.
     */
    protected WebView webView;
    protected String url;
    protected String homeUrl;
    protected boolean isHomePage = true;
    /**
     * Kept apart from the inherited fragmentCallback; this class reads neither.
     */
    protected BaseFragment.FragmentCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(boolean javaScript) {
        webView.getSettings().setJavaScriptEnabled(javaScript);
        // DOM storage is turned on whatever the javaScript flag says.
        webView.getSettings().setDomStorageEnabled(true);
    }

    protected void setProgressVisible(boolean visible) {
        // Searches only the WebView's parent view for pb_web; if there is no such view, the call
        // does nothing.
        View progress = ((View) webView.getParent()).findViewById(R.id.pb_web);
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (webView != null) {
            reload();
        }
    }

    @Override
    public void reload() {
        // url wins whenever it is non-null; for example, with url null, homeUrl ends in
        // "ppage/apps" and the page becomes that plus "?" and the current query.
        webView.loadUrl(url != null ? url : homeUrl + "?" + RequestParams.buildQuery());
    }
}
