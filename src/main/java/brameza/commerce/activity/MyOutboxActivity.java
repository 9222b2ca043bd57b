/*
 * Shows one message's details from the launching intent's extras in read-only fields, then asks
 * the server for the same item by its content id. The header and the sender/recipient label depend
 * on the "type" extra. initData fills the views and then calls ResponseOnClickGetXxlmList, which
 * starts a MyThread whose results come back as Messages to handlerwdy on the main thread. The
 * handler parses a successful reply into a MyNewsDetailsInfo, and on failure shows a dialog titled
 * with the label's current text.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.thread.MyServiceHelper;
import brameza.commerce.thread.MyThread;
import brameza.commerce.thread.ParaDTO;
import brameza.core.domain.MyNewsDetailsInfo;

public class MyOutboxActivity extends SuperActivity implements View.OnClickListener {

	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private EditText inoutper;
	private TextView tv_outbox_item_year;
	private TextView tv_outbox_item_month;
	private EditText title;
	private EditText content;
	private TextView inoutboxp;

	/**
	 * Set only by handlerwdy, from the "success" flag of the most recent what-0 message.
	 */
	protected boolean success;
	

	/**
	 * Holds the "type" extra as text; only the value "1" selects the first branch in initData.
	 */
	private String type;
	private String view_title,view_content;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup the superclass triggers
		// during creation already finds these views.
		setContentView(R.layout.myoutbox);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		inoutboxp=(TextView) findViewById(R.id.inoutboxp);
		tv_outbox_item_year=(TextView) findViewById(R.id.tv_outbox_item_year);
		tv_outbox_item_month=(TextView) findViewById(R.id.tv_outbox_item_month);
		inoutper = (EditText) findViewById(R.id.et_myoutbox_per);
		title = (EditText) findViewById(R.id.et_myoutbox_title);
		content = (EditText) findViewById(R.id.et_myoutbox_content);

	}

	


	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		Intent in=getIntent();
		// The intent must carry "contentid", because calling trim on a missing (null) extra throws
		// NullPointerException before the fields are filled.
		String contentid=in.getStringExtra("contentid").trim();
		// Appending "" turns whatever the extra holds into text, so an Integer 1 and a String "1"
		// both equal "1". A missing extra becomes "null" and takes the else branch.
		type=in.getExtras().get("type")+"";
		view_title=in.getStringExtra("title");
		view_content=in.getStringExtra("content");

		

		// Both branches make the three fields non-focusable, so they are read-only. Only the
		// header, the label and the extra used for the name ("sendname" or "receivers") differ.
		if (type.equals("1")) {
			tv_title.setText("收件箱详情");
			inoutboxp.setText("发件人    ");
			inoutper.setFocusable(false);
			title.setFocusable(false);
			content.setFocusable(false);
			String sendname=in.getStringExtra("sendname");
			inoutper.setText(sendname);
		}
		else{
			tv_title.setText("发件箱详情");
			inoutboxp.setText("收件人    ");
			inoutper.setFocusable(false);
			title.setFocusable(false);
			content.setFocusable(false);
			// If reading "receivers" throws, the field is cleared instead of keeping any earlier
			// text.
			try{
				String receivers=in.getStringExtra("receivers");
				inoutper.setText(receivers);
			}catch(Exception e){
				inoutper.setText("");
			}
		}
		tv_outbox_item_year.setText(in.getStringExtra("year"));
		tv_outbox_item_month.setText(in.getStringExtra("month"));
		title.setText(view_title);
	    // The content extra is rendered as HTML. LinkMovementMethod makes its links clickable, and
	    // any failure to set it is ignored.
	    content.setText(Html.fromHtml(view_content));
	    try{	 content.setMovementMethod(LinkMovementMethod.getInstance());}catch(Exception e){}
	    
		// The request runs after the views are filled, so the intent's values are on screen while
		// the server call is in progress.
		ResponseOnClickGetXxlmList(contentid); 
	}
	// 向服务器请求单条消息的内容
		public void ResponseOnClickGetXxlmList(String contentId) {
			try {
				// The ParaDTO carries the content id and the method name "getContent". MyThread
				// runs the call through msh and reports to handlerwdy. If building or starting it
				// throws, a stack trace is printed and a toast shows the resource string.
				MyServiceHelper msh = new MyServiceHelper(
						MyApplication.getBaseURL(), this);
				ParaDTO paraDTO = new ParaDTO();
				paraDTO.setContentId(contentId);
				paraDTO.setMethodName("getContent");
				thread = new MyThread(handlerwdy, paraDTO);
				thread.doStart(msh, this);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, getResources().getString(
						R.string.schoolcard_jsondate_error),
						Toast.LENGTH_SHORT).show();
			}
		}

		
		/**
		 * A Handler made without a Looper argument binds to the thread that creates the activity,
		 * the main thread, so handleMessage may touch views. what 0 brings a success flag and a
		 * "comResult" JSON string; what 1 brings an error text under "msg".
		 */
		Handler handlerwdy = new Handler() {

			public void handleMessage(Message msg) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日   HH:mm:ss     "); 
				Date	curDate =  new Date(System.currentTimeMillis());
				formatter.format(curDate); 
				MyNewsDetailsInfo myNewsDetailsInfo=null;
				switch (msg.what) {

				case 0:
					success = msg.getData().getBoolean("success");
					if (success) {// 返回结果成功
						try {
							JSONObject jsonObject = new JSONObject(msg.getData()
									.getString("comResult"));
							// getString returns "null" for a JSON null value, so this test catches
							// both a null value and the literal text. A missing "obj" key throws
							// JSONException, which is caught below.
							if ((jsonObject.getString("obj")
									.equalsIgnoreCase("null"))) {

								Toast.makeText(MyOutboxActivity.this, "数据异常",Toast.LENGTH_SHORT).show();
							} else {
								try {
									// Every key is read with getString, so a missing key throws
									// and stops the fill at that point. The exception is only
									// printed, and no toast is shown.
									JSONObject oj = new JSONObject(jsonObject.getString("obj"));
									myNewsDetailsInfo=new MyNewsDetailsInfo();
									myNewsDetailsInfo.setID(oj.getString("ID"));
									myNewsDetailsInfo.setStrCreateTime(oj.getString("StrCreateTime"));
									myNewsDetailsInfo.setTitle(oj.getString("Title"));
									myNewsDetailsInfo.setContext(oj.getString("Context"));
									myNewsDetailsInfo.setContentCategoryID(oj.getString("ContentCategoryID"));
									myNewsDetailsInfo.setSenderID(oj.getString("SenderID"));
									myNewsDetailsInfo.setSenderName(oj.getString("SenderName"));
									myNewsDetailsInfo.setDepartmentName(oj.getString("DepartmentName"));
									myNewsDetailsInfo.setStatus(oj.getString("Status"));
								   
								} catch (Exception ee) {
									ee.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {// 返回结果失败
						// The isFinishing check keeps a dialog from opening on an activity that is
						// closing.
						if (!MyOutboxActivity.this.isFinishing()) {
							openDialog(inoutboxp.getText().toString(),msg.getData().getString("msg"),R.drawable.schoolcard_error);
						}
					}
					break;
				case 1:
					if (!MyOutboxActivity.this.isFinishing()) {
						openDialog(inoutboxp.getText().toString(),msg.getData().getString("msg"),R.drawable.schoolcard_error);
					}
					break;
				}

			};
		};
	private void adaptView(){
		adapterView(false);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the exit animation, and the key is still passed on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// Both header back views finish the activity without the custom exit animation.
		switch (v.getId()) {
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

}
