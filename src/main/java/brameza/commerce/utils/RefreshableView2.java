/*
 * Adds a hidden TextView header at index 0, shows it when a pull completes and hides it again on
 * finishRefresh; its own listener type receives this subclass.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A pull-to-refresh container with a header that tells when it last refreshed. */
public class RefreshableView2 extends RefreshableView {

    public interface RefreshListener {
        void onRefresh(RefreshableView2 view);
    }

    /**
     * Separate from the parent's listener. onPulled is overridden to call only this one, so a
     * listener set through the parent's setter is never notified.
     */
    private RefreshListener listener;
    private final TextView header;

    public RefreshableView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setVisibility(View.GONE);
        addView(header, 0);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshText(String text) {
        header.setText(text);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * Callers must call this when the refresh is done, or the header stays visible.
     */
    public void finishRefresh() {
        header.setVisibility(View.GONE);
    }

    @Override
    protected void onPulled() {
        header.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }
}
