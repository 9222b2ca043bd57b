/*
 * Renders a ProgressBar with a centered label whose part under the current progress turns white
 * while the rest stays blue. setProgress stores the percentage and its one-decimal text, and
 * setStateType picks which label to show and requests a redraw. onDraw turns the percentage into a
 * pixel width and hands the label to drawTextWithMask. That helper draws the label twice, once on
 * the view canvas and once on a fresh transparent bitmap, then masks the bitmap copy with a white
 * rectangle up to the progress width and lays it back over the view.
 */
package com.renratro.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.renratro.x5.R;

public class DownLoadProgress extends ProgressBar {


    private PorterDuffXfermode xfermode;
    private Paint paint;
    private Rect percentBounds;
    private Rect textBounds;
    private float progressWidth;//按进度绘制的遮罩矩形宽度
    private float progress;//进度条的百分比进度
    private String progressText = "0.0%";
    /**
     * Text size in pixels given to Paint.setTextSize; every label's bounds, and so its centering
     * offsets, are measured at this size.
     */
    private final int textSize = 20;
    private String pauseText = getResources().getString(R.string.redPause);
    private String downloadText = getResources().getString(R.string.redDownload);
    private String finishText = getResources().getString(R.string.redFinish);
    private int stateType = 0;//1 显示暂停文字   2 显示百分比   3 显示完成文字   其他 显示下载文字
    private Context context;

    public DownLoadProgress(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public DownLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public DownLoadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * bitmap must be the transparent backing of mCanvas and as large as the view. The text has to
     * be on mCanvas before the xfermode is set, because SRC_IN keeps the white rectangle only
     * where text pixels already exist; the result is white text from x=0 to progressWidth over the
     * blue copy drawn first.
     */
    private void drawTextWithMask(Canvas canvas, int x, int y, String text, Bitmap bitmap, Canvas mCanvas) {
        // Set on entry because the finish branch of onDraw leaves the shared paint white.
        paint.setColor(Color.parseColor("#0894EC"));
        canvas.drawText(text, x, y, paint);
        mCanvas.drawText(text, x, y, paint);//把文字画到mCanvas上
        paint.setXfermode(xfermode);
        paint.setColor(Color.WHITE);//按进度画出遮罩矩形
        mCanvas.drawRect(new RectF(0, 0, progressWidth, getHeight()), paint);
        //把新的图像画到canvas上
        canvas.drawBitmap(bitmap, 0, 0, null);
        //清除xfermode
        paint.setXfermode(null);
        paint.setColor(Color.parseColor("#0894EC"));
    }


    public void initPaint() {
        textBounds = new Rect();
        percentBounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        //src_in 取两图层相交部分，只显示上层图像
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setColor(Color.parseColor("#0894EC"));
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setXfermode(null);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progress is in percent, so a 200 px wide bar at 37.5 gives a 75 px mask.
        progressWidth = (getWidth() * this.progress / 100f);
        paint.getTextBounds(progressText, 0, progressText.length(), percentBounds);
        paint.getTextBounds(pauseText, 0, pauseText.length(), textBounds);

        // Subtracting the text bounds' center from the view's center puts the text's visual center
        // in the middle; dx/dy come from the pause label's bounds and are reused for the download
        // and finish labels, while percentDx/percentDy follow the current percent text.
        int dx = getWidth() / 2 - textBounds.centerX();
        int dy = getHeight() / 2 - textBounds.centerY();
        int percentDx = getWidth() / 2 - percentBounds.centerX();
        int percentDy = getHeight() / 2 - percentBounds.centerY();
//        1.创建一个图片
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
//        2.创建一个新的图层
        Canvas mCanvas = new Canvas(bitmap);
        switch (stateType) {
            case 1: {
                drawTextWithMask(canvas, dx, dy, pauseText, bitmap, mCanvas);
                break;
            }
            case 2: {
                drawTextWithMask(canvas, percentDx, percentDy, progressText, bitmap, mCanvas);
                break;
            }
            // The finish label is drawn once in plain white straight on the view canvas, with no
            // mask bitmap involved.
            case 3: {
                paint.setColor(Color.WHITE);
                canvas.drawText(finishText, dx, dy, paint);
                break;
            }
            default: {
                drawTextWithMask(canvas, dx, dy, downloadText, bitmap, mCanvas);
                break;
            }
        }


    }

    /**
     * Keeps the fractional value for the mask and label, while the base ProgressBar only receives
     * the truncated integer: 42.96 becomes 42 there but is shown as "43.0%".
     */
    public synchronized void setProgress(float progress) {
        this.progress = progress;
        this.progressText = String.format("%.1f%%", progress);
        super.setProgress((int) progress);
    }

    /**
     * Only this setter calls invalidate; the new state appears on the next onDraw.
     */
    public synchronized void setStateType(int stateType) {
        this.stateType = stateType;
        invalidate();
    }

}
