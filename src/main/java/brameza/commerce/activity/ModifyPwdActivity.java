/*
 * Runs the screen where a card user changes the card's query password, using old and new PIN
 * fields and an optional SMS code. On resume, the card header comes from the application-wide
 * cache under the student number, or is fetched by MySynThread, which also downloads and saves the
 * photo once. The confirm button starts a worker thread that checks the inputs and calls the card
 * service. That thread reports one numeric code to the Handler, which shows the result dialog on
 * the UI thread. The shared isLoading flag stops overlapping requests, and result carries the
 * server reply from the worker to the Handler.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.PersistInfo;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

public class ModifyPwdActivity extends SuperActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout ll_back;
	private LinearLayout ll_bg;
	private ImageView iv_icon;
	private TextView tv_name,tv_state,tv_balance,tv_title,tv_account;
	private ImageButton ib_back,ib_type;
	private ImageView iv_title;
	/**
	 * Set when a password request starts and cleared in the Handler, so a second tap during a
	 * request only shows a toast.
	 */
	private boolean isLoading=false;
	private EditText et_oldpsw,et_newpsw1,et_newpsw2;
	private Button bt_confirm;
	/**
	 * Written by the worker thread in modifyPwd and read by the Handler for codes 2 and 3, so it
	 * must be assigned before those messages are sent.
	 */
	private ComResult result;
	private Send_SMS send_sms;
	private PopupWindow pop;
	private ListView lv_popup;
	private StringpopAdapter popAdapter;
	/**
	 * Index of the selected account in list, passed to each new StringpopAdapter; it starts at 0
	 * to match the default current_account.
	 */
	private int clickPosition=0;
	private List<String> list;
	/**
	 * The account the change applies to: the chosen entry for multi-account users, otherwise the
	 * card number.
	 */
	private String current_account;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; each code
	 * closes the progress dialog and clears isLoading first. Codes: 0 old password empty, 1 new
	 * entries differ, 2 success, 3 server error, 4 new password empty, 5 session needs login.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialogDismiss();
			isLoading = false;
			switch (msg.what) {
			case 0:
				openDialog("修改密码", "原密码不能空", R.drawable.schoolcard_error);
				break;
			case 1:
				openDialog("修改密码", "两次输入密码不一致", R.drawable.schoolcard_error);
				break;
			case 2:
				openDialog("修改密码", result.getMessage(),
						R.drawable.schoolcard_right,ModifyPwdActivity.this,true);
				break;
			case 3:
				openDialog("修改密码", result.getMessage(), R.drawable.schoolcard_error);
				break;
			case 4:
				openDialog("修改密码", "新密码不能空", R.drawable.schoolcard_error);
				break;
			case 5:
				// Clearing this stored value before redirecting ends the current login, so the
				// user must sign in again before returning to this function.
				myApplication.put("iPlanetDirectoryPro", "");
				RedirectToActivity(true, AllApp.ChangeQueryPwd.GetCode(), null);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.modifypwd);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try
		{
			PersistInfo persistInfo = new PersistInfo(ModifyPwdActivity.this, GetSno(), GetServerUrl(), GetToken());
			// A CardInfo stored by showInfo on an earlier visit is reused here, so the server is
			// asked only when the cache has no entry for this student number.
			Object obj = ((MyApplication) getApplication()).get(GetSno());
			if (null!=obj) {
				CardInfo cardInfo = (CardInfo) obj;//从application里取
				persistInfo.show(cardInfo, iv_icon, tv_name, tv_balance, tv_state, imageLoader, options);
			}else{//从服务器上取
				new MySynThread().execute("");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	
	@Override
	protected void setUpView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);

		ll_bg = (LinearLayout) findViewById(R.id.ll_header_function_bg);
		iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
		tv_name = (TextView) findViewById(R.id.tv_header_function_name);
		tv_state = (TextView) findViewById(R.id.tv_header_function_state);
		tv_balance = (TextView) findViewById(R.id.tv_header_function_balance);
		

		et_oldpsw = (EditText) findViewById(R.id.et_modifypwd_oldpsw);
		et_newpsw1 = (EditText) findViewById(R.id.et_modifypwd_newpsw1);
		et_newpsw2 = (EditText) findViewById(R.id.et_modifypwd_newpsw2);
		bt_confirm = (Button) findViewById(R.id.bt_modifypwd_confirm);
		send_sms = (Send_SMS) findViewById(R.id.send_sms);
		tv_account=(TextView)findViewById(R.id.tv_account);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		tv_account.setOnClickListener(this);
	}

	
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("修改密码");
		adaptView();
		// Users with several accounts get a visible selector defaulting to the first entry;
		// list.get(0) requires that list to be non-empty.
		SystemUser sysuser = (SystemUser) myApplication.get("systemUser");
		if(sysuser.isIsmoraccount()){
			tv_account.setVisibility(View.VISIBLE);
			list = sysuser.getAccounts();
			current_account=list.get(0);
			tv_account.setText(current_account);
		}else{
			current_account=GetCardNo();
		}
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("ModifyPwd");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		// When SMS verification is off the widget is hidden but still queried, so modifyPwd passes
		// whatever code it returns.
		if(!Const.isSend_SMS){
			send_sms.setVisibility(View.GONE);
		}
	}
	
	
	
	private void adaptView() {
		adapterView(true);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.key_old_con, 1,
				et_oldpsw, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1,
				et_newpsw1, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1,
				et_newpsw2, 54, 56);
		
		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, tv_account, R.drawable.input_icon_3,
				54, 56, R.drawable.arrow_click, 28, 46);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
            // The key event still goes to super after finish, so the activity closes with this
            // exit animation either way.
            overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_account://下拉选择
			showPop();
			break;
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.bt_modifypwd_confirm:
			// Both new entries must be exactly 6 characters before any request; for example
			// "123456" passes, while "12345" or "1234567" only shows the toast. The lengths are
			// taken before trimming.
			if(et_newpsw1.getText().length()==6 && et_newpsw2.getText().length()==6)
			{
				if (isLoading) {
					Toast.makeText(this,"正在加载.", Toast.LENGTH_SHORT).show();
				} else {
					isLoading = true;
					showDialog(1);
					modifyPwd();
				}
			}else{
				Toast.makeText(this, "密码必须为六位，请重新输入！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改密码
	 */
	private void modifyPwd() {
		GetCardNo();
		new Thread(){
			@Override
			public void run() {
				// Runs off the UI thread: it reads the SMS code and field text, then sends exactly
				// one Handler message on each path through the checks.
				String strsms = send_sms.Get_SMS_MG();
				Message msg = new Message();
				CardServiceImpl cardServiceHttpImpl = new CardServiceImpl(GetServerUrl(), ModifyPwdActivity.this);
				String oldpassword = et_oldpsw.getText().toString().trim();
				String newpwd = et_newpsw1.getText().toString().trim();
				String ensureNewPwd = et_newpsw2.getText().toString().trim();
				// Emptiness is checked before equality, so an empty old password reports code 0
				// even when the new entries also differ.
				if(!StringUtil.isNullOrEmpty(oldpassword)&&!StringUtil.isNullOrEmpty(newpwd)&&!StringUtil.isNullOrEmpty(ensureNewPwd))
				{
					if (newpwd.equals(ensureNewPwd)) {
						   // The change targets current_account, so switching the account in the
						   // popup before confirming changes which account is updated.
						   result = cardServiceHttpImpl.ChangeQueryPwd(GetToken(), oldpassword, newpwd,strsms,current_account);
							// 服务器接口
							if (result.isSuccess()) {
								msg.what = 2;
								handler.sendMessage(msg);
							} else {
								// A failure that needs login is handled as code 5 (redirect)
								// rather than code 3 (show the server message).
								if(result.IsNeedLogin()){//需要登录
									msg.what=5;
									handler.sendMessage(msg);
								}else{
								msg.what = 3;
								handler.sendMessage(msg);
								}
							}
					} else {// 两次输入密码不一致
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}else{
					if(StringUtil.isNullOrEmpty(oldpassword)){
						msg.what=0;
						handler.sendMessage(msg);
					}else{
						// Reaching here means at least one field was empty and the old one was
						// not, so a new entry is the empty one.
						if(StringUtil.isNullOrEmpty(newpwd)||StringUtil.isNullOrEmpty(ensureNewPwd)){
							msg.what=4;
							handler.sendMessage(msg);
						}
					}
				}
				
				
				
			}
		}.start();
	}

	/**
	 * 显示当前卡的信息，个人头像和基本信息
	 */
	private void showInfo(CardInfo cardInfo,boolean isSaveImg,String imagePath) {
		// A null cardInfo, as after a failed fetch, leaves the header unchanged.
		if (cardInfo != null) {
			myApplication.put(GetSno(), cardInfo);//将当前的卡的cardinfo存进application全局变量里面
			if (isSaveImg) {
				imageLoader.displayImage("file://" + imagePath, iv_icon,options, animateFirstListener);
			} else {
				iv_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.headimg2));
			}
			tv_name.setText(cardInfo.getName());
			tv_balance.setText(cardInfo.getCardBalance()+"");
			
			boolean isState = cardInfo.isState();
			boolean isFrozen = cardInfo.isFrozen();
			// Reported lost takes precedence: a card that is both lost and frozen shows "已挂失".
			if(!isState && !isFrozen){
				tv_state.setText("正常");
			}else if(isState){
				tv_state.setText("已挂失");
			}else if(isFrozen){
				tv_state.setText("已冻结");
			}else if(isState && isFrozen){
				tv_state.setText("已挂失 已冻结");
			}
			
		}
	}
	
	/**
	 * 保存从服务器上取得的头像
	 * 
	 * @param bitmap
	 * @return
	 */
	private boolean saveImg(Bitmap bitmap) {
		boolean isSaveImg = false;
		if (null != bitmap) {
			FileOutputStream fos;
			try {
				// openFileOutput writes to the app's private files directory, the same path
				// MySynThread builds in onPreExecute.
				fos = openFileOutput(GetSno() + ".png",
						Context.MODE_PRIVATE);
				// PNG is lossless, so the quality value 100 does not affect the saved file.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				isSaveImg = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isSaveImg;
	}
	
	
	private class MySynThread extends AsyncTask<String, String, ComResult> {
		private CardInfo cardInfo;
		private String imagePath;
		private boolean isSaveImg;
		private File file;

		@Override
		protected void onPreExecute() {
			showDialog(1);
			super.onPreExecute();
			// The path is built on the UI thread before doInBackground so both callbacks check the
			// same file for a saved photo.
			imagePath = getFilesDir().getParent() + "/files/"+ GetSno() + ".png";
			file = new File(imagePath);
		}

		@Override
		protected ComResult doInBackground(String... params) {
			send_sms.Get_SMS_MG();
			CardServiceImpl cardServiceHttpImpl = new CardServiceImpl(GetServerUrl(), ModifyPwdActivity.this);
			ComResult resultComResult = cardServiceHttpImpl.GetCardInfo(GetToken());
			// The photo is downloaded here only when no saved copy exists.
			if (null != resultComResult && resultComResult.isSuccess() && !file.exists()) {
				AccountServiceImpl service = new AccountServiceImpl(GetServerUrl(), ModifyPwdActivity.this);
				Bitmap bitmap = service.GetMyPhoto(GetToken(), GetSno());
				isSaveImg = saveImg(bitmap);
			}
			return resultComResult;
		}

	

		@Override
		protected void onPostExecute(ComResult resultComResult) {
			super.onPostExecute(resultComResult);
			dialogDismiss();
			if (null != resultComResult && resultComResult.isSuccess()) {
				// cardInfo is set only on success; otherwise it stays null and showInfo leaves the
				// header as it is.
				cardInfo = (CardInfo) resultComResult.getObject();
				// The photo was downloaded in doInBackground when no saved copy existed. An
				// existing file is reused as is.
				if(file.exists()){
					isSaveImg = true;
				}
			} else {
				// An expired session gets the same logout and redirect as Handler code 5; other
				// failures show the server message.
				if(null != resultComResult && resultComResult.IsNeedLogin()){
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.ChangeQueryPwd.GetCode(), null);
					finish();
				}else if(null != resultComResult){
				openDialog("修改密码", resultComResult.getMessage(),R.drawable.schoolcard_error);
				}
			}
			showInfo(cardInfo, isSaveImg, imagePath);
		}

	}

	//弹出窗口
		public void showPop() {
			View pop_view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
			lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			// The popup is sized from the full screen width; the adapter receives the list and
			// current index so the chosen entry can be shown.
			pop = ShowPopupWindowUtil.getInstance().show(this, lv_popup, pop_view, lv_popup, screenWidth, 20);
			popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
			lv_popup.setAdapter(popAdapter);
			lv_popup.setOnItemClickListener(this);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			pop.dismiss();
				clickPosition = position;
				// The account string is read from the list item itself, and the selected index is
				// saved so the next popup opens with it.
				current_account = (String) parent.getItemAtPosition(position);
				tv_account.setText(current_account);
				// A new adapter is made so the updated clickPosition reaches it, since the index
				// is passed only in the constructor.
				popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
				lv_popup.setAdapter(popAdapter);
		}

}
