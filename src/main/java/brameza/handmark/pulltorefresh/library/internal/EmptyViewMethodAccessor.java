/*
 * Splits setting an empty view so a wrapper can override one call and still reach the other.
 */
package brameza.handmark.pulltorefresh.library.internal;

import android.view.View;

/** A list whose public setEmptyView goes to the wrapper, and whose internal one to the list itself. */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
