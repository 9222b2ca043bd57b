/*
 * Builds the title bar in code from three white, centred text views pinned left, centre and right
 * in a RelativeLayout. Both buttons start hidden and appear once they are given text or made
 * visible; the left one can also carry an icon. One click listener serves both buttons and tells
 * them apart by the view's tag, a TitleBarButton value.
 */
package brameza.commerce.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brameza.commerce.R;

/** The views' title bar: a left button, the title and a right button; a button's tag tells which it is. */
public class TitleBar extends RelativeLayout {

    /**
     * Tag values set on the two buttons; the title's tag is null.
     */
    public enum TitleBarButton {
        Left, Right
    }

    private final TextView leftButton;
    private final TextView titleText;
    private final TextView rightButton;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftButton = add(context, ALIGN_PARENT_LEFT, TitleBarButton.Left);
        titleText = add(context, CENTER_IN_PARENT, null);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightButton = add(context, ALIGN_PARENT_RIGHT, TitleBarButton.Right);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
    }

    /**
     * Creates one text view, sizes it to the bar's full height and its own text width, pins it by
     * the given RelativeLayout rule and adds it to the bar in call order.
     */
    private TextView add(Context context, int rule, TitleBarButton tag) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        view.setPadding(24, 0, 24, 0);
        view.setTag(tag);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        addView(view, params);
        return view;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setLeftBtnVisible(boolean visible) {
        leftButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Puts the icon to the left of the text without changing visibility; showBackButton also shows
     * the button.
     */
    public void setLeftBtnImg(int resId) {
        leftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftBtnText(int resId) {
        leftButton.setText(resId);
        leftButton.setVisibility(VISIBLE);
    }

    public void showBackButton() {
        setLeftBtnImg(R.drawable.back_icon);
        setLeftBtnVisible(true);
    }

    public void setRightBtnVisible(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightBtnText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
    }
}
