/*
 * Shows an authentication code image read from a fixed file on external storage, after passing 255
 * to BrightnessUtils. The title bar's left button closes the screen. The right button and a
 * pull-to-refresh on the RefreshableView both follow the same path: with a network connection they
 * open WebAuthCodeActivity with an isPost flag and a relative account-page URL, then close this
 * screen. Without a connection they only show a toast.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import brameza.commerce.R;
import brameza.commerce.component.TitleBar;
import brameza.commerce.utils.BrightnessUtils;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.RefreshableView;
import brameza.commerce.utils.ToastUtils;

/**
 * 二维码认证码界面 <BR/>
 * 刷新时转到认证码网页版 <BR/>
 */
public class AuthentCode2Activity extends BaseActivity implements
		RefreshableView.RefreshListener {

	private TitleBar titleBar;
	private ImageView scanImage;
	private RefreshableView refreshableView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authent_code2);

		// 设置屏幕亮度
		setFullBrightness();
		initViews();
	}

	@SuppressLint("SdCardPath")
	private void initViews() {
		scanImage = (ImageView) findViewById(R.id.iv_scan);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.showBackButton();
		titleBar.setTitle("认证码");
		titleBar.setRightBtnVisible(true);
		titleBar.setRightBtnText("刷新");
		titleBar.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Which title-bar button was pressed is read from the clicked view's tag, not from
				// its id.
				TitleBar.TitleBarButton btn = (TitleBar.TitleBarButton) v
						.getTag();
				if (btn == TitleBar.TitleBarButton.Left) {
					finish();
				} else if (btn == TitleBar.TitleBarButton.Right) {
					// Leaving for the web page is pointless offline, so the user stays here and
					// only sees an error toast.
					if (!NetworkUtils
							.isNetworkAvailable(AuthentCode2Activity.this)) {
						ToastUtils.showToast(
								AuthentCode2Activity.this,
								R.string.err_network_unaviliable);
					} else {
						Intent intent = new Intent(
								AuthentCode2Activity.this,
								WebAuthCodeActivity.class);
						intent.putExtra("isPost", true);
						intent.putExtra("url", "ppage/myaccount?cutpage=1");
						AuthentCode2Activity.this.startActivity(intent);
						// This screen closes after starting the web version, so pressing back from
						// there skips this screen.
						finish();
					}

				}
			}
		});
		Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/pagesave.png", null);
		// BitmapFactory.decodeFile returns null when the file is missing or can't be decoded; that
		// case is reported with the same network-error message.
		if (bitmap == null) {
			ToastUtils.showToast(this, R.string.err_network_unaviliable);
			finish();
		}
		scanImage.setImageBitmap(bitmap);
		refreshableView = (RefreshableView) findViewById(R.id.refresh_auth);
		refreshableView.setRefreshListener(this);

	}

	@Override
	public void onRefresh(RefreshableView refreshableView) {
		// This is the same offline check as the title bar's refresh button, so pulling down and
		// tapping behave alike.
		if (!NetworkUtils.isNetworkAvailable(AuthentCode2Activity.this)) {
			ToastUtils.showToast(AuthentCode2Activity.this,
					R.string.err_network_unaviliable);
			return;
		} else {
			Intent intent = new Intent(AuthentCode2Activity.this,
					WebAuthCodeActivity.class);
			intent.putExtra("isPost", true);
			intent.putExtra("url", "ppage/myaccount?cutpage=1");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 设置屏幕亮度最亮
	 */
	public void setFullBrightness() {
		BrightnessUtils.setBrightness(this, 255);
	}
}
