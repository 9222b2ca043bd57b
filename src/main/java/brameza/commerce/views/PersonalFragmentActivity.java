/*
 * Hosts a web page inside a fragment, with the address built from the configured base URL plus a
 * relative path, and reacts to special URLs the page navigates to. onCreateView sets up the
 * WebView, records the current token and shows a loading dialog that onPageFinished hides. Login
 * and logout markers open WebLoginActivity with request code 10010, and its result comes back
 * through onActivityResult. Load failures and a token of "0" are reported through
 * callback.switchPage. reload only reloads when SessionManager has flagged this pageId, a flag
 * that onReceivedError sets.
 */
package brameza.commerce.views;

import android.app.Activity;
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
import brameza.commerce.core.RequestParams;
import brameza.commerce.core.SessionManager;
import brameza.commerce.core.UserManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils;

public class PersonalFragmentActivity extends BaseWebViewFragmennt {

    private View rootView;
    /**
     * Token seen at the last load; onResume compares the current token against it to decide
     * whether to reload.
     */
    private String lastToken = "";
    private LoadingDialog loadingDialog;
    private int pageId;
    private String pageName;

    /**
     * Does not set callback, homeUrl or pageId.
     */
    public PersonalFragmentActivity() {
    }

    public PersonalFragmentActivity(BaseFragment.FragmentCallback callback, String url, int pageId) {
        this.callback = callback;

        // homeUrl holds the full address used for the home-page check and for reloading, while
        // pageName keeps only the relative path.
        homeUrl = ApiConfig.getBaseUrl() + url;
        this.pageId = pageId;
        this.pageName = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_personal, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
        // Registers the JavaScript bridge under the name AndroidFunc before initWebView runs.
        webView.addJavascriptInterface(new JSOpenPageInterface(getActivity()), "AndroidFunc");
        initWebView(true);

        lastToken = UserManager.getInstance().getToken();

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading url itself; only the final branch
                // lets the superclass decide.
                boolean result = true;
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getActivity(), R.string.err_network_unaviliable);
                    webView.setVisibility(View.INVISIBLE);
                    callback.switchPage(pageId, 0, pageName);
                } else {
                    if (url.contains("brameza2m/pagefinish")) {
                        // The finish marker loads the home page again, with query parameters from
                        // RequestParams appended after "?".
                        webView.loadUrl(homeUrl + "?" + RequestParams.buildQuery());
                    } else {
                        // 判断当前打开的是否是主页url
                        if (url.contains(homeUrl)) {
                            // Any address that contains homeUrl, including one with a query
                            // string, counts as the home page.
                            isHomePage = true;
                        } else {
                            isHomePage = false;
                        }
                        // 加载未登录页面时跳转登录页面
                        if (url.toLowerCase().contains("/Phone/Login".toLowerCase())) {
                            openActivityForResult(WebLoginActivity.class, 10010);
                        } else if (url.contains("brameza2m/loggedout")) {
                            SessionManager.getInstance().logout();
                            ToastUtils.show(getActivity(), R.string.logout_success);
                            SessionManager.getInstance().logout();
                            openActivityForResult(WebLoginActivity.class, 10010);
                        } else {
                            result = super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                }
                return result;
            }

            public void onPageFinished(WebView view, String url) {
                loadingDialog.hide();
                webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Flags this page so the next reload call actually reloads; the page id, converted
                // to a string, is the key.
                SessionManager.getInstance().setNeedReload(pageId + "");
                ToastUtils.show(getActivity(), R.string.err_network_unaviliable);
                callback.switchPage(pageId, 0, pageName);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate check failed.
                handler.cancel();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10010 matches the code used when opening WebLoginActivity; any other result, including a
        // cancelled login, goes to switchPage.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            loadingDialog.show();
            reload();
        } else
            callback.switchPage(pageId, 0, pageName);

    }

    @Override
    public void onResume() {
        String newToken = UserManager.getInstance().getToken();
        // A token other than "0" that differs from lastToken triggers a reload, "0" goes to
        // switchPage, and an unchanged token does nothing.
        if (!newToken.equals("0") && !lastToken.equals(newToken)) {
            lastToken = newToken;
            reload();
        } else if (newToken.equals("0")) {
            callback.switchPage(pageId, 0, pageName);
        }
        super.onResume();
    }

    @Override
    public void reload() {
        // Without the SessionManager flag for this page the call does nothing, and the dialog is
        // not shown.
        if (SessionManager.getInstance().needReload(pageId + "")) {
            if (loadingDialog != null)
                loadingDialog.show();
            super.reload();
        }
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
