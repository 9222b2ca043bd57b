/*
 * Shows a web page, whose address comes from the launching intent's "url" extra, in a WebView
 * under a header whose back controls act like the hardware back key. initData sets up the WebView
 * and attaches three handlers: a client that turns two load error codes into dialogs, a chrome
 * client that drives the loading dialog from progress, and a download listener that hands files to
 * another app. It then loads the page once. Back steps through the WebView's history before the
 * screen is closed.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.common.utils.LogUtil;

/**
 * 详情页面（WebView）
 *
 */
public class CommonWebViewDetails extends SuperActivity  implements View.OnClickListener{
	//标题栏头部的标题图片
	private ImageView iv_title;
	//标题栏的back按钮
	private ImageButton ib_back ;
	//标题栏back按钮父布局
	private LinearLayout ll_back;
	//标题栏标题
	private TextView tv_title ;
	//标题栏类型按钮
	private ImageButton ib_type ;
	//详情页面链接
	String url;
	// 声明webView组件
	WebView webView;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	boolean isfirst = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before super.onCreate, so the views looked up in setUpView already
		// exist if the base class calls its setup methods from its own onCreate.
		setContentView(R.layout.commonwebviewdetails);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setUpView() {
		//标题栏控件
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		webView = (WebView) findViewById(R.id.webview);
	}
	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		//隐藏标题图片
		iv_title.setVisibility(View.INVISIBLE);
		//显示标题
		tv_title.setText(getResources().getString(R.string.notificationdetails));
		adaptView();
		/**
		 *  滚动条覆盖在内容区域内
		 */
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 设置webView属性
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// The next step reads and trims the "url" extra, so the intent must carry it or this
		// throws.
		webView.getSettings().setUseWideViewPort(true);
		//获得连接路径
		url =  getIntent().getStringExtra("url").trim();
		// 设置webView的WebViewClient属性
		webView.setWebViewClient(new WebViewClient() {
			private String TAG = "CommonWebView";

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				LogUtil.i(TAG, "errorCode----------------------------->" + errorCode);
				// Every error code is logged above, but only these two codes open a dialog.
				if (errorCode == -2) {
					openDialog("温馨提示", "网络异常，请稍后再试", R.drawable.schoolcard_error, null);
				}
				if (errorCode == -8) {
					openDialog("温馨提示", "连接超时，请稍后再试", R.drawable.schoolcard_error, null);
				}
			}

		});
		/**
		 * 文件下载监听器
		 */
		webView.setDownloadListener(new MyWebViewDownLoadListener());

		/**
		 * 通过WebChromeClient监听页面加载进度
		 */
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				try {
					// showDialog(1) is called on every progress update, and the dialog is
					// dismissed once progress reaches 100. Exceptions from either call are printed
					// and swallowed.
					showDialog(1);
					if (progress == 100) {
						dialogDismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			// The flag is cleared before loading, so a later initData call never loads again, even
			// if this load threw.
			if(isfirst) {
				isfirst = false;
				webHtml(url);
			}
		} catch (Exception e) {

		}
	}
	/**适配控件大小*/
	private void adaptView() {
		adapterView(false);
	}
	private void webHtml(String url) {
		webView.loadUrl(url);
		// loadUrl only starts the load, so the dialog is dismissed at once; onProgressChanged
		// shows it again while the page loads.
		dialogDismiss();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false after stepping back in history and true after closing; other keys go to
		// the superclass.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()) {
				webView.goBack();
				ret = false;
			}
			else {
				finish();
				overridePendingTransition(R.anim.exit_from_right,R.anim.exit_to_left);
			}
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	/**
	 * 头部点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//标题栏back按钮父布局
			case R.id.ll_header_back:
				// The event is null here, which is harmless because the back branch of onKeyDown
				// never reads it.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
			//标题栏的back按钮
			case R.id.ib_header_back:
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
			default:
				break;
		}

	}

	/**
	 * 文件下载类
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype, long contentLength) {
			// The WebView downloads nothing itself; the URL is handed to ACTION_VIEW so the system
			// picks an app.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			dialogDismiss();
		}
	}
}
