/*
 * Adds a hidden text header and watches touches: a downward drag that starts while the first row
 * is showing reveals the header, and releasing after more than PULL_DISTANCE pixels calls the
 * listener. Further pulls are ignored until onRefreshComplete, and every event still reaches
 * ListView, so ordinary scrolling is unchanged.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：在顶部下拉超过一定距离后松手，调用 OnRefreshListener.onRefresh()，
 * 刷新结束后由调用方执行 onRefreshComplete()
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Pixels of downward drag measured from touch-down: down at y 100 and release at y 250 is 150,
	 * which is enough to refresh.
	 */
	private static final int PULL_DISTANCE = 120;

	private OnRefreshListener refreshListener;
	private final TextView header;
	/**
	 * -1 means no pull is being tracked; any other value is the y of a touch-down made at the top.
	 */
	private float startY = -1;
	private boolean refreshing;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setText("下拉刷新");
		header.setVisibility(View.GONE);
		// Added as not selectable and with no data, so it occupies list position 0 but never acts
		// as an item.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * The listener's owner must call this when its work ends; until then refreshing stays true and
	 * pulls are ignored.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only if it starts while the first position, the header, is
			// visible.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !refreshing && ev.getY() - startY > 0) {
				header.setVisibility(View.VISIBLE);
				header.setText(ev.getY() - startY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && !refreshing) {
				// Without a listener a long pull only hides the header, and refreshing is never
				// set.
				if (ev.getY() - startY > PULL_DISTANCE && refreshListener != null) {
					refreshing = true;
					header.setText("正在刷新…");
					refreshListener.onRefresh();
				} else {
					header.setVisibility(View.GONE);
				}
			}
			// Reset on every release, so the next pull needs a new touch-down.
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
