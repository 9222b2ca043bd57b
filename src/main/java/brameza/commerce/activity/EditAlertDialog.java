/*
 * Runs as a small dialog-styled activity where the user types a reason for recommending a book and
 * sends it. The caller passes the book id, copy id, token and server address as extras. The
 * confirm button posts these together with the typed text through ThirdServiceImpl in the
 * background, then returns result code 200 on success or 500 with an error extra on failure.
 * Cancel, or any touch that no child view takes, closes the dialog without setting a result.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

public class EditAlertDialog extends Activity implements View.OnClickListener {
	private  EditText dl_content;
	private TextView dl_title;
	Button ok,cc;
	private String bookid = "";//图书id
	private String copies = "";//图书副本id
	private String token = ""; //验证票
	private String serurl = "";//服务器地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_bt_ed_diloag);

		setUpView();
		setListen();
		ini();
	}

	private void ini() {
		dl_title.setText("推荐理由");
		dl_content.setHint("请输入您推荐的理由");
		//获得数据
		Intent in = getIntent();
		bookid = in.getStringExtra("bookid");
		copies = in.getStringExtra("copies");
		// A missing, empty or literal "null" copies value falls back to "1".
		if (TextUtils.isEmpty(copies)||copies.equals("null")) 
			copies = "1";
		token = in.getStringExtra("token");
		serurl = in.getStringExtra("serurl");
	}

	private void setListen() {
		ok.setOnClickListener(this);
		cc.setOnClickListener(this);
	}

	private void setUpView() {
		dl_title = (TextView) findViewById(R.id.dl_title);
		dl_content = (EditText) findViewById(R.id.dl_content);
		ok = (Button) findViewById(R.id.dl_bts);
		cc = (Button) findViewById(R.id.dl_btc);
		 AdaptViewUitl.AdaptSmallView(this, ok, 200f, 100f,"LinearLayout");
		 AdaptViewUitl.AdaptSmallView(this, cc, 200f, 100f,"LinearLayout");
		
	}
	@Override
	 public boolean onTouchEvent(MotionEvent event) {  
        finish();  
        return true;  
    } 
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.dl_btc:
				finish();
				break;
			case R.id.dl_bts:
				Reccomand(token,serurl,bookid,copies,dl_content.getText().toString());				
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * The reason is sent exactly as typed. On success the caller receives code 200, and on failure
	 * code 500 with the server message under the error extra; the dialog closes either way.
	 */
	private void  Reccomand(final String token,final String serurl,final String bookid,final String copies,final String reason)
	{
		AsyncTask<Void, Void, ComResult> async = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				Intent intent = new Intent();
				if(result.isSuccess())
				{			
					setResult(200);
					finish();
				}
				else{
					intent.putExtra("error", result.getMessage());
					setResult(500, intent);
					finish();
				}
			}
			@Override
			protected ComResult doInBackground(Void... params) {
				//得到推荐结果
				ThirdServiceImpl reccomandser = new ThirdServiceImpl(serurl,EditAlertDialog.this);
				// The token is read from the activity field, which holds the same value that was
				// passed in as the token parameter.
				ComResult result = reccomandser.VoteToRecommandBook(EditAlertDialog.this.token, bookid, copies, reason);
				return result;
			}
		};
		 async.execute();
	}

	
}
