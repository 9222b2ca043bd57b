/*
 * Draws the text normally, then draws its layout again in a fixed highlight colour, clipped to the
 * share of the width that progress covers, so the colour appears to fill the text from one side.
 * setDirection and setProgress both invalidate, so every change repaints at once.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滑动标签：文字按 progress（0..1）从一侧染成高亮色，direction 0 从左、1 从右
 */
public class ColorTrackView extends TextView {

	private static final int CHANGE_COLOR = 0xFF1565C0;
	private int direction;
	private float progress;

	public ColorTrackView(Context context) {
		super(context);
	}

	public ColorTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDirection(int direction) {
		this.direction = direction;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The overlay is skipped at zero or negative progress and before a layout exists, because
		// the layout is drawn below.
		if (progress <= 0 || getLayout() == null) {
			return;
		}
		int width = getWidth();
		// progress 0.25 on a 200-pixel view gives split 50: direction 0 clips to x 0..50 and any
		// other direction to 150..200; values above 1 colour the whole text.
		int split = (int) (width * progress);
		canvas.save();
		if (direction == 0) {
			canvas.clipRect(0, 0, split, getHeight());
		} else {
			canvas.clipRect(width - split, 0, width, getHeight());
		}
		// Moves the origin to where TextView places its layout, so the coloured copy lines up with
		// the text beneath it.
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getPaint().setColor(CHANGE_COLOR);
		getLayout().draw(canvas);
		canvas.restore();
	}
}
