/*
 * Builds the wrapped view in the constructor and places it full size in a vertical LinearLayout.
 * onInterceptTouchEvent records where the finger went down and takes over the gesture once the
 * drag passes the threshold; onTouchEvent then starts the refresh on release. While refreshing is
 * true, further pulls are ignored, so callers must call onRefreshComplete when their work ends.
 */
package brameza.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view (made by createRefreshableView) and asks for a refresh when it is pulled
 * down from its top; onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Minimum downward drag, in the raw pixel units of MotionEvent.getY, measured from
     * ACTION_DOWN.
     */
    private static final int PULL_DISTANCE = 120;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This runs inside the base constructor, before any subclass field initializers, so
        // createRefreshableView must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** True when the wrapped view is scrolled to its top. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** Starts a refresh, as a pull from the top does. */
    void startRefresh() {
        // Together with onRefreshComplete, this guard makes onRefresh run once per refresh;
        // DISABLED mode blocks both pulls and over-scrolls.
        if (mode == Mode.DISABLED || refreshing) {
            return;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private boolean pulled(MotionEvent event) {
        // e.g. a finger down at y 100 and now at 230 gives 130 > 120, which is a pull; at 220 the
        // distance is exactly 120 and does not count.
        return mode != Mode.DISABLED && isReadyForPull() && event.getY() - downY > PULL_DISTANCE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN leaves the gesture with the child. downY is shared with
        // onTouchEvent's later check.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && pulled(event)) {
            startRefresh();
        }
        // Always returns true, so once this view has the gesture it keeps the rest of it.
        return true;
    }
}
