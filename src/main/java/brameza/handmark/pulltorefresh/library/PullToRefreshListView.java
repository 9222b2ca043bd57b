/*
 * Supplies the vertical ListView that the pull-to-refresh base wraps, with a fixed text row placed
 * ahead of whatever adapter is set later.
 */
package brameza.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import brameza.commerce.R;

/** A pull-to-refresh ListView; its pull hint is the list's header row, so items start at position 1. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        TextView hint = new TextView(context);
        hint.setText(R.string.pull_to_refresh);
        // Passing null data and false for isSelectable keeps the hint row from being clicked or
        // selected. Adding it here puts it in place before any adapter is set.
        lv.addHeaderView(hint, null, false);
        // android.R.id.list is the id that ListActivity and ListFragment look up.
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
