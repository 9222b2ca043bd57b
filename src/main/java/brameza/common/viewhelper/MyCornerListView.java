/*
 * Makes the list report the full height of all its rows, so the enclosing container scrolls it
 * instead of the list scrolling itself.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的分组列表：按全部子项的高度显示，不自己滚动
 */
public class MyCornerListView extends ListView {

	public MyCornerListView(Context context) {
		super(context);
	}

	public MyCornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets every row be measured; the value is shifted right by
		// two because MeasureSpec keeps the mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
