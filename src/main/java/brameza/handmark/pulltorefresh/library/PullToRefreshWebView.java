/*
 * Supplies the WebView that the pull-to-refresh base wraps. A pull can start only when the page is
 * scrolled to its top, and the base's refresh state is cleared once loading reports full progress.
 */
package brameza.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** A pull-to-refresh WebView: the refresh ends when the page has loaded. */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new WebView(context);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Values below 100 only report partial loading, so they leave the refresh running.
                // Only the finished load ends it.
                if (newProgress == 100) {
                    onRefreshComplete();
                }
            }
        });
        return webView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }
}
