/*
 * Stand-in for CustomPopWindow (com.example.zhouwei.library, not served by a registry): a
 * PopupWindow built with the builder calls the SDK's wallet makes.
 */
package com.example.zhouwei.library;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final PopupWindow window;

    private CustomPopWindow(PopupWindowBuilder b) {
        window = new PopupWindow(b.view, b.width, b.height, true);
        window.setSoftInputMode(b.softInputMode);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        window.showAsDropDown(anchor);
        return this;
    }

    public PopupWindow getPopupWindow() {
        return window;
    }

    public void dissmiss() {
        window.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        private int width = -1, height = -2, softInputMode;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int mode) {
            this.softInputMode = mode;
            return this;
        }

        /** The dimmed background is not drawn by this stand-in. */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            return this;
        }

        /**
         * The alpha is ignored here, unlike the library, where it sets how dark the window behind
         * the popup turns when background dimming is on.
         */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
