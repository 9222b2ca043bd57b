/*
 * Resizes views and compound drawables so layouts drawn for a 1080x1920 reference screen scale to
 * the device. Each public method reads the default display's pixel size and divides the reference
 * size by it to get horizontal and vertical scale factors. It then divides the given reference
 * dimensions by the chosen factor. View methods apply the result as LayoutParams of the parent
 * type named by a string. Drawable methods set the drawable's bounds and hand it to setImg or
 * setImgLeftAndRight, which attach it to a TextView-derived view.
 */
package brameza.common.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 适应界面工具
 * @Description 根据基准图的尺寸按比例适配手机屏幕
 * @ClassName AdaptViewUitl
 */
public class AdaptViewUitl {

	/**
	 * 基准图的尺寸
	 */
	private static float WIDTH = 1080f;
	/**
	 * With WIDTH, the pixel size of the reference design; a screen 720 wide gives scaleX = 1080 /
	 * 720 = 1.5, so a 300-pixel reference width becomes 200.
	 */
	private static float HEIGHT = 1920f;

	/**
	 * 
	 * @Description 适配大图，即宽度占满手机的，高度等比例缩放，自定义的图片
	 * @param @param activity
	 * @param @param view
	 * @param @param imageWidth
	 * @param @param imageHeight
	 * @return void
	 */
	public static void AdaptHugeView(Activity activity, View view,
			float imageWidth, float imageHeight, String layout) {
		// Metrics are read on every call, so the current orientation of the default display is
		// used.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int px_width = metric.widthPixels;
		int px_height = metric.heightPixels;

		float scaleX = (WIDTH / px_width);
		float scaleY = (HEIGHT / px_height);

		int image_width = 0;
		int image_height = 0;
		// Portrait keeps the image's aspect ratio at full screen width: on a 720-wide screen a
		// 1080x540 image gives 720 / 2 = 360. Landscape scales the height by the screen-height
		// ratio alone.
		if (px_height > px_width)// 竖版手机，按基准图宽度缩放
		{
			image_width = (int) (imageWidth / scaleX);
			image_height = (int) (px_width / (imageWidth / imageHeight));
		} else {
			image_height = (int) (imageHeight / scaleY);
		}

		// Only LinearLayout and FrameLayout, matched ignoring case, get new params, with width
		// filling the parent; any other name leaves the view as it is.
		if (layout.equalsIgnoreCase("LinearLayout")) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, image_height);
			view.setLayoutParams(lp);
		} else if (layout.equalsIgnoreCase("FrameLayout")) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, image_height);
			view.setLayoutParams(lp);
		} else if (layout.equalsIgnoreCase("RelativeLayout")) {

		}

	}

	/**
	 * 
	 * @Description 适配小图，即宽度或高度不满手屏幕的，高度等比例缩放，自定义的图片
	 * @param @param activity
	 * @param @param view
	 * @param @param imageWidth 基准图尺寸
	 * @param @param imageHeight
	 * @return void
	 */
	public static void AdaptSmallView(Activity activity, View view,
			float imageWidth, float imageHeight, String layout) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int px_width = metric.widthPixels;
		int px_height = metric.heightPixels;

		float scaleX = (WIDTH / px_width);
		float scaleY = (HEIGHT / px_height);

		int image_width = 0;
		int image_height = 0;

		// Picks the larger factor, the axis that shrinks more, so the result fits both ways at the
		// same aspect ratio. On 720x1440, scaleX 1.5 beats scaleY 1.333, so a 300x200 image
		// becomes 200 by 133.
		if (scaleX > scaleY) {
			image_width = (int) (imageWidth / scaleX);
			image_height = (int) (image_width / (imageWidth / imageHeight));
		} else {
			image_height = (int) (imageHeight / scaleY);
			image_width = (int) (image_height / (imageHeight / imageWidth));
		}

		// Here all three layout names get explicit width and height; other names leave the view
		// unchanged.
		if (layout.equalsIgnoreCase("LinearLayout")) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					image_width, image_height);
			view.setLayoutParams(lp);
		} else if (layout.equalsIgnoreCase("FrameLayout")) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					image_width, image_height);
			view.setLayoutParams(lp);
		} else if (layout.equalsIgnoreCase("RelativeLayout")) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					image_width, image_height);
			view.setLayoutParams(lp);
		}
	}

	/**
	 * 按屏幕高度比例适配图片高度，图片占满宽度
	 * @param activity
	 * @param view 要适配的view
	 * @param imgHeight 图片高度
	 * @param layout 布局(LinearLayout、FrameLayout、RelativeLayout)
	 */
	public static void AdaptSpecialView(Activity activity, View view,
			float imgHeight, String layout) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int px_width = metric.widthPixels;
		int px_height = metric.heightPixels;
		// Only the height is scaled, by screen height against 1920: on a 1280-high screen a
		// 300-pixel height becomes 200. Width fills the parent, and only LinearLayout and
		// FrameLayout get new params.
		float scaleY = (HEIGHT / px_height);
			int afterHeight = (int) (imgHeight / scaleY);
		if (layout.equalsIgnoreCase("LinearLayout")) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, afterHeight);
			view.setLayoutParams(lp);
		} else if (layout.equalsIgnoreCase("FrameLayout")) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, afterHeight);
			view.setLayoutParams(lp);
		} else if (layout.equalsIgnoreCase("RelativeLayout")) {

		}

	}
	/**
	 * 
	 * @Description 根据屏幕大小，等比例缩放设置合适的图片大小，这个实用于添加到view的背景图片（Drawable形式的）
	 * @param @param activity 
	 * @param @param imgId 资源Id
	 * @param @param orientation 图片位置（左(1)上(2)右(3)下(4)）
	 * @param @param view
	 * @param @param width 基准图尺寸
	 * @param @param height
	 * @return void
	 */
	public static void AdaptDrawableImg(Activity activity, int imgResourceId,
			int orientation, View view, float width, float height) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int px_width = metric.widthPixels;
		int px_height = metric.heightPixels;

		// Same reference size as WIDTH and HEIGHT, written out as literals.
		float scaleX = (float) (1080.0 / px_width);
		float scaleY = (1920.0f / px_height);

		int image_width = 0;
		int image_height = 0;
		// Portrait scales the width and derives the height from the aspect ratio; landscape scales
		// the height and derives the width.
		if (px_height > px_width)// 竖版手机，按基准图宽度缩放
		{
			image_width = (int) (width / scaleX);
			image_height = (int) (image_width / (width / height));
		} else {
			image_height = (int) (height / scaleY);
			image_width = (int) (image_height / (height / width));
		}

		Drawable drawable = activity.getResources().getDrawable(imgResourceId);

		// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
		// not its intrinsic size.
		drawable.setBounds(0, 0, image_width, image_height);// 第一0是距左边距离，第二0是距上边距离，后两个分别是宽高
		// Orientation 1 to 4 puts the drawable left, top, right or bottom; any other value changes
		// nothing.
		setImg(orientation, view, drawable);
	}
	/**
	 * 适配TextView两边有固定大小图标的图片
	 * @param activity
	 * @param view
	 * @param imgResourceIdLeft 左边图片资源Id
	 * @param widthLeft
	 * @param heightLeft
	 * @param imgResourceIdRight 右边图片资源Id
	 * @param widthRight
	 * @param heightRight
	 */
	public static void AdaptLeftAndRightDrawableImg(Activity activity,View view,int imgResourceIdLeft,
			float widthLeft, float heightLeft, int imgResourceIdRight, 
			float widthRight,float heightRight){
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int px_width = metric.widthPixels;
		int px_height = metric.heightPixels;

		float scaleX = (float) (1080.0 / px_width);
		float scaleY = (1920.0f / px_height);

		int imgWidthLeft = 0;
		int imgHeightLeft = 0;
		int imgWidthRight = 0;
		int imgHeighRight = 0;
		// Each icon is scaled on its own with the same rule as AdaptDrawableImg, so the two can
		// end up different sizes.
		if (px_height > px_width)// 竖版手机，按基准图宽度缩放
		{
			imgWidthLeft = (int) (widthLeft / scaleX);
			imgHeightLeft = (int) (imgWidthLeft / (widthLeft / heightLeft));
			
			imgWidthRight = (int) (widthRight/scaleX);
			imgHeighRight = (int) (imgWidthRight/(widthRight/heightRight));
		} else {
			imgHeightLeft = (int) (heightLeft / scaleY);
			imgWidthLeft = (int) (imgHeightLeft / (heightLeft / widthLeft));
			
			imgHeighRight = (int) (heightRight / scaleY);
			imgWidthRight = (int) (imgHeighRight / (heightRight / widthRight));
		}

		Drawable drawableLeft = activity.getResources().getDrawable(imgResourceIdLeft);

		drawableLeft.setBounds(0, 0, imgWidthLeft, imgHeightLeft);// 第一0是距左边距离，第二0是距上边距离，后两个分别是宽高
		
		Drawable drawableRight = activity.getResources().getDrawable(imgResourceIdRight);

		drawableRight.setBounds(0, 0, imgWidthRight, imgHeighRight);// 第一0是距左边距离，第二0是距上边距离，后两个分别是宽高

		setImgLeftAndRight(view,drawableLeft,drawableRight);
		
	}
	
	private static void setImgLeftAndRight(View view,Drawable drawablel,Drawable drawabler){
			// Subclasses are tested before TextView, but every branch makes the same call with top
			// and bottom set to null, so drawables already on those sides are removed. Views that
			// are not TextViews are left unchanged.
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(drawablel, null, drawabler, null);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(drawablel, null, drawabler, null);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(drawablel, null, drawabler, null);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(drawablel, null, drawabler, null);
			}
	}
	private static void setImg(int orientation, View view, Drawable drawable) {
		// Each case sets one side and passes null for the other three, so compound drawables
		// already on those sides are removed.
		switch (orientation) {

		case 1:// left
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(drawable, null, null, null);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(drawable, null, null, null);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(drawable, null, null, null);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(drawable, null, null, null);
			}
			break;
		case 2:// top
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(null, drawable, null, null);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(null, drawable, null, null);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(null, drawable, null, null);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(null, drawable, null, null);
			}
			break;
		case 3:// right
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(null, null, drawable, null);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(null, null, drawable, null);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(null, null, drawable, null);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(null, null, drawable, null);
			}
			break;
		case 4:// bottom
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(null, null, null, drawable);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(null, null, null, drawable);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(null, null, null, drawable);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(null, null, null, drawable);
			}
			break;
		default:
			break;
		}
	}
}
