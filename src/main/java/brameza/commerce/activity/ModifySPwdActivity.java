/*
 * Lets the user change their password and shows a header card with their card's name, balance,
 * state and photo. A click on confirm locks out repeat clicks with isLoading, shows a progress
 * dialog and starts a background thread. That thread checks the three fields, calls the permission
 * service and posts a numeric code to handler, which runs on the main thread and picks the dialog
 * or the login redirect. onResume fills the header card from the CardInfo cached in MyApplication
 * under GetSno(), or fetches it with MySynThread, which also caches the photo as a PNG file and
 * stores the card back in that cache.
 */
package brameza.commerce.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.PersistInfo;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.PermissionService;

public class ModifySPwdActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private TextView tv_title;
	private Button bt_confirm;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private EditText et_oldpsw;
	private EditText et_newpsw1;
	private EditText et_newpsw2;
	private ImageView iv_icon;
	private TextView tv_balance;
	private TextView tv_name;
	private TextView tv_state;
	private ImageButton ib_type;
	private LinearLayout ll_bg;

	/**
	 * Set on confirm and cleared only in handler, so every path in the worker thread must post a
	 * message or the button stays locked.
	 */
	private boolean isLoading = false;
	/**
	 * Written by the worker thread and read by handler for codes 2 and 3, so the server message is
	 * taken from here, not from the Message.
	 */
	private ComResult result;

	/**
	 * The layout is set before super.onCreate, so it is already in place for whatever the
	 * superclass does during creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.modifyspwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_bg = (LinearLayout) findViewById(R.id.ll_header_function_bg);
		iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
		tv_name = (TextView) findViewById(R.id.tv_header_function_name);
		tv_state = (TextView) findViewById(R.id.tv_header_function_state);
		tv_balance = (TextView) findViewById(R.id.tv_header_function_balance);

		et_oldpsw = (EditText) findViewById(R.id.et_modifyspwd_oldpsw);
		et_newpsw1 = (EditText) findViewById(R.id.et_modifyspwd_newpsw1);
		et_newpsw2 = (EditText) findViewById(R.id.et_modifyspwd_newpsw2);

		bt_confirm = (Button) findViewById(R.id.bt_modifyspwd_confirm);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("修改密码");
		adaptView();
	}

	private void adaptView() {
		adapterView(true);
		
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_oldpsw, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_newpsw1, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_newpsw2, 54, 56);
		AdaptViewUitl.AdaptSmallView(this, bt_confirm, 992, 137, "LinearLayout");
	}

	/**
	 * Back finishes with the exit animation and still passes the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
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
		// While a change is in flight, a second click only shows a toast, so only one request
		// thread runs at a time.
		case R.id.bt_modifyspwd_confirm:
			if (isLoading) {
				Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT).show();
			} else {
				isLoading = true;
				ModifySPwdActivity.this.showDialog(1);
				modifysPwd();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A CardInfo cached by an earlier showInfo call is reused without a network request; otherwise
	 * MySynThread fetches it, and any failure in either path is only printed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			PersistInfo persistInfo = new PersistInfo(this,GetSno(), GetServerUrl(), GetToken());
			Object obj = ((MyApplication)getApplication()).get(GetSno());
			if (obj != null) {
				CardInfo cardInfo = (CardInfo)obj;
				persistInfo.show(cardInfo, iv_icon, tv_name, tv_balance, tv_state,imageLoader, options);
			} else {
				new MySynThread().execute("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the user id from the "setting" preferences on the caller's thread, then does the
	 * checks and the network call on a new thread and reports only through handler message codes.
	 */
	private void modifysPwd() {
		GetCardNo();
		SharedPreferences sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		final String userid = sharedPreferences.getString("userId", "");
		new Thread() {
			public void run() {
				Message msg = new Message();
				PermissionService permissionService = new PermissionService(GetServerUrl(), ModifySPwdActivity.this);
				String oldpassword = et_oldpsw.getText().toString().trim();
				String newpwd = et_newpsw1.getText().toString().trim();
				String ensureNewPwd = et_newpsw2.getText().toString().trim();
				// The service is called only when all three fields are non-empty after trimming
				// and both new entries match; a mismatch posts code 1.
				if (!StringUtil.isNullOrEmpty(oldpassword) && !StringUtil.isNullOrEmpty(newpwd)
						&& !StringUtil.isNullOrEmpty(ensureNewPwd)) {
					if (newpwd.equals(ensureNewPwd)) {
						result = permissionService.ChangeQuerySPwd(GetToken(), userid, oldpassword, newpwd);
						if (result.isSuccess()) {
							msg.what = 2;
							handler.sendMessage(msg);
						} else {
							if (result.IsNeedLogin()) {
								msg.what = 5;
								handler.sendMessage(msg);
							} else {
								msg.what = 3;
								handler.sendMessage(msg);
							}
						}
					} else {
						msg.what = 1;
						handler.sendMessage(msg);
					}
				} else {
					// Reached when any field is empty: an empty old password posts 0 and otherwise
					// a new field must be empty, so 4 is posted, and this branch always sends a
					// message.
					if (StringUtil.isNullOrEmpty(oldpassword)) {
						msg.what = 0;
						handler.sendMessage(msg);
					} else if (StringUtil.isNullOrEmpty(newpwd) || StringUtil.isNullOrEmpty(ensureNewPwd)) {
						msg.what = 4;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * Writes the photo as a full-quality PNG to the app's private files under the card number and
	 * returns true only if the bitmap was non-null and the file could be opened.
	 */
	private boolean saveImg(final Bitmap bitmap) {
		boolean result = false;
		FileOutputStream fos = null;
		if (bitmap != null) {
			try {
				fos = openFileOutput(GetSno() + ".png", MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Puts the card in the MyApplication cache so the next onResume skips the fetch; a null card
	 * leaves the header untouched.
	 */
	private void showInfo(CardInfo cardInfo, boolean isSaveImg, String imagePath) {
		if (cardInfo != null) {
			myApplication.put(GetSno(), cardInfo);
			if (isSaveImg) {
				iv_icon.setBackgroundDrawable(Drawable.createFromPath(imagePath));
			} else {
				iv_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.headimg2));
			}
			tv_name.setText(cardInfo.getName());
			tv_balance.setText(cardInfo.getCardBalance() + "");
			boolean isState = cardInfo.isState();
			boolean isFrozen = cardInfo.isFrozen();
			// isState takes precedence over isFrozen, so a card with both flags shows the first
			// label.
			if (!isState && !isFrozen) {// 正常
				tv_state.setText("正常");
			} else {
				if (isState) {// 已挂失
					tv_state.setText("已挂失");
				} else if (isFrozen) {// 已冻结
					tv_state.setText("已冻结");
				}else if(isState && isFrozen){
					tv_state.setText("已挂失 已冻结");
				}
			}

		}
	}

	/**
	 * Built on the main thread, so it handles the worker's codes there; it always dismisses the
	 * progress dialog and clears isLoading before acting on the code.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModifySPwdActivity.this.dialogDismiss();
			isLoading = false;
			switch (msg.what) {
			case 0:
				ModifySPwdActivity.this.openDialog("修改密码", "原密码不能空", R.drawable.schoolcard_error);
				break;
			case 1:
				ModifySPwdActivity.this.openDialog("修改密码", "两次输入密码不一致", R.drawable.schoolcard_error);
				break;
			case 2:
				ModifySPwdActivity.this.openDialog("修改密码", result.getMessage(), R.drawable.schoolcard_right,
						ModifySPwdActivity.this, true);
				break;
			case 3:
				ModifySPwdActivity.this.openDialog("修改密码", result.getMessage(), R.drawable.schoolcard_error);
				break;
			case 4:
				ModifySPwdActivity.this.openDialog("修改密码", "新密码不能空", R.drawable.schoolcard_error);
			break;
			// On an expired session the stored "iPlanetDirectoryPro" value is emptied and the user
			// is redirected with this screen's AllApp code, then this screen closes.
			case 5:
				myApplication.put("iPlanetDirectoryPro", "");
				ModifySPwdActivity.this.RedirectToActivity(true, AllApp.ChangeQueryPwd.GetCode(), null);
				finish();
				break;
			}
		}
	};

	/**
	 * Loads the card info for the header and downloads the photo only when no cached photo file
	 * exists yet.
	 */
	private class MySynThread extends AsyncTask<String, String, ComResult> {
		private boolean isSaveImg;
		private String imagePath;
		private File file;
		private CardInfo cardInfo;

		protected void onPreExecute() {
			ModifySPwdActivity.this.showDialog(1);
			super.onPreExecute();
			// Built to point at the file that openFileOutput in saveImg writes, so its existence
			// marks a photo already cached.
			imagePath =getFilesDir().getParent() + "/files/" + GetSno() + ".png";
			file = new File(imagePath);
		}

		@Override
		protected ComResult doInBackground(String... params) {
			ComResult resultComResult = new CardServiceImpl(GetServerUrl(),ModifySPwdActivity.this).GetCardInfo(GetToken());
			// Example: with a PNG left from an earlier visit, the download is skipped and
			// isSaveImg stays false here, then onPostExecute sets it true because the file exists.
			if (resultComResult != null && resultComResult.isSuccess() && !file.exists()) {
				AccountServiceImpl service = new AccountServiceImpl(GetServerUrl(), ModifySPwdActivity.this);
				Bitmap bitmap = service.GetMyPhoto(GetToken(), GetSno());
				isSaveImg = saveImg(bitmap);
			}
			return resultComResult;
		}

		@Override
		protected void onPostExecute(ComResult resultComResult) {
			super.onPostExecute(resultComResult);
			ModifySPwdActivity.this.dialogDismiss();
			if (resultComResult != null && resultComResult.isSuccess()) {
				cardInfo = (CardInfo) resultComResult.getObject();
				if (file.exists()) {
					isSaveImg = true;
				}
			} else {
				// A null result reaches this branch and shows no dialog.
				if (resultComResult != null && resultComResult.IsNeedLogin()) {
					myApplication.put("iPlanetDirectoryPro", "");
					ModifySPwdActivity.this.RedirectToActivity(true, AllApp.ChangeQueryPwd.GetCode(), null);
					finish();
				} else if (resultComResult != null) {
					ModifySPwdActivity.this.openDialog("修改密码", resultComResult.getMessage(), R.drawable.schoolcard_error);
				}
			}
			// Runs on failure as well; cardInfo is then null, so showInfo changes nothing.
			showInfo(cardInfo, isSaveImg, imagePath);
		}
	}
}
