/*
 * Wraps a platform PopupWindow built from the Builder's collected settings. create makes a new
 * window on each call, so one Builder can produce several popups. showAtLocation returns the
 * wrapper so the call can be chained and kept for dismiss.
 */
package com.ralteto.mobile.hhjz.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window put together by its Builder; showing it hands the popup back, so a caller can
 * keep it to dismiss it later.
 */
public class CommonPopupWindow {
    private final PopupWindow popupWindow;

    private CommonPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public CommonPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View view;
        /**
         * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so without size() the popup fits its content.
         * animationStyle 0 means none was chosen.
         */
        private int width = -2, height = -2, animationStyle;
        private PopupWindow.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /** Touching outside closes the popup. */
        public CommonPopupWindow create() {
            // The last argument makes the window focusable, so it takes key events such as back
            // while shown.
            PopupWindow window = new PopupWindow(view, width, height, true);
            // A transparent background leaves only the content view visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
            // Zero leaves the platform's default animation in place.
            if (animationStyle != 0) {
                window.setAnimationStyle(animationStyle);
            }
            window.setOnDismissListener(onDismissListener);
            return new CommonPopupWindow(window);
        }
    }
}
