package brameza.common.utils;

import android.view.View;

/**
 * 这个类用于设置控件（如view等）的可见性，在Android原生状态下这些函数都有，但是很多时候写需要写很多次，很麻烦。
 * 并且获取常量值等操作不好记忆，此工具应运而生。
 * 谨记每次写同样的代码时就需要考虑是否把常用代码抽取了。
 */
public class VisibilityUtil {
	/**
	 * 设置控件可见
	 * @param v 手机上可见的控件
	 */
	public static void setVisibility(View v){
		// Makes the view VISIBLE.
		v.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置控件不可见
	 * @param v 手机上可见的控件
	 */
	public static void setInvisibility(View v){
		// Uses GONE, so the view also gives up its layout space rather than just being hidden.
		v.setVisibility(View.GONE);
	}
}
