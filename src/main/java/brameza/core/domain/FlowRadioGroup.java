/*
 * Lays radio buttons out left to right and moves to a new row when the next one would pass the
 * available width. onMeasure and onLayout repeat the same wrapping walk, so they must change
 * together or the measured height will not match where the buttons land.
 */
package brameza.core.domain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 自动换行的 RadioGroup：按钮排满一行后接着排下一行
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test keeps an over-wide child alone on its row instead of leaving an empty
			// one; e.g. width 300 with three 120-wide buttons gives x 120, then 240, and the third
			// wraps since 360 > 300.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// The width is always the full spec size; the height is the sum of the row heights,
		// limited by the parent.
		setMeasuredDimension(maxWidth, resolveSize(y + rowHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l;
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Uses the sizes from onMeasure with r - l as the width, so rows break where they were
			// measured only when the two widths agree.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
