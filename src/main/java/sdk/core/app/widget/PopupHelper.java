/*
 * Wraps a PopupWindow that the nested Builder assembles from a view, a size, an animation and a
 * soft input mode. The helper then shows the popup under an anchor, refreshes it and dismisses it.
 * The Builder only records settings, and nothing is created until build(), so the view and size
 * must be set before that.
 */
package sdk.core.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/** A PopupWindow set up through a Builder: its view, size, animation and soft input mode. */
public class PopupHelper {
    private final PopupWindow popupWindow;

    private PopupHelper(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public PopupHelper showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    /** Lays the showing popup out again after its content changed. */
    public void refresh() {
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View view;
        /**
         * -1 marks animationStyle and softInputMode as not set, so build() leaves the window's
         * defaults. Width and height stay 0 unless setSize is called.
         */
        private int width, height, animationStyle = -1, softInputMode = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setSoftInputMode(int softInputMode) {
            this.softInputMode = softInputMode;
            return this;
        }

        /** A focusable popup: a touch outside it or back closes it. */
        public PopupHelper build() {
            // The last argument makes the window focusable, so it takes key events, including
            // back.
            PopupWindow window = new PopupWindow(view, width, height, true);
            // A background is set so that touches outside the popup close it; older Android
            // versions ignore setOutsideTouchable without one.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            if (animationStyle != -1) {
                window.setAnimationStyle(animationStyle);
            }
            if (softInputMode != -1) {
                window.setSoftInputMode(softInputMode);
            }
            return new PopupHelper(window);
        }
    }
}
