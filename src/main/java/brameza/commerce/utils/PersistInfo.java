/*
 * Fetches, stores and displays card holder details for one student number, sno. storeInfo runs
 * InfoThread, which loads card info with the token on a background thread and downloads the photo
 * only if no avatar file exists yet. Back on the UI thread, InfoThread saves the card info in the
 * application map and shared preferences, writes the photo to private storage, and may refresh
 * MainFragmentActivity. show then fills the avatar, name, balance and status views, reading the
 * avatar from that same sno.png file.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

/**
 * 用于将个人信息保存起来并显示
 *
 */
public class PersistInfo {

	private Context context;
	private String sno;
	private String serverUrl;
	private String token;
	/**
	 * Replaced each time show loads a locally stored avatar.
	 */
	private AnimateFirstDisplayListener animateFirstListener;

	public PersistInfo(Context context, String sno, String serverUrl,
			String token) {
		this.context = context;
		this.sno = sno;
		this.serverUrl = serverUrl;
		this.token = token;
	}

	/**
	 * 
	 * @Purpose:此方法为加载在activity之中时，加入不同的控件所要操作的方法
	 * @param cardInfo
	 *            卡的信息
	 * @param iv_icon
	 *            头像
	 * @param tv_name
	 *            用户名
	 * @param tv_balance
	 *            余额
	 * @param tv_state
	 *            卡的挂失、冻结状态
	 * @param imageLoader
	 *            图片加载器
	 * @param options
	 *            图片的显示选项
	 */
	public void show(CardInfo cardInfo, ImageView iv_icon, TextView tv_name,
			TextView tv_balance, TextView tv_state, ImageLoader imageLoader,
			DisplayImageOptions options) {
		// The avatar file is named after sno, so each account keeps its own picture in the app's
		// files directory.
		File imgFile = new File(context.getFilesDir().getAbsolutePath() + "/"
				+ sno + ".png"/* 获取到的files路径默认为/data/data/xx.xx.xx/files */); // 获取头像信息
		if (imgFile.exists()) {
			try {
				animateFirstListener = new AnimateFirstDisplayListener();
				imageLoader.displayImage("file://" + imgFile, iv_icon, options,
						animateFirstListener);

			} catch (Exception e) {
				// 系统自带的加载
				Bitmap bitmap = BitmapFactory.decodeFile(imgFile
						.getAbsolutePath());
				iv_icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		} else {
			// A default head image is used when no avatar has been saved for this sno.
			iv_icon.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.headimg2));
		}
		tv_name.setText(cardInfo.getName()); // 名字
		tv_balance.setText(cardInfo.getCardBalance() + ""); // 余额
		// 设置卡的状态
		boolean isState = cardInfo.isState(); // 已挂失
		boolean isFrozen = cardInfo.isFrozen(); // 已冻结
		// Maps the lost and frozen flags to four labels: neither flag gives the normal label, both
		// give the combined label, and otherwise the single flag that is set is shown.
		if (!isState && !isFrozen)
			tv_state.setText("正常");
		else if (isState && isFrozen)
			tv_state.setText("已挂失 已冻结");
		else if (isState)
			tv_state.setText("已挂失");
		else if (isFrozen)
			tv_state.setText("已冻结");
	}

	/**
	 * 同步化 用户信息
	 * 
	 * @param fragmentActivity
	 */
	public void storeInfo(FragmentActivity fragmentActivity) {
		// The empty-string argument is ignored by doInBackground.
		new InfoThread(fragmentActivity).execute("");
	}

	class InfoThread extends AsyncTask<String, String, String> {

		private ComResult cardComResult;
		private Bitmap bitmap;
		private MyProgresss myProgresss; // 进度条
		private FragmentActivity fragmentActivity;
		private String imagePath;
		private File file;

		public InfoThread(FragmentActivity fragmentActivity) {
			this.fragmentActivity = fragmentActivity;
		}

		@Override
		protected void onPreExecute() {
			myProgresss = new MyProgresss(context);
			// getParent() plus '/files/' names the same directory as getFilesDir(), matching the
			// path that show and saveImg use.
			imagePath = context.getFilesDir().getParent() + "/files/" + sno
					+ ".png";
			file = new File(imagePath);
		}

		@Override
		protected String doInBackground(String... params) {
			cardComResult = new CardServiceImpl(serverUrl, context)
					.GetCardInfo(token);
			AccountServiceImpl accountServiceImpl = new AccountServiceImpl(
					serverUrl, context);
			// The photo is fetched only when no file exists yet, so a changed photo on the server
			// is not picked up while the old file remains.
			if (!file.exists()) {
				bitmap = accountServiceImpl.GetMyPhoto(token, sno);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			myProgresss.dismiss();
			// Runs on the UI thread after the progress view is dismissed. Null card results or a
			// null bitmap are skipped inside saveInfo.
			saveInfo(cardComResult, bitmap, fragmentActivity);
			// When the flag is true, the activity must be a MainFragmentActivity or the cast
			// throws.
			if (Const.ismorepage) {
				((MainFragmentActivity) fragmentActivity).showCardInfo();
			}

		}

	}

	/**
	 * 保存信息
	 * 
	 * @param cardComResult
	 * @param bitmap
	 * @param fragmentActivity
	 */
	private void saveInfo(ComResult cardComResult, Bitmap bitmap,
			FragmentActivity fragmentActivity) {
		// Only a non-null result carrying a non-null object is stored. The object is cast to
		// CardInfo and kept in the application map under sno.
		if (cardComResult != null) {
			Object obj = cardComResult.getObject();
			if (obj != null) {
				CardInfo cardInfo = (CardInfo) obj; // 取卡信息
				// put全局存储
				MyApplication myApplication = (MyApplication)fragmentActivity
						.getApplication();
				myApplication.put(sno, cardInfo);
				// 为了方便存储，谨存一个名字
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("userName", context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Only the name is kept, under 'lastName' in the 'userName' preferences, replacing
				// whatever name was saved before.
				editor.putString("lastName", cardInfo.getName());
				editor.commit();
			}
		}
		// 保存头像图片
		saveImg(bitmap);
	}

	/**
	 * 保存图片
	 * 
	 * @param bitmap
	 */
	private void saveImg(Bitmap bitmap) {
		// {data/data/xx.xx.xx/files}
		if (bitmap != null) {
			try {
				// openFileOutput writes into getFilesDir(), the same sno.png path that show and
				// InfoThread check.
				FileOutputStream fos = context.openFileOutput(sno + ".png",
						context.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100/* 表示100%，不压缩 */,
						fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The URI list is static and
	 * synchronized, so it is shared by all listeners and lasts for the whole process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 500 ms fade, applied once per URI.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
