/*
 * Lets the user submit a request to remove the lost-report on their campus card, and shows the
 * card holder's name, balance, state and photo in a header. When the activity resumes, the card
 * details come from a cache held in myApplication under the student number; on a cache miss,
 * MySynThread fetches them and stores the photo as a private PNG file. The confirm button checks
 * the inputs and starts MyAsync. MyAsync sends the card number, the password and the code typed
 * into the Send_SMS widget to the card service, then either leaves the screen, sends the user to
 * log in again, or shows the error message.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import brameza.commerce.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.PersistInfo;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.IService.ICardService;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

/**
 * The isLoading flag is shared by onClick and MyAsync. It is set before a request starts and
 * cleared in onPostExecute, so only one un-loss request runs at a time.
 */
public class HangingSolutionsActivity extends SuperActivity implements View.OnClickListener{
	private String hanging_solution;
	private LinearLayout ll_back,ll_bg;
	private ImageView iv_title,iv_icon;
	private ImageButton ib_back,ib_type;
	private TextView tv_title,tv_name,tv_state,tv_balance;
	private EditText cardnum,cardpwd;
	private Button bt_confirm;
	private Send_SMS send_sms;
	private boolean isLoading=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views that setUpView looks up already
		// exist whenever the base class sets them up.
		setContentView(R.layout.hangingsolutions);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			// A cached CardInfo is drawn at once through PersistInfo. Otherwise a placeholder
			// avatar is shown while MySynThread loads the data, and showInfo then fills the cache
			// so later resumes skip the network.
			PersistInfo persistInfo = new PersistInfo(HangingSolutionsActivity.this,GetSno(),GetServerUrl(),GetToken());
			 Object obj = myApplication.get(GetSno());
			 if (obj != null) {
					CardInfo cardInfo  = (CardInfo) obj;
					persistInfo.show(cardInfo, iv_icon, tv_name, tv_balance, tv_state, imageLoader, options);
			 }else {
				 iv_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.headimg2));
				 new MySynThread().execute("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_bg = (LinearLayout) findViewById(R.id.ll_header_function_bg);
		iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
		tv_name = (TextView) findViewById(R.id.tv_header_function_name);
		tv_state = (TextView) findViewById(R.id.tv_header_function_state);
		tv_balance = (TextView) findViewById(R.id.tv_header_function_balance);
		cardnum = (EditText) findViewById(R.id.et_shc_no);
		cardpwd = (EditText) findViewById(R.id.et_shc_psw);
		bt_confirm = (Button) findViewById(R.id.bt_hangingSolution_confirm);
		send_sms = (Send_SMS) findViewById(R.id.send_sms);
		
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		// The title string must be loaded before it is put in the header. It is also reused later
		// as the title of every result dialog.
		GetAllString();
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText(hanging_solution);
		// The card-number field starts with the stored card number, so usually only the password
		// has to be typed.
		cardnum.setText(GetCardNo());
		adaptView();
		// The SMS widget gets its resend interval, the app code for this operation, the server and
		// the token. When Const.isSend_SMS is false the widget is hidden, and Get_SMS_MG later
		// returns whatever it holds.
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("SetCardUnLost");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		if (!Const.isSend_SMS) {
			send_sms.setVisibility(View.GONE);
		}
	}

	private void GetAllString() {
		hanging_solution = getResources().getString(R.string.hanging_solution);
		
	}

	private void adaptView() {
		adapterView(true);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, cardpwd, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_5, 1, cardnum, 54, 56);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			finish();
			// The exit animation is applied right after finish. The key event is still passed to
			// super.
			overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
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
		case R.id.bt_hangingSolution_confirm:
			String str_cardnum = cardnum.getText().toString().trim();
			String str_cardpwd = cardpwd.getText().toString().trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty and no
			// request is sent.
			if (StringUtil.isNullOrEmpty(str_cardnum) || StringUtil.isNullOrEmpty(str_cardpwd)) {
				openDialog(hanging_solution, "帐号密码不能为空", R.drawable.schoolcard_error, null);
				return;
			}
			// A second tap while a request is running shows a toast instead of starting another
			// task.
			if (isLoading) {
				Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT).show();
				return;
			}
			isLoading=true;
			new MyAsync(this,str_cardnum,str_cardpwd).execute("");
			break;
		}
	}
	/**
	 * Runs one un-loss request. The card number and password are captured when the task is
	 * created, and the service result is stored in comResult so onPostExecute can read it on the
	 * UI thread.
	 */
	class MyAsync extends AsyncTask<String, Void, Void>{
		private final  String str_cardnum;
		private final  String str_cardpwd;
		private final  Context context;
		private ComResult comResult;
		public MyAsync(Context context , String str_cardnum ,String str_cardpwd ) {
			this.context = context;
			this.str_cardnum = str_cardnum;
			this.str_cardpwd = str_cardpwd;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}
		@Override
		protected Void doInBackground(String... params) {
		    // The SMS verification code is read from the widget when the task runs, not when the
		    // button was tapped.
		    String strsms = send_sms.Get_SMS_MG();
			ICardService service = new CardServiceImpl(GetServerUrl(), HangingSolutionsActivity.this);
			comResult = service.SetCardUnLoss(GetToken(), str_cardnum, str_cardpwd,strsms);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			// The busy flag is cleared before the result is looked at, so a new attempt is allowed
			// after any outcome.
			isLoading=false;
			if (comResult.isSuccess()) {
				// setIcon is called twice, and the later call (schoolcard_right) is the icon
				// shown. Pressing confirm goes to the page chosen by Util.ToDifPage and closes
				// this screen.
				AlertDialog.Builder builder =new AlertDialog.Builder(HangingSolutionsActivity.this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(hanging_solution)
				.setMessage(comResult.getMessage())
				.setIcon(R.drawable.schoolcard_right)
				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(Util.ToDifPage(context, Const.ismorepage ,false));
						finish();
					}
				});
				if (builder!=null) {
					builder.show();
				}
			}else if (comResult.IsNeedLogin()) {
				// When the session has expired, the stored login token is cleared and the user is
				// sent to the login flow with the basic-info code, then this screen closes.
				myApplication.put("iPlanetDirectoryPro", "");
				RedirectToActivity(true,AllApp.BasicInfo.GetCode(),null);
				finish();
			}else {
				openDialog(hanging_solution, comResult.getMessage(), R.drawable.schoolcard_error, null);
			}
		}
	}
	/**
	 * Loads card details when the cache is empty. The photo path is worked out in onPreExecute, on
	 * the UI thread, so doInBackground only checks for the file and writes it.
	 */
	private class MySynThread extends AsyncTask<String, String, String> {
		private CardInfo cardInfo;
		private boolean isSaveImg;
		private File file;
		private String imagePath;
		@Override
		protected void onPreExecute() {
			showDialog(1);
			super.onPreExecute();
			// The path points inside the app's files directory, where openFileOutput in saveImg
			// writes. For student number 2019001 it ends in /files/2019001.png.
			imagePath = getFilesDir().getParent()+"/files/"+GetSno()+".png";
			file = new File(imagePath);
		}
		@Override
		protected String doInBackground(String... params) {
			 ComResult resultComResult;
			 resultComResult = new CardServiceImpl(GetServerUrl(),HangingSolutionsActivity.this).GetCardInfo(GetToken());
			// If the request fails, cardInfo stays null and isSaveImg stays false, so showInfo
			// changes nothing.
			if (resultComResult!=null && resultComResult.isSuccess()) {
				cardInfo = (CardInfo) resultComResult.getObject();
				AccountServiceImpl service = new AccountServiceImpl(GetServerUrl(), HangingSolutionsActivity.this);
				// Download the photo only when no cached copy exists
				if (!file.exists()) {
					Bitmap bitmap = service.GetMyPhoto(GetToken(),GetSno());
					isSaveImg = saveImg(bitmap);
				}else {
					// A photo file that already exists is reused as it is, even if it is out of
					// date.
					isSaveImg = true;
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialogDismiss();
			showInfo(cardInfo,isSaveImg,imagePath);
		}
	}
	private void showInfo(CardInfo cardInfo,boolean isSaveImg,String imagePath) {
		if (cardInfo != null) {
			// The fetched card is cached under the student number. From then on, onResume takes
			// the PersistInfo path.
			myApplication.put(GetSno(), cardInfo);
			if (isSaveImg) {
				imageLoader.displayImage("file://"+imagePath , iv_icon ,options ,animateFirstListener );
			}else {
				iv_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.headimg2));
			}
			tv_name.setText(cardInfo.getName());
			tv_balance.setText(cardInfo.getCardBalance()+"");
			boolean isState = cardInfo.isState();
			boolean isFrozen = cardInfo.isFrozen();
			// The state text covers all four combinations of the lost flag (isState) and the
			// frozen flag, for example isState true with isFrozen false gives the lost-only label.
			if (!isState && !isFrozen) {
				tv_state.setText("正常");
			} else if (isState && isFrozen) {
				tv_state.setText("已挂失 已冻结");
			} else if (isState) {
				tv_state.setText("已挂失");
			} else if (isFrozen) {
				tv_state.setText("已冻结");
			}
		}
	}

	/**
	 * Writes the bitmap as a private PNG named after the student number. It returns true only when
	 * a bitmap was given and the file could be opened; a null bitmap leaves no file, so the next
	 * load tries the download again.
	 */
	private  boolean saveImg (Bitmap bitmap) {
		boolean isSave = false;
		if(bitmap != null){
			try {
				FileOutputStream fos = openFileOutput(GetSno()+".png", Context.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				isSave = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isSave;
	}
}
