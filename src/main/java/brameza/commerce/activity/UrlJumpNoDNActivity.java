package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import brameza.commerce.R;

/**
 * 自定义Scheme协议
 */
public class UrlJumpNoDNActivity extends SuperActivity implements View.OnClickListener{
	//组件
	private ImageView iv_title;
	private ImageButton ib_back;
	private ImageButton ib_type; 
	private LinearLayout ll_back;
	private TextView tv_title;
	/**
	 * Final address built in initData; the check thread and the handler read it later, so it must
	 * be set before the thread starts.
	 */
	String url;
	
	WebView webView;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	private String headTitle;
	/**
	 * Makes sure the status-check thread starts at most once per activity instance.
	 */
	boolean isfirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.urljump);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		webView= (WebView)findViewById(R.id.webview);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText(getResources().getString(R.string.notificationdetails));
		adaptView();

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		Intent in = getIntent();
		//去掉左右空格
		try {
			// A missing "Paras" extra makes trim throw, which lands in the catch below and shows
			// an error dialog instead of ending the activity.
			url=in.getStringExtra("Paras").trim();
			StringBuilder sb_url=new StringBuilder(url);
			if (!url.regionMatches(true, 0, "http://", 0, 7)
					&& !url.regionMatches(true, 0, "https://", 0, 8)) {
				sb_url.insert(0, GetServerUrl());
			}
			// Tested on the original value, so an existing query string is kept and the parameters
			// below join it with "&"; without one, "a.aspx" becomes "a.aspx?" and then
			// "a.aspx?&sno=...".
			if (!url.contains("?")) {
				sb_url.append("?");
			}
			// The student number and the URL-encoded token go only to the configured server's
			// host; any other host gets just the client marker.
			if (isServerUrl(sb_url.toString())) {
				url=sb_url
					.append("&sno=").append(GetSno())
					.append("&FromClient=Android")
					.append("&iPlanetDirectoryPro=")
					.append(URLEncoder.encode(GetToken())).toString();
			} else {
				url=sb_url
					.append("&FromClient=Android").toString();
			}
		}catch (Exception e) {
			openDialog(headTitle, "获取参数错误",
					R.drawable.schoolcard_error);
		}
			
			// The header title comes from the HeadTitle extra and replaces the text set at the
			// start of initData.
			headTitle=in.getExtras().getString("HeadTitle");
			tv_title.setText(headTitle);
						webView.setWebViewClient(new WebViewClient() {					
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							// These custom-scheme addresses are commands rather than pages: Close
							// hides the view and ends the activity, and Login does the same after
							// opening LoginActivity.
							if(url.equalsIgnoreCase("SynMobile://Close")){
								view.setVisibility(View.GONE);
								UrlJumpNoDNActivity.this.finish();
							}else if(url.equalsIgnoreCase("SynMobile://Login")){
								view.setVisibility(View.GONE);
								Intent intent=new Intent();
								intent.setClass(UrlJumpNoDNActivity.this,LoginActivity.class);
								startActivity(intent);
								UrlJumpNoDNActivity.this.finish();
							}
							try {
								// Here the view has been hidden by one of the branches above, and
								// the bundled page address is what gets passed on to super.
								if(view.getVisibility()==View.GONE){
									url="file:///android_asset/nullindex.html";
									UrlJumpNoDNActivity.this.finish();
								}
							} catch (Exception e) {
							}
							super.onPageStarted(view, url, favicon);
						}
	
						
						public void onReceivedSslError(WebView view,
								SslErrorHandler handler, SslError error) {
							// Any certificate error cancels the load instead of letting it
							// proceed.
							handler.cancel();
						}
						
						public void onReceivedError(WebView arg0, int errorCode, String description, String failingUrl) {
							// 网络异常
							if (errorCode==ERROR_HOST_LOOKUP) {
								openDialog(getResources().getString(R.string.schoolcard_transrech_promt), "网络异常，请稍后再试",
										R.drawable.schoolcard_error);
							}
							// 连接超时
							if (errorCode==ERROR_TIMEOUT) {
								openDialog(getResources().getString(R.string.schoolcard_transrech_promt), "连接超时，请稍后再试",
										R.drawable.schoolcard_error);
								
							}
						}
						
						
					});	
				webView.setDownloadListener(new MyWebViewDownLoadListener());
				webView.setWebChromeClient(new WebChromeClient(){
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						try {
							// The loading dialog is requested on every progress step and dismissed
							// once progress reaches 100.
							showDialog(1);
								if(newProgress==100){
							    	dialogDismiss();
							    }
				        } catch (Exception e) {
				            e.printStackTrace();
				        }				
						
					}
				});
				try {
					if (isfirst) {
						isfirst=false;
						new Thread(new Runnable() {

							@Override
							public void run() {
								Message msg = new Message();
								try {
									// Any status other than 200, including -1 from a failed
									// request or any exception, is reported as 404, so the handler
									// shows the error page.
									if (getRespStatus(url) != 200) {
										msg.what=404;
									}else {
										msg.what=200;
									}
								} catch (Exception e) {
									msg.what=404;
								}
								handler.sendMessage(msg);
							}
						}).start();
				}
				} catch (Exception e) {}
		}

	/**
	 * Built while the activity is constructed, so handleMessage runs on that thread and may touch
	 * the WebView; code 200 loads the built URL, and every other code reveals title_account and
	 * the bundled error page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				webHtml(url);
				break;
			default:
				findViewById(R.id.title_account).setVisibility(View.VISIBLE);
				webHtml("file:///android_asset/erro.html");
				break;
			}
		};
	};
	/**
	 * Compares hosts case-insensitively; the result is false when either URL has no host, because
	 * a null server host is checked and equalsIgnoreCase(null) returns false.
	 */
	private boolean isServerUrl(String target) {
		String serverHost = Uri.parse(String.valueOf(GetServerUrl()).trim()).getHost();
		String targetHost = Uri.parse(target).getHost();
		return serverHost != null && serverHost.equalsIgnoreCase(targetHost);
	}

	/**
	 * Sends a HEAD request and returns its status code, or -1 when an IOException stops it; other
	 * exceptions reach the caller.
	 */
	private int getRespStatus(String url) {
		int status = -1;
		try {
			HttpHead head = new HttpHead(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse resp = client.execute(head);
			status = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {
		}
		return status;
	}

	/*
		 * 适配UI
		 */
		private void adaptView() {
			adapterView(false);
		}
		/**
		 * Loads the address and closes the loading dialog at once; onProgressChanged shows it
		 * again as load progress arrives.
		 */
		private void webHtml(String url){
			webView.loadUrl(url); //启动网页
			//关闭掉Loading对话框
			dialogDismiss();	
		}
       	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Stays false when the WebView steps back, so the key is reported as handled only when the
	// activity finishes.
	boolean flag=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()){
				webView.goBack(); //转到webview记录中的上一个网页  
			}else{
				flag=true;
			    finish();
			    overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
			}
			return flag;
		}
		return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			// 4 is KeyEvent.KEYCODE_BACK; the null event is never read on the back path.
			onKeyDown(4, null) ;// 返回上一个url
			break;
		case R.id.ib_header_back:
			onKeyDown(4, null) ;// 返回上一个url
			break;
		default:
			break;
		}	
	}
	
	/*
	 * webView下载监听
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads go to whatever app handles ACTION_VIEW for the link instead of being
			// fetched by the WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			//关闭掉Loading对话框
			dialogDismiss();
		}
	}
}
