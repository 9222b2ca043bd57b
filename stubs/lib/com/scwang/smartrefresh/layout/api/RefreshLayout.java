/*
 * Stand-in (stubs/) for SmartRefreshLayout 1.x's RefreshLayout, which no registry serves for the
 * android.support line: only the members the SDK calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean isRefreshing();

    RefreshLayout finishRefresh();
}
