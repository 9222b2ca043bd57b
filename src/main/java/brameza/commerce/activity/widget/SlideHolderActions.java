/*
 * Helpers for SlideHolder. SlideAnimation moves holder.offset from one value to another and asks
 * for a new layout on every frame, and the two animation listeners hand the end of an open or
 * close to SlideHolder's static finish methods. The finished actions set slideState to open or
 * closed and redraw, while the pending actions call open() or close() when they run later. All of
 * them touch SlideHolder's fields directly.
 */
package brameza.commerce.activity.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * SlideHolder 的动画与延后动作：动画逐帧移动内容的偏移量，结束后记下打开或关闭状态；
 * 视图还没有大小时，open()/close() 排队到下一次布局再执行
 */
interface OnSlideListener {
}

class SlideAnimation extends Animation {

	private final SlideHolder holder;
	private final int from;
	private final int to;

	SlideAnimation(SlideHolder holder, int from, int to) {
		this.holder = holder;
		this.from = from;
		this.to = to;
		// The duration is the distance in milliseconds, with a floor of 100: sliding from 0 to 300
		// takes 300 ms, from 0 to 40 takes 100 ms, and from 300 back to 0 takes 300 ms.
		setDuration(Math.max(100, Math.abs(to - from)));
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The offset moves linearly with the interpolated time: halfway through a slide from 0 to
		// 300 it is 150, and the cast drops any fraction.
		holder.offset = (int) (from + (to - from) * interpolatedTime);
		holder.requestLayout();
	}
}

class OpenAnimationListener implements Animation.AnimationListener {

	private final SlideHolder holder;

	OpenAnimationListener(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		SlideHolder.onOpenFinished(holder);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

class CloseAnimationListener implements Animation.AnimationListener {

	private final SlideHolder holder;

	CloseAnimationListener(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		SlideHolder.onCloseFinished(holder);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

class OpenFinishedAction implements Runnable {

	private final SlideHolder holder;

	OpenFinishedAction(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.slideState = SlideHolder.STATE_OPEN;
		holder.invalidate();
	}
}

class CloseFinishedAction implements Runnable {

	private final SlideHolder holder;

	CloseFinishedAction(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.slideState = SlideHolder.STATE_CLOSED;
		holder.invalidate();
	}
}

class PendingOpenAction implements Runnable {

	private final SlideHolder holder;

	PendingOpenAction(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.open();
	}
}

class PendingCloseAction implements Runnable {

	private final SlideHolder holder;

	PendingCloseAction(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.close();
	}
}
