/*
 * Shows the signed-in user's name, number, department, card number and avatar, plus an
 * authentication code drawn as an image by BarcodeUtils. Labels come from string resources when
 * LocaleManager reports Chinese, and from hard-coded English otherwise. Offline, the locally saved
 * code is drawn at once. Online, DataLoader.load runs first, and only when it succeeds is the code
 * fetched through UserManager; result code 2 sends the user to WebLoginActivity instead. Each code
 * result reaches the views through the handler: what 0 draws the code and what 1 shows a load
 * error. Pull-to-refresh fetches the code again.
 */
package brameza.commerce.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.core.DataLoader;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.core.UserManager;
import brameza.commerce.model.UserMe;
import brameza.commerce.model.UserVerifyCode;
import brameza.commerce.utils.BarcodeUtils;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PreferenceUtils;
import brameza.commerce.utils.RefreshableView;
import brameza.commerce.utils.StringUtils;
import brameza.commerce.utils.ToastUtils;
import brameza.commerce.utils.ImageDownloader;

/**
 * <p>
 * 二维码认证码界面 <br>
 * 显示用户信息及认证码，下拉可刷新认证码 <br>
 * </p>
 **/
public class AuthentCodeActivity extends BaseActivity implements
		RefreshableView.RefreshListener {

	private ImageView imgHead;
	private ImageView authCodeImage;
	private ImageView codeBackImage;
	private TextView pageTitle;
	private TextView addFriendText;
	private TextView nameText;
	private TextView snoText;
	private TextView departmentText;
	private TextView cardNoText;
	private TextView refreshText;
	private TextView backText;
	private RefreshableView refreshableView;

	/**
	 * Shown while a code request runs. It is dismissed in that request's callback and again in
	 * onDestroy.
	 */
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authcode);

		initViews();
	}

	private void initViews() {
		refreshableView = (RefreshableView) findViewById(R.id.refresh_auth);
		refreshableView.setRefreshListener(this);
		// 头像
		imgHead = (ImageView) findViewById(R.id.img_head);
		authCodeImage = (ImageView) findViewById(R.id.img_authcode);
		authCodeImage.setVisibility(View.INVISIBLE);// 未加载完认证码前隐藏
		codeBackImage = (ImageView) findViewById(R.id.img_codeback);
		codeBackImage.setVisibility(View.INVISIBLE);// 未加载完认证码前隐藏

		refreshText = (TextView) findViewById(R.id.tv_authrefresh);
		nameText = (TextView) findViewById(R.id.tv_name);
		snoText = (TextView) findViewById(R.id.tv_sno);
		departmentText = (TextView) findViewById(R.id.tv_department);
		cardNoText = (TextView) findViewById(R.id.tv_cardno);
		backText = (TextView) findViewById(R.id.tv_Back);
		pageTitle = (TextView) findViewById(R.id.authentPageTitle);
		addFriendText = (TextView) findViewById(R.id.scanaddfriend_text);

		progressDialog = new LoadingDialog(this);

		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		UserMe user = UserManager.getInstance().getUserMe();
		// The "" + concatenation makes a null name display as the text "null" instead of throwing.
		nameText.setText("" + user.getName());

		if (LocaleManager.getInstance().isChinese()) {
			snoText.setText(getString(R.string.sno_text) + " : "
					+ user.getSno());
			departmentText.setText(getString(R.string.department_text) + " : "
					+ user.getDepartment());
		} else {
			snoText.setText("Number : " + user.getSno());
			departmentText.setText("College : " + user.getDepartment());

			pageTitle.setText("Authentication Code");
			addFriendText.setText("Authentication code");
			backText.setText("Back");
			refreshText.setText("Pull-to-refresh");
		}

		final String avaUrl = PreferenceUtils.getString("AvaUrl");
		// Without a stored avatar URL, the bundled default user image is shown instead.
		if (!StringUtils.isEmpty(avaUrl)) {
			// The avatar is downloaded off the main thread and shown once it has arrived.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Both the download and the decoding run on this background thread. Only the
					// finished bitmap is handed to the UI thread, because views may only be
					// changed there.
					final Bitmap bitmap = decodeBitmap(ImageDownloader.download(avaUrl));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imgHead.setImageBitmap(bitmap);
						}
					});
				}
			}).start();
		} else {
			imgHead.setImageDrawable(getResources().getDrawable(
					R.drawable.user_img));
		}
		String cardNo = UserManager.getInstance().getUserMe().getCardNo();
		if (LocaleManager.getInstance().isChinese()) {
			cardNoText.setText(getString(R.string.cardno_text) + " : " + cardNo);
		} else {
			cardNoText.setText("Campus card : " + cardNo);
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// 无网络时显示本地保存的认证码
			Message msg = new Message();
			msg.obj = UserManager.getInstance().getLocalVerifyCode();
			msg.what = 0;
			// dispatchMessage calls handleMessage directly on the current thread rather than
			// queuing the message, so the saved code is drawn before initViews returns.
			handler.dispatchMessage(msg);

		} else {
			DataLoader.getInstance().load(new ResultCallback() {
				@Override
				public void onResult(int requestCode, int resultCode, Object obj) {
					// 0 means the data loaded, so the code is fetched next. 2 is treated as an
					// expired token and leads to the web login. Any other code shows a load error
					// and closes the screen.
					if (resultCode == 0) {
						loadAuthCode();
					} else if (resultCode == 2) {
						ToastUtils.showToast(AuthentCodeActivity.this,
								R.string.err_token_expired);

						startActivity(WebLoginActivity.class);
						finish();
					} else {
						ToastUtils.showToast(AuthentCodeActivity.this,
								R.string.err_load_data);
						finish();
					}
				}
			});
		}
	}

	/**
	 * 获取认证码
	 */
	private void loadAuthCode() {
		progressDialog.show();

		UserManager.getInstance().loadVerifyCode(new ResultCallback() {
			@Override
			public void onResult(int requestCode, int resultCode, Object obj) {
				// The dialog is dismissed before the result is checked, so it closes on failure as
				// well as on success.
				progressDialog.dismiss();
				if (resultCode == 0) {
					@SuppressWarnings("unchecked")
					List<UserVerifyCode> verifyCodes = (List<UserVerifyCode>) obj;
					Message msg = new Message();
					// Only the first code in the returned list is drawn.
					msg.obj = verifyCodes.get(0).code;
					msg.what = 0;
					// sendMessage queues the message on the handler's looper, so the drawing
					// happens on the UI thread whichever thread runs this callback.
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Created without an explicit Looper while the activity is being constructed, so it is bound
	 * to the main thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null or empty code leaves both code images hidden, as initViews set them.
				if (msg.obj != null && !((String) msg.obj).equals("")) {
					codeBackImage.setVisibility(View.VISIBLE);
					authCodeImage.setVisibility(View.VISIBLE);
					authCodeImage.setImageBitmap(BarcodeUtils.createCode(
							(String) msg.obj, 0));
				}
				break;
			case 1:
				ToastUtils.showToast(AuthentCodeActivity.this,
						R.string.err_load_data);
				break;
			}
		}
	};

	private Bitmap decodeBitmap(byte[] bytes) {
		// The bytes must be non-null because their length is read. Data that BitmapFactory cannot
		// decode gives null, which clears the avatar view.
		Bitmap bipMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return bipMap;
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// A refresh fetches the code directly, without the network check or the DataLoader step
		// that initViews performs first.
		loadAuthCode();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity window it belongs to when
		// the screen closes mid-request.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
