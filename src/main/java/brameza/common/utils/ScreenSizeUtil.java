/*
 * Returns the default display's pixel size as {width, height}, once from DisplayMetrics and once
 * from Display's width and height getters; both methods cast the Context to Activity.
 */
package brameza.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenSizeUtil {
	/**
	 * 获取手机屏幕大小（注:是屏幕大小不是window大小,两者不同）
	 * @param context
	 * @return 返回的是两个值的数组（宽度和高度）
	 */
	public static int[] getScreenSize(Context context){
		// The context must be an Activity, or the cast throws ClassCastException.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		int px_width = metric.widthPixels;
		int px_height = metric.heightPixels;
		return new int[]{px_width,px_height};
	}

	/**
	 * 获取手机的窗口大小
	 * @param context
	 * @return
	 */
	public static int[] getWindowSize(Context context){
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		int windowWidth = display.getWidth();
		int windowHeight = display.getHeight();
		return new int[]{windowWidth,windowHeight};
	}
}
