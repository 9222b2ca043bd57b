/*
 * Prepares a fragment's WebView for the page at url: a relative url is turned into an absolute one
 * under ApiConfig's base URL, a LoadingDialog covers the view until a page finishes, and a
 * navigation to any other URL is handed off to WebMessageActivity instead of loading in place. The
 * url field comes from BaseWebViewFragmennt and must be set, as the one-argument constructor does,
 * before onCreateView dereferences it. onDestroy dismisses the dialog that onCreateView may have
 * created.
 */
package brameza.commerce.views.message;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils;
import brameza.commerce.views.BaseWebViewFragmennt;
import brameza.commerce.views.WebMessageActivity;

public class ActivityFragmentActivity extends BaseWebViewFragmennt {
    private View rootView;
    private LoadingDialog loadingDialog;

    public ActivityFragmentActivity() {
    }

    public ActivityFragmentActivity(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_personal, container, false);
        // When offline, the bare layout is returned with no WebView setup and no dialog created,
        // which is why onDestroy null-checks loadingDialog.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.err_network_unaviliable);
            return rootView;
        }
        // Only URLs not already under the base are rewritten; one leading slash is dropped first,
        // so "/news" becomes the base followed by "news".
        if (!url.startsWith(ApiConfig.getBaseUrl())) {
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            url = ApiConfig.getBaseUrl() + url;
        }
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setProgressVisible(false);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), R.string.err_network_unaviliable);
                    webView.goBack();
                } else {
                    if (!url.equals(ActivityFragmentActivity.this.url)) {
                        Intent intent = new Intent(getActivity(), WebMessageActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        webView.goBack();
                    } else {
                        webView.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, not only the first one.
                loadingDialog.hide();
                webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
