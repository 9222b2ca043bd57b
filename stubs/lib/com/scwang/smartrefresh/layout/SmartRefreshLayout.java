/*
 * Stand-in (stubs/) for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry
 * serves for the android.support line: a frame whose content, pulled down from its top, starts a
 * refresh that lasts until finishRefresh(). Only the members the SDK calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float PULL = 120;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean loadMore = true;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        // Only stores the flag, because this stub has no pull-up loading, which SmartRefreshLayout
        // offers.
        loadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Clears the flag at once; SmartRefreshLayout also animates its header closed.
        refreshing = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && getChildCount() > 0
                && !getChildAt(0).canScrollVertically(-1) && ev.getY() - downY > PULL) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh(this);
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
