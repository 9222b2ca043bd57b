/*
 * Builds a row holding a star icon followed by a text view in which links become clickable. It
 * returns null for null or empty text, so callers must check the result before adding it to a
 * layout.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import brameza.commerce.R;

/**
 * 提示信息视图工具类
 */

public class PromptHelper {
	/**
	 * 生成带星号图标的提示视图，文本中的链接可点击
	 * 
	 * @param promps
	 * @param context
	 */
	public static View AddPrompts(String promps, Context context) {
		LinearLayout layout = null;
		if (!TextUtils.isEmpty(promps)) {
			// 换算dip为像素
			int dip_8 = Util.dip2px(context, 8f);
			// -2 and -1 are WRAP_CONTENT and MATCH_PARENT. The star gets an 8 dp top margin,
			// converted to pixels, and a 1 px right margin.
			LayoutParams starspar = new LayoutParams(-2, -2);
			starspar.setMargins(0, dip_8, 1, 0);
			layout = new LinearLayout(context);
			LayoutParams params = new LayoutParams(-1, -2);
			layout.setLayoutParams(params);
			ImageView stars = new ImageView(context);
			stars.setLayoutParams(starspar);
			stars.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.star));
			TextView prompt = new TextView(context);
			prompt.setAutoLinkMask(Linkify.ALL);
			prompt.setTextColor(context.getResources().getColor(
					R.color.tv_light_color));
			prompt.setText(promps);
			layout.addView(stars);
			layout.addView(prompt);
		}
		return layout;
	}
}
