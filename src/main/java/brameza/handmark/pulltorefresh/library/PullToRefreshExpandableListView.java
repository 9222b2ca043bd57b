/*
 * Supplies an ExpandableListView as the scrolling child of a pull-to-refresh container that is
 * always pulled vertically. The base class calls createRefreshableView, which picks a list class
 * by API level. From GINGERBREAD on, the list also reports over-scroll to OverScrollHelper; before
 * that a plain list is used. Both list classes send setEmptyView to the outer container, which can
 * call setEmptyViewInternal to reach the list's own method.
 */
package brameza.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import brameza.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase {

    /**
     * Hook called by the base class to build the inner view; it delegates to createListView.
     */
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Protected and not final, so a subclass can return its own ExpandableListView.
     */
    protected ExpandableListView createListView(Context context, AttributeSet attrs) {
        final ExpandableListView lv;
        // overScrollBy exists on views only from GINGERBREAD (API 9), so older devices get the
        // list without the over-scroll override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new OverScrollExpandableListView(context, attrs);
        } else {
            lv = new EmptyViewExpandableListView(context, attrs);
        }
        // Giving the list android.R.id.list makes it findable under the standard list id.
        lv.setId(android.R.id.list);
        return lv;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverScrollExpandableListView extends EmptyViewExpandableListView {

        public OverScrollExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // super runs first so the list keeps its normal over-scroll behaviour and result; the
            // helper then receives the deltas and positions reordered as deltaX, scrollX, deltaY,
            // scrollY.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverScrollHelper.overScrollBy(PullToRefreshExpandableListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            return returnValue;
        }
    }

    class EmptyViewExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {

        public EmptyViewExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Sends empty-view requests to the container; setEmptyViewInternal below is the way back
         * to ExpandableListView's own method, so the two calls do not loop.
         */
        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshExpandableListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
