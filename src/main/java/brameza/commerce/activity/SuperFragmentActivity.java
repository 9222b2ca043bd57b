/*
 * Serves as a shared base for fragment screens, handling the window setup, header sizing, the
 * banner carousel and access to app-wide values. onCreate applies the orientation, registers the
 * activity with MyActivityManager, paints the background and records the screen size in
 * px_width/px_height. adapterView looks up header and banner views in the subclass's layout and
 * sizes them. It must run before iniautoimage, which fills the viewFlipper it assigns with banner
 * images and wires swipe gestures. The remaining helpers read the user, token and school code from
 * MyApplication, swap fragments, and show or dismiss the progress dialog with id 1.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.commerce.fragment.SuperFragment;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.FunctionIBDialog;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PersistInfo;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.MyActivityManager;
import brameza.common.utils.ScreenSizeUtil;
import brameza.core.domain.BannerPic;
import brameza.core.domain.CardInfo;
import brameza.core.domain.SystemUser;

@SuppressWarnings("unused")
public class SuperFragmentActivity extends FragmentActivity {

	/**
	 * Holds the progress dialog built by onCreateDialog for id 1; dialogDismiss checks it before
	 * dismissing.
	 */
	protected Dialog dialog = null;
	/* 屏幕分辨率 */
	protected int px_width, px_height;
	protected MyApplication myApplication;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private ImageView iv_title;
	private ImageLoader imageLoader;

	private ImageView iv_icon;
	private DisplayImageOptions options;
	private ViewFlipper viewFlipper;
	private Animation leftInAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;
	private Animation leftOutAnimation;
	private GestureDetector detector;
	private String logs = "bbbbbbbugggggg";
	private LinearLayout ll_header_main_imgbg;
	private LinearLayout hide_click;
	private ImageView hide;
	private FrameLayout fl_header_titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApplication = (MyApplication) getApplication();
		// The orientation is applied before super.onCreate, so the first layout pass already uses
		// it.
		Util.setOrientation(this, myApplication);
		super.onCreate(savedInstanceState);
		// 加入list
		MyActivityManager.getInstance().addActivity(this);
		View view = this.getWindow().getDecorView();
		view.setBackgroundColor(Color.parseColor("#f4f4f4"));
		// Index 0 of the returned array is the width and index 1 is the height, in pixels.
		int[] px_wh = ScreenSizeUtil.getScreenSize(this);
		px_width = px_wh[0];
		px_height = px_wh[1];

	}

	/**
	 * 选取菜单
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Dispatches on the item's order rather than its id. Order 0 opens MainFragmentActivity, 1
		// asks to quit and 2 hands off to FunctionIBDialog; any other order goes straight to
		// super.
		switch (item.getOrder()) {
		case 0:
			Intent intent = new Intent(SuperFragmentActivity.this,
					MainFragmentActivity.class);
			startActivity(intent);
			break;
		case 1:
			isExit();
			break;
		case 2:
			FunctionIBDialog.myMenuIntent(SuperFragmentActivity.this);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Shows a quit confirmation. Confirming closes every activity tracked by MyActivityManager and
	 * then ends the process; cancelling only closes the dialog.
	 */
	public void isExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示信息");
		builder.setMessage("确认退出吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyActivityManager.getInstance().exit();
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		builder.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 builds a new cancelable MyProgresss; for any other id the method returns
		// whatever dialog was last stored, which may be null.
		switch (id) {
		case 1:
			MyProgresss myDialog = new MyProgresss(getThisContext());
			myDialog.setCancelable(true);
			dialog = myDialog;
			break;
		}
		return dialog;
	}

	/**
	 * When this activity is hosted inside a parent activity, the dialog is attached to the parent
	 * so it shows in the parent's window.
	 */
	private Activity getThisContext() {
		if (getParent() != null) {
			return getParent();
		} else {
			return this;
		}
	}

	/**
	 * dismissDialog throws if no dialog with that id was ever shown, so it is only called when the
	 * stored dialog exists and is visible.
	 */
	protected void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dismissDialog(1);
		}
	}

	/**
	 * 适应
	 */
	protected void adapterView(boolean isAdaptMore) {
		// These views come from the subclass's layout, so setContentView must already have run.
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		fl_header_titlebar = (FrameLayout) findViewById(R.id.fl_header_titlebar);
		GetResId resid = new GetResId(SuperFragmentActivity.this);
		// The header colour comes from a colour resource whose name GetResId builds from the
		// school code and "head_back".
		fl_header_titlebar.setBackgroundColor(getResources().getColor(
				resid.getResColorIdFromStr(GetSchoolCode(), "head_back")));

		ll_header_main_imgbg = (LinearLayout) findViewById(R.id.ll_header_main_image);
		iv_icon = (ImageView) findViewById(R.id.iv_header_main_icon);
		// If the layout lacks the banner or hide views, the exception is swallowed so the title,
		// back and type buttons below still get sized.
		try {
			// School code "zju" gets a 1080x350 banner base size; every other school gets
			// 1080x500.
			if (GetSchoolCode().equalsIgnoreCase("zju")) {
				viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
				AdaptViewUitl.AdaptHugeView(this, viewFlipper, 1080, 350,
						"framelayout");

			} else {
				viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
				AdaptViewUitl.AdaptHugeView(this, viewFlipper, 1080, 500,
						"framelayout");
			}

			hide = (ImageView) findViewById(R.id.hide);
			hide_click = (LinearLayout) findViewById(R.id.hide_click);
			hide_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the banner block and swaps the arrow drawable to match: hide_up when
					// collapsed, hide_down when shown.
					if (ll_header_main_imgbg.getVisibility() == View.VISIBLE) {
						ll_header_main_imgbg.setVisibility(View.GONE);
						hide.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.hide_up));
					} else {
						ll_header_main_imgbg.setVisibility(View.VISIBLE);
						hide.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.hide_down));
					}
				}
			});
			AdaptViewUitl.AdaptHugeView(this, ll_header_main_imgbg, 1080, 500,
					"LinearLayout");
			AdaptViewUitl.AdaptSmallView(this, iv_icon,
					Const.basicinfo_userphone_with,
					Const.basicinfo_userphone_height, "LinearLayout");
			AdaptViewUitl.AdaptSmallView(this, hide, 76, 76, "LinearLayout");
		} catch (Exception e) {

		}
		AdaptViewUitl.AdaptSpecialView(this, iv_title, 150, "LinearLayout");
		AdaptViewUitl
				.AdaptSmallView(this, ib_back, 76, 55, "LinearLayout");
		AdaptViewUitl
				.AdaptSmallView(this, ib_type, 66, 67, "LinearLayout");
	}

	/**
	 * The arguments are attached before the replace. commitAllowingStateLoss does not throw after
	 * onSaveInstanceState, but the change can then be lost when state is restored.
	 */
	protected void pullFragment(int container, SuperFragment fragment,
			Bundle args) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragment.setArguments(args);
		ft.replace(container, fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Returns null when nothing is stored under "systemUser".
	 */
	protected SystemUser GetUser() {
		Object object = ((MyApplication) getApplication()).get("systemUser");
		SystemUser sysUser = null;
		if (object != null) {
			sysUser = (SystemUser) object;
		}
		return sysUser;
	}

	/**
	 * Returns null when no user is stored, which turns into a "null" file name or key in
	 * showCardInfo.
	 */
	protected String GetSno() {
		SystemUser mUser = GetUser();
		if (mUser != null) {
			return mUser.Sno;
		} else {
			return null;
		}
	}

	/**
	 * 获取学校编号
	 * 
	 * @return
	 */
	protected String GetSchoolCode() {
		// Returns "" instead of null, so callers such as adapterView can call String methods on
		// the result without a null check.
		if (MyApplication.schoolInfo != null) {
			return MyApplication.schoolInfo.getSchoolCode();
		} else {
			return "";
		}
	}

	/**
	 * The session token lives in the application store under "iPlanetDirectoryPro"; the method
	 * returns "" when it is absent.
	 */
	public String GetToken() {
		return getAppInfo("iPlanetDirectoryPro");
	}

	/**
	 * Converts the stored value with toString and falls back to "" when the key is missing.
	 */
	protected String getAppInfo(String key) {
		Object object = getAppValue(key);
		if (object != null) {
			return object.toString();
		} else {
			return "";
		}
	}

	protected Object getAppValue(String key) {
		Object object = ((MyApplication) getApplication()).get(key);
		return object;
	}

	public String GetServerUrl() {
		return MyApplication.getBaseURL();
	}

	@SuppressWarnings("deprecation")
	public void iniautoimage() {
		// Banner entries come from the application store. When none are stored, a single default
		// entry with a drawable URI is used so the carousel still has one child.
		Object objBp = myApplication.get("BannerPic");
		List<BannerPic> bannerlis;
		if (objBp == null) {
			bannerlis = new ArrayList<BannerPic>();
			BannerPic defultpic = new BannerPic();
			defultpic.setPicPath("drawable://2130837575");
			bannerlis.add(defultpic);

		} else {
			bannerlis = (List<BannerPic>) objBp;
		}
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Every slide uses RGB_565 bitmaps scaled exactly and is cached in memory and on disk. The
		// banner drawable appears while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.banner)
				.showImageForEmptyUri(R.drawable.banner)
				.showImageOnFail(R.drawable.banner).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageView image[] = new ImageView[bannerlis.size()];
		detector = new GestureDetector(new myGesture());
		// Clearing the flipper first keeps repeated calls from stacking duplicate slides.
		viewFlipper.removeAllViews();
		for (int i = 0; i < image.length; i++) {
			image[i] = new ImageView(this);
			image[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewFlipper.addView(image[i]);
			// Each picture path is appended to the base URL before loading.
			imageLoader.displayImage(MyApplication.getBaseURL()
					+ bannerlis.get(i).getPicPath(), image[i], options);
		}
		// Flipping is stopped before the animations and interval are set up again.
		if (viewFlipper.isFlipping()) {
			viewFlipper.stopFlipping();
		}
		// Animations and auto-flipping are set only for two or more slides; a single image stays
		// static.
		if (viewFlipper.getChildCount() > 1) {
			leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
			// The forward pair is left_in with right_out, and the backward pair is right_in with
			// left_out.
			leftOutAnimation = AnimationUtils.loadAnimation(this,
					R.anim.right_out);
			rightInAnimation = AnimationUtils.loadAnimation(this,
					R.anim.right_in);
			rightOutAnimation = AnimationUtils.loadAnimation(this,
					R.anim.left_out);
			viewFlipper.setInAnimation(leftInAnimation);
			viewFlipper.setOutAnimation(leftOutAnimation);
			viewFlipper.setAutoStart(true);
			// Slides advance every 3000 ms.
			viewFlipper.setFlipInterval(3000);
			// 开始轮播
			if (viewFlipper.isAutoStart() && !viewFlipper.isFlipping()) {
				viewFlipper.startFlipping();
			}
		}

		// Every touch goes to the gesture detector, and its result decides whether the event is
		// consumed.
		viewFlipper.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		// Setting a click listener makes the flipper clickable, so its own touch handling claims
		// the down event. The later move and up events then keep reaching the touch listener for
		// fling detection.
		viewFlipper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Treats a fling as a swipe when it travels more than 20 px horizontally with any nonzero
	 * horizontal speed.
	 */
	private class myGesture extends GestureDetector.SimpleOnGestureListener {
		// 平峰移动距离
		final int FLIP_DISTANCE = 20;
		private int verticalMinDistance = FLIP_DISTANCE;
		private int minVelocity = 0; // 移动速度

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		/**
		 * A fling from x=300 to x=250 gives 300-250=50, which is over 20, so the next slide shows
		 * with the forward animations. From 250 to 300 the previous slide shows with the backward
		 * animations.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 向左滑动
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity
					&& viewFlipper.getChildCount() > 1) {

				viewFlipper.setInAnimation(leftInAnimation);
				viewFlipper.setOutAnimation(leftOutAnimation);
				viewFlipper.showNext();
			}
			// 向右滑动，中间用了绝对值
			else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity
					&& viewFlipper.getChildCount() > 1) {
				viewFlipper.setInAnimation(rightInAnimation);
				viewFlipper.setOutAnimation(rightOutAnimation);
				viewFlipper.showPrevious();
			}
			// The forward pair is restored after every fling so automatic flipping keeps sliding
			// the same way.
			viewFlipper.setInAnimation(leftInAnimation);
			viewFlipper.setOutAnimation(leftOutAnimation);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/************************** 显示用户名、余额等信息 *******************************/
	protected void showCardInfo(LinearLayout ll_myinfos, ImageView iv_icon,
			TextView tv_name, TextView tv_balance, TextView tv_state) {
		// Card info is cached in the application under the student number. When it is present, the
		// info row is shown and PersistInfo fills in the views; otherwise locally saved values are
		// used.
		try {
			final Object obj = myApplication.get(GetSno());
			if (obj != null) {
				ll_myinfos.setVisibility(View.VISIBLE);
				PersistInfo persistInfo = new PersistInfo(
						SuperFragmentActivity.this, GetSno(), GetServerUrl(),
						GetToken());
				CardInfo cardInfo = (CardInfo) obj;
				persistInfo.show(cardInfo, iv_icon, tv_name, tv_balance,
						tv_state, null, null);
			} else {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"userName", MODE_PRIVATE);
				// The last login name comes from the "userName" preferences under "lastName" and
				// is applied only when it is non-empty.
				String UserName = sharedPreferences.getString("lastName", "");
				if (!TextUtils.isEmpty(UserName)) {
					tv_name.setText(UserName);
				}
				// The avatar is read from "<student number>.png" in internal storage; the headimg2
				// drawable is used when that file is missing.
				File imgFile = new File(getFilesDir().getAbsolutePath() + "/"
						+ GetSno() + ".png");
				if (imgFile.exists()) {
					Bitmap bitmap = BitmapFactory
							.decodeFile(imgFile.getAbsolutePath());
					iv_icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} else {
					iv_icon.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.headimg2));
				}
			}
		} catch (Exception e) {
			// Any failure, such as a cached value of the wrong type, is printed and otherwise
			// ignored.
			e.printStackTrace();
		}
	}

}
