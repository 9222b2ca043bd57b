/*
 * Lets the user drag a LinearLayout around the screen, drawing a bitmap resource at its top-left
 * corner on each draw. onMeasure records the view's own size and the drag bounds, the screen width
 * and the screen height minus the status bar, which onTouchEvent later uses to clamp each move. A
 * move has to exceed ten pixels from the touch-down point; the view is then laid out at the new
 * clamped rectangle, and a view registered through setTopView is given that same rectangle so both
 * move together.
 */
package com.renratro.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renratro.x5.R;

/*自定义可拖动的组件*/
public class DragLinearLayout extends LinearLayout {
    View topView;//随本组件一起拖动的view
    private int measuredWidth, measuredHeight, maxRight, maxBottom;
    private float downX, downY;
    private boolean dragging = false;
    /**
     * Left as the identity matrix, so the bitmap is drawn unscaled at the view's top-left corner.
     */
    private Matrix matrix = new Matrix();
    private Bitmap bitmap =BitmapFactory.decodeResource(getResources(), R.drawable.red_net);
    private Context context;

    public DragLinearLayout(Context context) {
        super(context);
        this.context = context;
    }
    public DragLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DragLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the same holds for
     * getScreenHeight, and both run on every onMeasure.
     */
    public int getScreenWidth(Context context) {
        WindowManager manager = ((Activity)context).getWindowManager();
        return manager.getDefaultDisplay().getWidth();

    }

    public int getScreenHeight(Context context) {
        WindowManager manager = ((Activity)context).getWindowManager();
        return manager.getDefaultDisplay().getHeight();
    }
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns it in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = getResources().getDimensionPixelSize(resourceId);
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, matrix, null);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //记录当前view的宽高，以及屏幕宽度和去掉状态栏后的屏幕高度作为拖动范围
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
        maxRight = getScreenWidth(context);
        // Removing the status bar gives the lowest bottom edge a drag may reach, e.g. a 1280 px
        // screen with a 50 px bar allows a bottom of at most 1230.
        maxBottom = getScreenHeight(context)-getStatusBarHeight();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // A disabled view consumes nothing, though super.onTouchEvent has already seen the event.
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的位置
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("kid", "ACTION_MOVE");
                //滑动距离
                float dX = event.getX() - downX;
                float dY = event.getY() - downY;
                //移动超过阈值才视为拖拽
                if (Math.abs(dX) > 10 || Math.abs(dY) > 10) {
                    Log.e("kid", "Drag");
                    dragging = true;
                    int left = (int) (getLeft() + dX);
                    int top = (int) (getTop() + dY);
                    int right = left + measuredWidth;
                    int bottom = top + measuredHeight;
                    // Clamping keeps the size fixed: with width 100 and maxRight 720, a left of
                    // 650 gives right 750, so right becomes 720 and left 620.
                    if (left < 0) {
                        left = 0;
                        right = left + measuredWidth;
                    } else if (right > maxRight) {
                        right = maxRight;
                        left = right - measuredWidth;
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + measuredHeight;
                    } else if (bottom > maxBottom) {
                        bottom = maxBottom;
                        top = bottom - measuredHeight;
                    }
                    // topView gets this view's exact rectangle, not an offset from its own
                    // position.
                    if(topView!=null){
                        topView.layout(left,top,right,bottom);
                    }
                    this.layout(left, top, right, bottom);
                    return true;
                }
                break;
            // Once the view is enabled every action ends in return true, including down and
            // sub-threshold moves, so this view keeps receiving the whole gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return true;
        }
        return true;
    }

    /**
     * Passing null stops any companion view from being moved.
     */
    public void setTopView(View topView){
        this.topView = topView;
    }
}
