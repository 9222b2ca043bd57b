/*
 * Draws a slide-to-confirm control: a rounded outline with centered hint text, and a thumb bitmap
 * that follows the finger horizontally. Touch events update the shared offset cx, and onDraw
 * clamps that offset and paints the thumb there. Releasing past two thirds of the width installs
 * the listener given to setOnFinish and fires performClick. Sliding works only while enableEdit is
 * true. An EditText attached through setCheckStatu toggles that flag from its text, and without
 * one the control always allows sliding.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import brameza.common.R;

public class LockButton extends View {

    Paint paint;
    Paint.FontMetricsInt fontMetrics;
    Paint paintText;
    String obvText;
    View.OnClickListener onClickListener;
    /**
     * Thumb offset in pixels from the left edge of the track; it is set back to 0 on every
     * release.
     */
    private float cx = 0;
    private int height;//控件高度
    private int width;//滑动按钮总宽度
    private boolean enableEdit;//是否可以滑动执行点击事件
    private int scrwidth;
    private int scrheight;
    private int src_t;//设定可执行背景
    private int src_f;//设定禁用背景
    private int imgWidth;
    private int imgHeight;
    private EditText editView;
    /**
     * X of the last press. Moves place the thumb at the distance dragged from here, so the thumb
     * starts at 0 wherever the finger lands.
     */
    private float downX;

    public LockButton(Context context) {
        // This path uses the default images and the same screen-based thumb size.
        this(context, null);
    }

    public LockButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        scrwidth = dm.widthPixels;
        scrheight = dm.heightPixels;

        // Attributes are read without a namespace. A missing id gives 0 and falls back to the
        // launcher icon, and the one-argument constructor's null attrs takes the same fallback.
        src_t = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "src_t", 0);
        if (src_t == 0) {
            src_t = R.drawable.ic_launcher;
        }

        src_f = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "src_f", 0);
        if (src_f == 0) {
            src_f = R.drawable.ic_launcher;
        }

        //按1080*1920基准分辨率的比例计算滑块图片尺寸
        int px_width = scrwidth;
        int px_height = scrheight;
        // Fits a 207x136 reference thumb to the screen. On 720x1280 both scales are 1.5, so the
        // else branch gives imgHeight 90 and imgWidth 90*207/136 = 136. On 1080x2340 the width
        // scale 1.0 exceeds 0.82, so the thumb becomes a 207 by 207 square.
        float widthSCALE = 1080f / px_width;
        float heightSCALE = 1920f / px_height;
        if (widthSCALE > heightSCALE) {
            imgWidth = (int) (207 / widthSCALE);
            imgHeight = imgWidth / 1;
        } else {
            imgHeight = (int) (136 / heightSCALE);
            imgWidth = imgHeight * 207 / 136;
        }
        initPaint();
    }

    /**
     * 画笔基础操作
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#dbdbdb"));
        paint.setStrokeWidth(2);
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontMetrics = paintText.getFontMetricsInt();
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setColor(Color.parseColor("#969696"));
        paintText.setAntiAlias(true);
        // Text size is two fifths of the thumb height, for example 36 px for a 90 px thumb.
        paintText.setTextSize((imgHeight * 2) / 5);
    }

    /**
     * 测量控件宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stored rather than only reported, because onDraw, revise and the release threshold all
        // read width and height; the next measure pass replaces anything the setters assigned.
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Wrap-content takes the full screen width. An exact width is raised to at least four
        // fifths of the screen, so 600 on a 1080-pixel screen becomes 864. UNSPECIFIED keeps the
        // given size.
        if (specMode == MeasureSpec.AT_MOST) {
            specSize = scrwidth;
        } else if (specMode == MeasureSpec.EXACTLY) {
            if (specSize < 4 * scrwidth / 5) {    // 如果小于屏幕宽度4/5
                specSize = 4 * scrwidth / 5;
            }
        }
        return specSize;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // AT_MOST and UNSPECIFIED keep the offered size; an exact height is raised to at least the
        // thumb height.
        if (specMode == MeasureSpec.AT_MOST) {
        } else if (specMode == MeasureSpec.EXACTLY) {
            if (specSize < imgHeight) {    // 如果小于滑块图片高度
                specSize = imgHeight;
            }
        }
        return specSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Keeps a horizontal drag inside a scrolling parent with this view; it is repeated on
            // every draw, and failures such as having no parent are ignored.
            getParent().requestDisallowInterceptTouchEvent(true);
        } catch (Exception e) {
        }
        if (isEnableEdit()) {//控制是否滑动
            paint.setColor(Color.parseColor("#ffcc00"));
            paintText.setColor(Color.BLACK);
            //画边框流线形状
            RectF tagetRect = new RectF(1, 2, width - 1, imgHeight - 1);
            canvas.drawRoundRect(tagetRect, 15, 15, paint);
            //画提示文字
            float baselineY = (tagetRect.bottom + tagetRect.top - fontMetrics.bottom - fontMetrics.top + 15) / 2;
            canvas.drawText(getObvText(), tagetRect.centerX(), baselineY, paintText);
            //画手势
            revise();
            Bitmap resBit = BitmapFactory.decodeResource(getResources(), src_t);
            // Decoded and scaled on every draw to 5 pixels under the thumb size, drawn at cx+2 and
            // y 3 so it sits inside the outline.
            canvas.drawBitmap(Bitmap.createScaledBitmap(resBit, imgWidth - 5, imgHeight - 5, true), cx + 2, 3, paint);
        } else {
            // Disabled state: gray stroke and text and the src_f image, with the same layout as
            // the enabled branch.
            paint.setColor(Color.parseColor("#dbdbdb"));
            paintText.setColor(Color.parseColor("#969696"));
            //画边框流线形状
            RectF tagetRect = new RectF(1, 2, width - 1, imgHeight - 1);
            canvas.drawRoundRect(tagetRect, 15, 15, paint);
            //画提示文字
            float baselineY = (tagetRect.bottom + tagetRect.top - fontMetrics.bottom - fontMetrics.top + 15) / 2;
            canvas.drawText(getObvText(), tagetRect.centerX(), baselineY, paintText);
            //画手势
            revise();
            Bitmap resBit = BitmapFactory.decodeResource(getResources(), src_f);
            canvas.drawBitmap(Bitmap.createScaledBitmap(resBit, imgWidth - 5, imgHeight - 5, true), cx + 2, 3, paint);
        }
    }

    private void revise() {
        // For example, width 864 and imgWidth 136 cap cx at 728.
        if (cx >= width - imgWidth) {
            cx = width - imgWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//onTouchEvent 滑动验证
        // 如果返回false，此组件接收不到MotionEvent.ACTION_MOVE等消息
        // 如果返回true，此组件可以接收滑动消息
        if (isEnableEdit()) {//控制是否滑动
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    // The y limit adds getTop, this view's offset in its parent, to the thumb
                    // height plus 10. Presses beyond it still record downX but leave the thumb
                    // where it is.
                    if (event.getY() < (getTop() + imgHeight + 10)) {
                        cx = 0;
                        postInvalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getY() < (getTop() + imgHeight + 10)) {
                        // Offset is the drag distance truncated to whole pixels; dragging left of
                        // the press point keeps it at 0.
                        cx = Math.max(0, (int) (event.getX() - downX));
                        postInvalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Release beyond two thirds of the measured width counts as finished, so with
                    // width 864, cx must exceed 576. The listener is attached only here, so
                    // setOnFinish alone never produces a click.
                    if (cx > (2 * width / 3)) {
                        try {
                            SetOnFinish(onClickListener);//设定完成事件
                            performClick();
                        } catch (Exception e) {
                        }
                    }
                    // The thumb snaps back to the start on every release, whether or not it fired.
                    cx = 0;
                    postInvalidate();
                    break;
            }
        }
        // Returns true even while sliding is disabled, so the whole gesture stays with this view
        // and does not reach views beneath it.
        return true;
    }

    private void SetOnFinish(View.OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    public boolean isEnableEdit() {
        // Calling this before an EditText is attached stores true. That value persists after
        // attaching until the first text change calls setEnableEdit.
        if (editView == null) {
            enableEdit = true;//如果没有并联EditText输入框
        }
        return enableEdit;
    }

    /**
     * 设置是否允许滑动
     *
     * @param b
     */
    public void setEnableEdit(boolean b) {
        enableEdit = b;
        // postInvalidate allows calls from any thread and repaints with the matching colors and
        // image.
        postInvalidate();
    }

    public void setCheckStatu(EditText v) {
        editView = v;
        // Each call adds another watcher. Non-empty text enables sliding and empty text disables
        // it on every change.
        editView.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                if (s.length() != 0) {
                                                    setEnableEdit(true);
                                                } else {
                                                    setEnableEdit(false);
                                                }
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                            }
                                        }
        );

    }

    /**
     * 设置完成时的监听器
     *
     * @param v
     */
    public void setOnFinish(View.OnClickListener v) {
        // Only stores the listener; it becomes the view's click listener at the first successful
        // slide.
        onClickListener = v;
    }

    public String getObvText() {
        // Null or empty text falls back to the fixed default hint, which is then stored.
        if (TextUtils.isEmpty(obvText)) {
            setObvText("滑动登录");
        }
        return obvText;
    }

    public void setObvText(String obvText) {
        this.obvText = obvText;
    }

    /**
     * Same effect as setObvText.
     */
    public void setText(String obvText) {
        this.obvText = obvText;
    }

}
