/*
 * Bridges portal page script to native screens. openPage starts a WebMessageActivity for the given
 * url. clearAudio pauses the WebView it was built with, so it only acts when the two-argument
 * constructor was used.
 */
package brameza.commerce.views;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** What the portal's pages call as "AndroidFunc": open a page in a new screen. */
public class JSOpenPageInterface {
    private final Context context;
    private WebView webView;

    public JSOpenPageInterface(Context context) {
        this.context = context;
    }

    public JSOpenPageInterface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void openPage(String url) {
        Intent intent = new Intent(context, WebMessageActivity.class);
        intent.putExtra("url", url);
        // Needed because the context may not be an Activity; starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Stops the page's sound when its screen closes. */
    public void clearAudio() {
        if (webView != null) {
            webView.onPause();
        }
    }
}
