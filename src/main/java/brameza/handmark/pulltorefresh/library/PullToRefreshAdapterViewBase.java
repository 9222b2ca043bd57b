/*
 * Forwards the adapter, the click listener and the empty view to the wrapped AbsListView. It also
 * tells PullToRefreshBase when a pull may start, by checking that the list is at its very top.
 */
package brameza.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import brameza.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/** A pull-to-refresh list or grid: adapter, item clicks and empty view go to the wrapped view. */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        // A wrapped view that implements EmptyViewMethodAccessor gets the empty view through
        // setEmptyViewInternal; any other view uses the standard AbsListView call.
        if (getRefreshableView() instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
        } else {
            getRefreshableView().setEmptyView(emptyView);
        }
    }

    @Override
    protected boolean isReadyForPull() {
        T view = getRefreshableView();
        View first = view.getChildAt(0);
        // Ready only when position 0 is the first visible item and its top has not scrolled above
        // the padding; e.g. with padding 8, a top of 8 is ready and a top of 3 is not. A list with
        // no children counts as ready.
        return view.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= view.getPaddingTop());
    }
}
