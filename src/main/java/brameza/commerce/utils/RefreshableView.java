/*
 * Vertical LinearLayout that tracks a pull gesture. On down it records y; once a move goes more
 * than PULL_DISTANCE below that point it takes over the gesture, and a lift past the same distance
 * calls onPulled, which notifies the listener.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** A container that asks for a refresh when pulled down. */
public class RefreshableView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    /**
     * The distance is in raw pixels, not dp, so the pull needed is physically shorter on denser
     * screens.
     */
    private static final int PULL_DISTANCE = 120;
    private RefreshListener listener;
    private float downY;
    protected boolean refreshEnabled = true;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && refreshEnabled
                && event.getY() - downY > PULL_DISTANCE) {
            // Returning true hands the rest of the gesture to onTouchEvent and takes it away from
            // the child.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && refreshEnabled && event.getY() - downY > PULL_DISTANCE) {
            onPulled();
        }
        // Always returns true, so once events reach here this view consumes the whole gesture.
        return true;
    }

    protected void onPulled() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }
}
