/*
 * A single static hook that turns a touch-driven upward over-scroll into a startRefresh call.
 */
package brameza.handmark.pulltorefresh.library;

/** Turns a touch that over-scrolls the wrapped view past its top into a refresh. */
final class OverScrollHelper {

    static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                             boolean isTouchEvent) {
        // The move counts when scrollY + deltaY < 0; e.g. scrollY 0 with deltaY -5 gives -5 and
        // fires, but a non-touch fling never does.
        if (isTouchEvent && view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL
                && scrollY + deltaY < 0) {
            view.startRefresh();
        }
    }
}
