/*
 * A FrameLayout that slides its second child, the content, sideways to uncover its first child,
 * the menu. The menu sits at the left edge when slideDirection is 1 and at the right edge
 * otherwise. A drag past a threshold, or a call to open or close, runs prepareSlide: it snapshots
 * the content into a bitmap and sets STATE_ANIMATING. While in that state, dispatchDraw paints the
 * exposed strip of the menu plus the snapshot shifted by offset. When a drag ends or leaves range,
 * settle picks the nearer end and starts a SlideAnimation with the open or close listener.
 * onLayout places both children from slideState and offset, then runs open or close requests
 * queued before the view had a size. layoutFixed pins the menu beside the content.
 */
package brameza.commerce.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.Queue;

public class SlideHolder extends FrameLayout {

    /**
     * menuView is reassigned to child 0 on every onMeasure, so it is null until the first measure
     * pass.
     */
    View menuView;
    /**
     * offset is the content child's horizontal shift in pixels. Closed is 0 and open is
     * slideDirection times the menu width, for example -200 for a 200 px menu on the right.
     */
    int offset = 0;

    /**
     * slideState holds one of the STATE constants below. Touch routing, drawing and layout all
     * branch on it.
     */
    int slideState = 0;
    /**
     * Offsets are multiplied by this value, so it is expected to be 1 or -1. Layout treats
     * anything other than 1 as a right-edge menu.
     */
    int slideDirection = -1;


    /* flag to disable sliding */
    private boolean slidingEnabled = true;

    /* flag to disable intercept touch event */
    private boolean interceptEnabled = true;

    /* flag to lock layout */
    private boolean layoutFixed = false;

    /* this will cause touch event dispatched to behind View */
    private boolean passThrough = false;


    /* paint used in view */
    private Paint paint;

    /*
     * sliding menu can be open ( == OPEN) or closed ( == CLOSED) or in sliding
     * state( == ANIMATING)
     */
    static final int STATE_CLOSED = 0;
    static final int STATE_ANIMATING = 1;
    static final int STATE_OPEN = 2;

    OnSlideListener listener;
    /**
     * closedOffset and openOffset are the start and far end of the current slide, both set by
     * prepareSlide. From closed they are 0 and slideDirection times the menu width. From open they
     * are the reverse, so openOffset is where the slide heads, not necessarily the open position.
     */
    private int closedOffset;
    private int openOffset;

    /* pending runnables */
    private Queue pendingActions = new LinkedList();

    /* 帧率记数器 */
    private byte frameCounter = 0;

    /* 触屏横坐标（上一次） */
    private int lastTouchX = 0;
    /* 在菜单外按下的标记 */
    private boolean touchStarted = false;

    /**
     * Each constructor creates the two animation listeners before init. open, close and settle
     * attach them to every SlideAnimation.
     */
    public SlideHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        openListener = new OpenAnimationListener(this);
        closeListener = new CloseAnimationListener(this);
        init();
    }

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        openListener = new OpenAnimationListener(this);
        closeListener = new CloseAnimationListener(this);
        init();
    }

    public SlideHolder(Context context) {
        super(context);
        openListener = new OpenAnimationListener(this);
        closeListener = new CloseAnimationListener(this);
        init();
    }

    /* called once the open animation has finished */
    static void onOpenFinished(SlideHolder holder) {
        // Pins offset to the fully open position for the current direction and requests a new
        // layout. OpenFinishedAction runs afterwards on the UI thread through post.
        holder.offset = holder.slideDirection * holder.menuView.getWidth();
        holder.requestLayout();
        holder.post(new OpenFinishedAction(holder));
        if (holder.listener != null) {
            OnSlideListener slideListener = holder.listener;
        }
    }

    /* called once the close animation has finished */
    static void onCloseFinished(SlideHolder holder) {
        // Mirrors onOpenFinished: it resets the content to 0, relayouts, and posts
        // CloseFinishedAction.
        holder.offset = 0;
        holder.requestLayout();
        holder.post(new CloseFinishedAction(holder));
        if (holder.listener != null) {
            OnSlideListener slideListener = holder.listener;
        }
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
                | Paint.DITHER_FLAG);
    }

    /**
     * open and close queue their work until layout gives a nonzero size, because prepareSlide
     * needs real child widths to size the slide and the bitmap.
     */
    private boolean hasSize() {

        return getWidth() > 0 && getHeight() > 0;
    }

    private void prepareSlide() {
        touchStarted = false;
        // Child 1 is the content that gets snapshotted; the width of child 0, the menu, sets the
        // slide distance.
        View view = getChildAt(1);
        /* adjust offset */
        if (slideState == STATE_CLOSED) {
            closedOffset = 0;
            openOffset = slideDirection * (getChildAt(0)).getWidth();
        } else {
            closedOffset = slideDirection * (getChildAt(0)).getWidth();
            openOffset = 0;
        }
        offset = closedOffset;

        /* recreate cache bitmap if necessary */
        if (cacheBitmap != null && !cacheBitmap.isRecycled()
                && cacheBitmap.getWidth() == view.getWidth()) {
            // A bitmap of the same width as the content is cleared and reused. Otherwise a new
            // ARGB_8888 bitmap is allocated at the content's current size.
            cacheCanvas.drawColor(0,
                    PorterDuff.Mode.CLEAR);
        }
        else {
            cacheBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
        view.setVisibility(View.VISIBLE);
        /* translate to -scrollX, -scrollY to draw view correctly */
        cacheCanvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(cacheCanvas);
        /* 进入状态切换状态 */
        slideState = STATE_ANIMATING;
        // The menu must be visible here because dispatchDraw sets it to GONE whenever the holder
        // is closed and not fixed.
        menuView.setVisibility(View.VISIBLE);
    }
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Animation.AnimationListener closeListener;
    private Animation.AnimationListener openListener;

    private void settle() {
        int offsetToOpen = openOffset;
        int offsetToClose = closedOffset;
        // This branch means the slide started closed. Past half of openOffset it finishes opening;
        // otherwise it returns to 0. Example: slideDirection -1, menu 200 px. An offset of -120
        // gives 120, which is more than 100, so it animates from -120 to -200. An offset of -60
        // gives 60, so it animates back to 0. Overshoot is clamped first so the animation starts
        // inside the range.
        if (slideDirection * openOffset > 0) {
            if (slideDirection * offset > slideDirection * openOffset / 2) {
                if (slideDirection * offset > slideDirection * openOffset) {
                    offset = openOffset;
                }
                Animation anim = new SlideAnimation(this, offset,
                        offsetToOpen);
                anim.setAnimationListener(openListener);
                startAnimation(anim);
            } else {
                if (slideDirection * offset < slideDirection * closedOffset) {
                    offset = closedOffset;
                }
                Animation anim = new SlideAnimation(this, offset,
                        offsetToClose);
                anim.setAnimationListener(closeListener);
                startAnimation(anim);
            }
        } else {
            // This branch means the slide started open, so openOffset is 0, the closed position,
            // and closedOffset is the open one. Crossing halfway toward 0 closes with
            // closeListener; otherwise the content springs back open with openListener.
            if (slideDirection * offset < slideDirection * closedOffset / 2) {
                if (slideDirection * offset < slideDirection * openOffset) {
                    offset = openOffset;
                }
                Animation anim = new SlideAnimation(this, offset,
                        offsetToOpen);
                anim.setAnimationListener(closeListener);
                startAnimation(anim);
            } else {
                if (slideDirection * offset > slideDirection * closedOffset) {
                    offset = closedOffset;
                }
                Animation anim = new SlideAnimation(this, offset,
                        offsetToClose);
                anim.setAnimationListener(openListener);
                startAnimation(anim);
            }
        }
    }

    public final boolean isOpen() {

        // A fixed layout counts as open regardless of slideState.
        return layoutFixed || slideState == STATE_OPEN;
    }

    /**
     * show menu
     */
    public final boolean open() {
        // Returns false with no change when the holder is already open, pinned or mid-slide.
        // Returning true means the open was started now or queued for the next layout.
        if (isOpen() || layoutFixed || slideState == STATE_ANIMATING) {
            return false;
        }
        // Before the first layout the widths are zero, so the request waits in pendingActions and
        // runs at the end of onLayout.
        if (!hasSize()) {
            pendingActions.add(new PendingOpenAction(this));
        }
        else {
            prepareSlide();
            Animation anim = new SlideAnimation(this, offset, openOffset);
            anim.setAnimationListener(openListener);
            startAnimation(anim);
            invalidate();
        }
        return true;
    }

    public final boolean close() {
        if (!isOpen() || layoutFixed || slideState == STATE_ANIMATING) {
            return false;
        }
        if (!hasSize()) {
            pendingActions.add(new PendingCloseAction(this));
        }
        else {
            prepareSlide();
            // After prepareSlide from the open state, openOffset is 0. This therefore animates the
            // content back to the closed position even though it passes openOffset.
            Animation anim = new SlideAnimation(this, offset, openOffset);
            anim.setAnimationListener(closeListener);
            startAnimation(anim);
            invalidate();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An IndexOutOfBoundsException raised while drawing ends this frame's drawing without
        // being rethrown.
        try {
            if (slideState == STATE_ANIMATING) {
                View view = getChildAt(1);

                // On API 11 and later, the snapshot is redrawn every frame only when the content
                // has its drawing cache enabled. Below that, it is redrawn every fifth frame.
                // frameCounter is a byte that wraps from 127 to -128, and Java's remainder keeps
                // the sign, so -125 also counts as a multiple of 5.
                if (Build.VERSION.SDK_INT >= 11) {
                    if (view.isDrawingCacheEnabled()) {
                        cacheCanvas.drawColor(0,
                                PorterDuff.Mode.CLEAR);
                        view.draw(cacheCanvas);
                    }

                }
                else if (++frameCounter % 5 == 0) {
                    cacheCanvas.drawColor(0,
                            PorterDuff.Mode.CLEAR);
                    view.draw(cacheCanvas);
                }

                /* 画菜单画面 */
                View viewTemp = getChildAt(0);
                int scrollX = viewTemp.getScrollX();
                int scrollY = viewTemp.getScrollY();
                canvas.save();

                // Clip to the strip of menu the content has uncovered. With the menu on the left,
                // that is 0 to offset. With the menu on the right, offset is negative. For
                // example, with a 480 px holder, a 200 px menu at left 280 and offset -120, the
                // clip spans 360 to 480.
                if (slideDirection == 1) {

                    canvas.clipRect(0, 0, offset, viewTemp.getHeight(),
                            Region.Op.REPLACE);

                } else {
                    int left = viewTemp.getWidth() + viewTemp.getLeft()
                            + offset;
                    canvas.clipRect(left, 0,
                            viewTemp.getLeft() + viewTemp.getWidth(),
                            viewTemp.getHeight());
                }
                /* 定位菜单区域并绘制 */
                canvas.translate(viewTemp.getLeft(), viewTemp.getTop());
                // The menu is drawn at its laid-out position with its own scroll undone. The
                // canvas is then restored so the snapshot draws unclipped at offset.
                canvas.translate(-scrollX, -scrollY);
                viewTemp.draw(canvas);
                canvas.restore();
               
                /* 画内容画面 */
                canvas.drawBitmap(cacheBitmap, offset, 0, paint);
            } else {
                // Outside a slide, the menu is hidden when closed and not fixed, so only the
                // content draws. prepareSlide makes it visible again.
                if (!layoutFixed && slideState == STATE_CLOSED) {
                    menuView.setVisibility(View.GONE);
                }

                super.dispatchDraw(canvas);
            }
        } catch (IndexOutOfBoundsException ex) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The holder takes over touches when sliding and interception are both on, or whenever it
        // is not closed. Otherwise children get events as usual. Every event it handles itself
        // returns true.
        if ((slidingEnabled && interceptEnabled)
                || slideState != STATE_CLOSED) {
            if (layoutFixed) {
                return super.dispatchTouchEvent(event);
            }
            if (slideState != STATE_OPEN) {
                /*
                 * handle the slide first, then pass the event on; while
                 * animating, children receive a cancel event instead
                 */
                this.onTouchEvent(event);
                if (slideState != STATE_ANIMATING) {
                    super.dispatchTouchEvent(event);
                } else {
                    // A copy with ACTION_CANCEL goes to the children so they drop any gesture in
                    // progress. The copy is recycled right after and the original event is left
                    // untouched.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
            } else {
                /*
                 * a touch released outside the menu closes it, touches inside
                 * the menu are passed to the menu
                 */
                int action = event.getAction();

                // The rectangle is the hit area of child 0, the menu, in this holder's
                // coordinates, which are the same coordinates as the event's.
                Rect insideWindowRect = new Rect();
                View contentView = getChildAt(0);
                contentView.getHitRect(insideWindowRect);
                if (!insideWindowRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    // Closing needs both the DOWN and the UP outside the menu. touchStarted is set
                    // by that DOWN and cleared by prepareSlide, so a press that turns into a
                    // drag-slide does not also close.
                    if (action == MotionEvent.ACTION_UP && touchStarted
                            && !passThrough) {
                        close();
                        touchStarted = false;
                    } else {
                        if (action == MotionEvent.ACTION_DOWN && !passThrough) {
                            touchStarted = true;
                        }
                        this.onTouchEvent(event);
                    }
                    // With passThrough set, children also receive the outside event, and the
                    // outside DOWN/UP close path is skipped.
                    if (passThrough)
                        super.dispatchTouchEvent(event);
                } else {
                    this.onTouchEvent(event);
                    // Inside the menu, the event is shifted into the menu's own coordinates and
                    // sent straight to it, skipping the content child.
                    event.offsetLocation(-contentView.getLeft(),
                            -contentView.getTop());
                    contentView.dispatchTouchEvent(event);

                }

            }
        } else {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    /*
     * the enabled state only switches sliding on or off
     */

    @Override
    public boolean isEnabled() {

        return this.slidingEnabled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View viewTemp = getChildAt(0);
        int menuWidth = viewTemp.getMeasuredWidth();

        /* 根据方向布局菜单 */
        if (slideDirection == 1) {
            viewTemp.layout(0, 0, 0 + menuWidth, height);
        } else {
            viewTemp.layout(width - menuWidth, 0, width, height);
        }
        /* 根据slideState确定偏移量offset */
        if (layoutFixed) {
            if (slideDirection == 1) {
                offset = menuWidth;
            } else {
                offset = 0;
            }
        } else if (slideState == STATE_OPEN) {
            offset = slideDirection * menuWidth;
        } else if (slideState == STATE_CLOSED) {
            offset = 0;
        }

        /* 按偏移量布局内容视图 */
        viewTemp = getChildAt(1);
        // The content keeps its measured width and is shifted by offset, so part of it lies
        // outside the holder by the size of offset.
        viewTemp.layout(0 + offset, 0,
                0 + offset + viewTemp.getMeasuredWidth(), height);
        invalidate();
        /* 执行等待列表 */
        Runnable r1;
        // Runs open or close calls queued while the holder had no size; each may start a slide
        // during this layout pass.
        while ((r1 = (Runnable) pendingActions.poll()) != null) {
            r1.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* get menu View */
        menuView = getChildAt(0);
        // In fixed mode the menu is measured first and its width becomes the content's left or
        // right margin. The FrameLayout measure that follows then fits the content beside the menu
        // rather than under it.
        if (layoutFixed) {
            View view = getChildAt(1);
            if (menuView != null && view != null) {
                measureChild(menuView, widthMeasureSpec, heightMeasureSpec);
                LayoutParams params = (LayoutParams) view
                        .getLayoutParams();
                if (slideDirection == 1) {
                    params.leftMargin = menuView.getMeasuredWidth();
                } else {
                    params.rightMargin = menuView.getMeasuredWidth();
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slidingEnabled) {

            /* 根据事件速度限制滑动层滑动，第一次缓冲完成切换状态 */
            float xpos = event.getX();
            // DOWN only records x and returns true so that this view keeps receiving the rest of
            // the gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchX = (int) xpos;
                invalidate();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // speed is a distance, not a rate. lastTouchX is updated only once a slide starts
                // or moves, so before that the distance is measured from the DOWN point. Example:
                // slideDirection -1, closed, DOWN at 300, then MOVE to 280 and to 240. The second
                // MOVE gives -60, and -1 times -60 is 60, which is more than 50, so prepareSlide
                // starts the slide.
                float speed = xpos - lastTouchX;
                if ((slideDirection * speed > 50 && slideState == STATE_CLOSED)
                        || (slideDirection * speed < -50 && slideState == STATE_OPEN)) {
                    lastTouchX = (int) xpos;
                    prepareSlide();
                } else {
                    // Below the threshold and with no slide running, the move is not acted on
                    // here.
                    if (slideState != STATE_ANIMATING) {
                        invalidate();
                        return false;
                    }
                    // While sliding, offset follows the finger. isForbid stays true while offset
                    // lies between the two ends; leaving that range hands over to settle. Example:
                    // openOffset -200, closedOffset 0, direction -1. An offset of -210 gives 210,
                    // which is not below 200, so settle clamps to -200 and animates open.
                    offset = (int) (offset + speed);
                    lastTouchX = (int) xpos;
                    boolean isForbid = ((slideDirection * openOffset > 0
                            && slideDirection * offset < slideDirection
                            * openOffset && slideDirection * offset >= slideDirection
                            * closedOffset) || (openOffset == 0
                            && slideDirection * offset > slideDirection
                            * openOffset && slideDirection * offset <= slideDirection
                            * closedOffset));
                    if (!isForbid) {
                        settle();
                    }
                }

            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // On UP, a slide in progress is settled to the nearer end, and the outside-press
                // flag is reset for the next gesture.
                if (this.slideState == STATE_ANIMATING) {
                    this.settle();
                }
                this.touchStarted = false;
                invalidate();
                return false;
            }
            // While a slide runs, every other event is consumed.
            if (slideState == STATE_ANIMATING) {
                invalidate();
                return true;
            }

        }
        invalidate();
        return false;

    }

    @Override
    public void setEnabled(boolean enable) {
        // super.setEnabled is not called, so the View's own enabled flag stays as it was. Only
        // slidingEnabled changes, and isEnabled, onTouchEvent and dispatchTouchEvent all read it.
        this.slidingEnabled = enable;
    }

}
