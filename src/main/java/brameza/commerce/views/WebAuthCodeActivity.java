/*
 * Shows a page loaded by HTTP POST in a pull-to-refresh WebView with a title bar, and closes
 * itself when the page navigates to special marker URLs. onCreate requires the intent extras
 * isPost and url, splits the url into postUrl and postBody, and posts; the right title button and
 * the pull gesture send the same pair again. The WebViewClient intercepts every navigation:
 * markers finish the activity, open login, log out, restart MainActivity or report a successful
 * login with RESULT_OK, and other addresses are loaded by hand. The loading dialog shown in
 * onCreate is hidden on each finished page and dismissed in onDestroy.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.component.TitleBar;
import brameza.commerce.core.RequestParams;
import brameza.commerce.core.SessionManager;
import brameza.commerce.utils.BrightnessUtils;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils;
import brameza.handmark.pulltorefresh.library.PullToRefreshBase;
import brameza.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 认证码页面
 */
public class WebAuthCodeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<WebView> {
    private WebView webView;
    private TitleBar titleBar;
    private PullToRefreshWebView refreshView;
    private LoadingDialog loadingDialog;
    private JSOpenPageInterface jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_auth);
        applyStatusBar();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.err_network_unaviliable);
            finish();
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.showBackButton();
        // 设置标题
        titleBar.setTitle("认证码");
        titleBar.setRightBtnVisible(true);
        titleBar.setRightBtnText("刷新");
        titleBar.setButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bar tags each button view with its side, which is how left is told
                // from right here.
                TitleBar.TitleBarButton btn = (TitleBar.TitleBarButton) v.getTag();
                if (btn == TitleBar.TitleBarButton.Left) {
                    finish();
                } else if (btn == TitleBar.TitleBarButton.Right) {
                    if (!NetworkUtils.isNetworkAvailable(WebAuthCodeActivity.this)) {
                        ToastUtils.show(WebAuthCodeActivity.this, R.string.err_network_unaviliable);
                        refreshView.onRefreshComplete();
                    } else
                        webView.postUrl(postUrl, postBody.getBytes());
                }
            }
        });

        refreshView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        refreshView.setOnRefreshListener(this);//设置刷新事件
        initWebView();

        Intent intent = getIntent();
        // Only the presence of isPost is checked, not its value.
        if (intent != null && intent.hasExtra("isPost") && intent.hasExtra("url")) {
            String url = ApiConfig.getBaseUrl() + intent.getStringExtra("url");
            // Example: url "x/y?a=1" gives postUrl base + "x/y" and postBody "a=1&" followed by
            // RequestParams.buildPostBody(); without "?" the body is only buildPostBody().
            int queryIndex = url.indexOf("?");
            postBody = queryIndex < 0 ? "" : url.substring(queryIndex + 1);
            if (postBody.length() > 0)
                postBody = postBody + "&";
            postBody = postBody + RequestParams.buildPostBody();
            postUrl = queryIndex < 0 ? url : url.substring(0, queryIndex);

            webView.postUrl(postUrl, postBody.getBytes());
        } else {
            ToastUtils.show(this, "Wrong parameter to open a new page");
            finish();
        }
    }

    /**
     * Kept from onCreate so the refresh button and onRefresh repeat the same POST.
     */
    private String postBody;
    private String postUrl;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = refreshView.getRefreshableView();
        // Consuming every long click suppresses the WebView's default long-press behaviour.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true); // 适应分辨率
        webView.getSettings().setLoadWithOverviewMode(true);// 适应屏幕
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        // Kept in a field so onDestroy can call clearAudio on the same bridge instance.
        jsInterface = new JSOpenPageInterface(this, webView);
        webView.addJavascriptInterface(jsInterface, "AndroidFunc");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Offline navigations go back instead of loading.
                if (!NetworkUtils.isNetworkAvailable(WebAuthCodeActivity.this)) {
                    ToastUtils.show(WebAuthCodeActivity.this, R.string.err_network_unaviliable);
                    view.goBack();
                } else if (url.contains("brameza2m/pagefinish")) {
                    finish();
                } else if (url.toLowerCase().contains("/Phone/Login".toLowerCase())) {
                    // The login page is replaced by the native login screen, and this activity
                    // closes.
                    startActivity(WebLoginActivity.class);
                    finish();
                } else if (url.contains("brameza2m/loggedout")) {
                    SessionManager.getInstance().logout();
                    ToastUtils.show(WebAuthCodeActivity.this, R.string.logout_success);
                    startActivity(new Intent(WebAuthCodeActivity.this, WebLoginActivity.class));
                    finish();
                } else {
                    if (url.contains("brameza2m/login_cancled")) {//用户取消登陆
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing task, so
                        // MainActivity starts as its only activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getApplicationContext().startActivity(intent);
                        WebAuthCodeActivity.this.finish();
                    } else if (url.contains("brameza2m?json=") && SessionManager.getInstance().parseLoginResult(url) == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Runs for every address that reaches this branch, because returning true
                    // below stops the WebView from navigating on its own.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtils.show(WebAuthCodeActivity.this, R.string.err_network_unaviliable);
                finish();
            }

            public void onPageFinished(WebView view, String url) {
                loadingDialog.hide();
                super.onPageFinished(view, url);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Stops audio held by the JavaScript bridge before the activity goes away.
        jsInterface.clearAudio();
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        // When offline the pull indicator is reset at once; otherwise a fresh POST with the stored
        // body is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.err_network_unaviliable);
            refreshView.onRefreshComplete();
        } else {

            webView.postUrl(postUrl, postBody.getBytes());
        }
    }

    /**
     * Only passes 255 to BrightnessUtils.setBrightness for this activity; it is called right after
     * the layout is set.
     */
    public void applyStatusBar() {
        BrightnessUtils.setBrightness(this, 255);
    }
}
