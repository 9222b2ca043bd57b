/*
 * Shows a feedback form and sends its trimmed text, with the stored user id, to the question
 * service on a background task. setUpView looks up the views that setListener and initData then
 * use. onCreate reads the user id from preferences only when a token is present; otherwise it
 * stays "0". The isLoading flag is set by the submit click and cleared when the task finishes, so
 * only one submission runs at a time. A spinner covers the request, and a dialog then shows the
 * service's message.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IQuestionAndFeedbackService;
import brameza.core.domain.ComResult;
import brameza.core.service.QuestionAndFeedbackServiceImpl;

public class QuestionAndFeedbackActivity extends SuperActivity implements
    View.OnClickListener {

	boolean success = false;
	boolean isfirst = true;
	/**
	 * Sent as the user id when the token is empty; onCreate otherwise replaces it with the
	 * "userId" entry from the "setting" preferences.
	 */
	String userid = "0";

	SharePreferenceUtil sharedPreferences;

	/** 标题 **/
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	/** logo **/
	private ImageView logoImageView;
	public EditText questionCotent; // 问题问题输入框
	private TextView introduce_params; // 公告内容 1.2.3.4.
	private Button submitBt; // 提交按钮

	private ProgressDialog dialog;
	/**
	 * Blocks a second submission while one is running; onClick sets it before the task starts and
	 * onPostExecute resets it.
	 */
	private boolean isLoading = false;
	private GetResId resid;

	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups made during the base
		// class's creation find the inflated views.
		setContentView(R.layout.questionandfeedback);
		super.onCreate(savedInstanceState);
		// An empty token leaves userid at its default of "0".
		if (!"".equals(GetToken())) {
			sharedPreferences = new SharePreferenceUtil(this, "setting");
			userid = sharedPreferences.loadStringSharedPreference("userId");
		}

	}

	@Override
	protected void setUpView() {
		resid=new GetResId(this);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		logoImageView = (ImageView) findViewById(R.id.logo_imageview);
		questionCotent = (EditText) findViewById(R.id.question_content);
		submitBt = (Button) findViewById(R.id.question_submit_bt);
		// The button background is resolved through GetResId from the school code and the name
		// "button_selector".
		submitBt.setBackgroundResource(resid.getResDrawableIdFromStr(GetSchoolCode(), "button_selector"));

		AdaptViewUitl.AdaptSmallView(this, submitBt, 980F, 134F,
				"LinearLayout");
		introduce_params = (TextView) findViewById(R.id.introduce_params);

	}

	@Override
	protected void setListener() {

		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		submitBt.setOnClickListener(this);
		questionCotent.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {

		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("问题反馈");
		introduce_params.setText(resid.getResStringIdFromStr(GetSchoolCode(), "introduce_content"));
		adaptView();

	}

	private void adaptView() {
		adapterView(false);
	}

	/**
	 * Runs the submission off the UI thread. onPreExecute shows a spinner, doInBackground builds
	 * the service from the server URL and calls submitQuestion with "Android" as the last
	 * argument, and onPostExecute shows the message with a success or error icon.
	 */
	public void ResponseOnSubmitQuestion(final String userId, final String content){
	    new AsyncTask<Void, Void, ComResult>(){
            @Override
            protected void onPostExecute(ComResult result) {
            	
                super.onPostExecute(result);
                dialog.dismiss();
                isLoading =false;
                if (result.isSuccess()) {
  	                    dialogDismiss();
  	                    openDialog("问题与反馈", result.getMessage(),
  	                            R.drawable.schoolcard_right);//提交成功
  	                    // The input is cleared only on success, so after a failure the text stays
  	                    // for another try.
  	                    questionCotent.setText("");
  	                }else{
  	                	 dialogDismiss();
                   openDialog("问题与反馈", result.getMessage(),
                           R.drawable.schoolcard_error);//提交error

  	                }
                
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(QuestionAndFeedbackActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("正在提交中，请稍后...");

                dialog.show();
            }
            @Override
            protected ComResult doInBackground(Void... params) {
                IQuestionAndFeedbackService questionfeedback =new QuestionAndFeedbackServiceImpl(GetServerUrl(), QuestionAndFeedbackActivity.this);
              return questionfeedback.submitQuestion(userId, content,"Android");
            }
        
        }.execute();
    }
	/**
	 * Back closes the screen with the exit animation, and the key event is still passed to the
	 * base class afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.question_content:
			// Tapping the input removes the hint, and nothing here restores it.
			questionCotent.setHint("");
			break;
		case R.id.question_submit_bt:
			// For example, "  hello " becomes "hello" and is submitted, while blank input or the
			// literal text "null" in any case, such as "NULL", is rejected with a toast.
			String questionStr = questionCotent.getText().toString().trim();
			if(questionStr!=null&&!questionStr.equals("")&&!questionStr.equalsIgnoreCase("null")){
				// A tap during a running submission only shows a toast, and the typed text is
				// kept.
				if (isLoading) {
                    Toast.makeText(this, "正在提交，请稍候再试..", Toast.LENGTH_SHORT).show();  
                    return;
                }else{
                    isLoading = true; 
                    //提交问题
                    ResponseOnSubmitQuestion(userid, questionStr);
                }

			}else {
				Toast.makeText(this, "请输入问题内容！", Toast.LENGTH_LONG)
						.show();
				System.out
						.println("------------------------------------------------->"
								+ userid);
				return;
			}
			break;

		default:
			break;
		}

	}

}
