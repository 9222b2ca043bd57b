/*
 * Stretches the image given to setImageView when the user drags down while the view is scrolled to
 * its top, growing it by half the drag distance, and restores its original height on release or
 * cancel. With no image set, every touch goes straight to ScrollView.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 顶部带图片的滚动页：在顶部继续下拉时图片随之拉高，松手后恢复
 */
public class ScrollListView extends ScrollView {

	private ImageView imageView;
	private int imageHeight;
	private float startY = -1;

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0) {
					// The base height and start point come from the first move seen at the top,
					// not from the touch-down.
					if (startY < 0) {
						startY = ev.getY();
						imageHeight = imageView.getHeight();
					}
					float distance = ev.getY() - startY;
					if (distance > 0) {
						// With a base height of 300 pixels, a 100-pixel drag sets the height to
						// 350.
						setImageHeight(imageHeight + (int) (distance / 2));
						// Returning true consumes the move, so ScrollView does not scroll at the
						// same time.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The image is restored only if a stretch began, and startY is cleared for the
				// next drag.
				if (startY >= 0) {
					setImageHeight(imageHeight);
					startY = -1;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = height;
		imageView.setLayoutParams(params);
	}
}
