/*
 * Shows a scanned code result that arrives as the "result" string extra of the launching intent.
 * The layout is set before super.onCreate, and initData titles the header, then starts a short
 * background task that reads the extra while a progress dialog is up. When the task finishes, a
 * result containing "http" is loaded into the WebView; any other result is shown as text. The Back
 * key and both header back controls share the exit path, but Back first steps through WebView
 * history.
 */
package brameza.commerce.Zxing;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.activity.SuperActivity;

public class ResultActivity extends SuperActivity implements View.OnClickListener{

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private TextView tv_result;
	private LinearLayout ll_back;
	private WebView wv;
	/**
	 * Written on the background thread in doInBackground; onPostExecute uses its own parameter of
	 * the same name, not this field.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_result);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_result = (TextView) findViewById(R.id.tv_result);
		wv = (WebView) findViewById(R.id.wv_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		tv_title.setText("扫一扫");
		MyAsyn();
	}

	private void adaptView() {
		adapterView(false);
	}

	
	/**
	 * onPreExecute shows dialog 1, doInBackground returns the intent extra, and onPostExecute
	 * dismisses the dialog before choosing how to display the value.
	 */
	public void MyAsyn(){
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... arg0){
				Intent intent = getIntent();
				result = intent.getStringExtra("result");
				return result;
			}
			
			@Override
			protected void onPreExecute() {
				showDialog(1);
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialogDismiss();
				if(result.contains("http")){
					wv.setVisibility(View.VISIBLE);
					wv.getSettings().setBuiltInZoomControls(true);
					wv.requestFocus();
					// With a client set, clicked links load inside this WebView instead of being
					// handed to another app.
					wv.setWebViewClient(new MyWebViewClient());
					wv.loadUrl(result);
				}else{
					tv_result.setVisibility(View.VISIBLE);
					tv_result.setText("扫描结果为:" + result);
				}
			}
		}.execute();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		// Back with WebView history steps back within the WebView and keeps the activity open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {   
			wv.goBack();
			return true;
		}
	    return super.onKeyDown(keyCode, event);   
	}

	/**
	 * Both header back controls close the activity directly, skipping the WebView history that the
	 * Back key walks first.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Defers to the default decision, so navigation stays inside the WebView that this client is
	 * attached to.
	 */
	public class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        return super.shouldOverrideUrlLoading(view, url);
	    }
	}

}
