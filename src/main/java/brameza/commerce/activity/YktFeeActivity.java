/*
 * Shows the card payment page in a WebView, loading a fixed base address with the token from
 * GetToken appended. onCreate calls setUpView, setListener and initData in that order. initData
 * installs the WebViewClient through WebListen before MyAsyn starts loading, so the page-finished
 * callback that hides the loading overlay is ready for the first load. The header back taps and
 * the hardware back key first step back through the WebView history, and leave the screen only
 * when there is no earlier page.
 */
package brameza.commerce.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.SystemUser;

public class YktFeeActivity extends SuperFragmentActivity implements
		View.OnClickListener {
	private ImageButton ib_back;
	private ImageButton ib_type;
	private ImageView iv_title;
	private LinearLayout ll_back;
	private TextView tv_title;
	private WebView ykt_webview;
	private TextView null_icon_ykt;
	private RelativeLayout ykt_team_loading;
	private ProgressBar ykt_progressbar;
	/**
	 * This is the base address, and GetToken's result is appended directly after its trailing
	 * equals sign.
	 */
	private String result = "https://card.school.example/Payment/yktfeecs/wap?iPlanetDirectoryPro=";

	private String sno = "";
	private Handler handler = new Handler() {
		public void handlermessage(Message msg) {
			// 加载带令牌的缴费页面
			if (msg.what == 200)
				ykt_webview.loadUrl(result + GetToken());
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ykt_fee_activity);
		super.onCreate(savedInstanceState);
		// These run after super.onCreate and after the layout is set. setListener and initData use
		// the views that setUpView finds, so the order matters.
		setUpView();
		setListener();
		initData();
	}

	private void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ykt_webview = (WebView) findViewById(R.id.ykt_webview);
		null_icon_ykt = (TextView) findViewById(R.id.null_icon_ykt);
		ykt_team_loading = (RelativeLayout) findViewById(R.id.ykt_team_loading);
		ykt_progressbar = (ProgressBar) findViewById(R.id.ykt_progressbar);

		AdaptViewUitl
				.AdaptHugeView(this, null_icon_ykt, 147f, 147f,
						"RelativeLayout");
		AdaptViewUitl.AdaptSmallView(this, ib_back, 76f, 55f, "LinearLayout");
	}

	private void MyAsyn() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				// GetToken is called here on the background thread. The full URL is returned to
				// onPostExecute on the UI thread.
				return result + GetToken();
			}

			@Override
			protected void onPreExecute() {
				// This shows the loading overlay before the token is fetched. onPageFinished in
				// WebListen hides it again.
				ykt_team_loading.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Here result is the parameter holding the full URL from doInBackground, not the
				// base-address field it shadows.
				if (result.contains("http")) {
					ykt_webview.setVisibility(View.VISIBLE);
					ykt_webview
							.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					// Before each load the cache is cleared, disk files included. Then file
					// access, zoom with built-in controls, JavaScript, single-column layout and
					// overview mode are turned on.
					ykt_webview.clearCache(true);
					// 设置支持javascript
					ykt_webview.getSettings().setAllowFileAccess(true);
					ykt_webview.getSettings().setSupportZoom(true);
					ykt_webview.getSettings().setBuiltInZoomControls(true);
					ykt_webview.getSettings().setJavaScriptEnabled(true);
					ykt_webview.getSettings().setBuiltInZoomControls(true);
					ykt_webview
							.getSettings()
							.setLayoutAlgorithm(
									WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					ykt_webview.getSettings().setLoadWithOverviewMode(true);
					// 设置可以获取焦点以响应用户的操作；
					ykt_webview.requestFocus();
					// Focus is requested just before this so the page can respond to user input
					// once it loads.
					ykt_webview.loadUrl(result);
				} else
					ykt_webview.setVisibility(View.GONE);
			}
		}.execute();
	}

	private void WebListen() {
		ykt_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This fires for every finished page, including pages reached by goBack, and hides
				// the overlay shown in onPreExecute.
				ykt_team_loading.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding, so such a page is
				// never shown.
				handler.cancel();
			}
		});
	}

	private void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	private void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		ib_type.setVisibility(View.GONE);
		tv_title.setText("我的缴费项");
		SystemUser cardInfo = new SystemUser();
		sno = cardInfo.getSno();
		WebListen();
		MyAsyn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			// Both header back views first step back in the WebView history. They close the screen
			// only when there is no earlier page.
			if (ykt_webview.canGoBack()) {
				ykt_webview.goBack();
			} else
				finish();
			break;
		case R.id.ib_header_back:
			if (ykt_webview.canGoBack()) {
				ykt_webview.goBack();
			} else
				finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After going back a page, returning true consumes the key. With no history, the key is
		// handed to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && ykt_webview.canGoBack()) {
			ykt_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
