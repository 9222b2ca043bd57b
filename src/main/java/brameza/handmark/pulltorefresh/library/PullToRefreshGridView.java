/*
 * Supplies a GridView as the scrolling child of a pull-to-refresh container that is always pulled
 * vertically. The base class calls createRefreshableView, which chooses the grid class by API
 * level. From GINGERBREAD on, the grid forwards over-scroll to OverScrollHelper. Both grid classes
 * route setEmptyView through the outer container, which uses setEmptyViewInternal to reach the
 * grid's own method.
 */
package brameza.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import brameza.commerce.R;
import brameza.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase {

    /**
     * Hook called by the base class to build the inner view; it delegates to createGridView.
     */
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createGridView(context, attrs);
    }

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Final, unlike the expandable-list version, so subclasses cannot swap the grid type.
     */
    protected final GridView createGridView(Context context, AttributeSet attrs) {
        final GridView gv;
        // overScrollBy is only available from GINGERBREAD (API 9), so older devices get the grid
        // without the override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gv = new OverScrollGridView(context, attrs);
        } else {
            gv = new EmptyViewGridView(context, attrs);
        }
        // The app's own R.id.gridview id is used here rather than a framework id.
        gv.setId(R.id.gridview);
        return gv;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverScrollGridView extends EmptyViewGridView {

        public OverScrollGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // super runs first to keep the grid's default over-scroll and return value; the helper
            // then receives the arguments reordered as deltaX, scrollX, deltaY, scrollY.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverScrollHelper.overScrollBy(PullToRefreshGridView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            return returnValue;
        }
    }

    class EmptyViewGridView extends GridView implements EmptyViewMethodAccessor {

        public EmptyViewGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Hands empty-view handling to the container; setEmptyViewInternal is the path back to
         * GridView's method, which keeps the two calls from looping.
         */
        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
