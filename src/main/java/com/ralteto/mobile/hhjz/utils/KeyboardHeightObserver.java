package com.ralteto.mobile.hhjz.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;

/**
 * Resizes an activity's content view while the soft keyboard is open and restores it when the
 * keyboard closes. attach registers a global layout listener on the first child of the
 * android.R.id.content FrameLayout. The first layout pass records the full height, and each later
 * pass compares the window's visible frame with the root view height. A difference above a quarter
 * of the root height counts as an open keyboard, and the content's FrameLayout params height is
 * then set to the visible area.
 */
public class KeyboardHeightObserver {
    private View            contentView;
    private int             lastVisibleHeight;
    private boolean         firstLayout = true;
    private int             fullHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int             statusBarHeight;

    private KeyboardHeightObserver(Activity activity) {
        FrameLayout parentLayout = ((FrameLayout) activity.findViewById(android.R.id.content));
        statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        contentView = parentLayout.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The full height is taken only on the first pass, before any keyboard shows, and
                // is the value restored when the keyboard closes.
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustLayout();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The instance is referenced only by the listener on the view tree, so it lives as long as
     * that view.
     */
    public static void attach(Activity activity) {
        new KeyboardHeightObserver(activity);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        // Skipping unchanged heights keeps requestLayout, which itself causes another global
        // layout pass, from relaying out again and again.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - visibleHeight;
            // Example: root 1920, visible 1100, difference 820, which exceeds 1920 / 4 = 480, so
            // the keyboard is treated as open.
            if (heightDiff > rootViewHeight / 4) { // 如果高度差超过屏幕高度的 1/4，则认为键盘弹出
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on the status bar height is added back; with a 72 px bar the
                    // example gives 1920 - 820 + 72 = 1172.
                    contentLayoutParams.height = rootViewHeight - heightDiff + statusBarHeight; // 减去键盘高度
                } else {
                    contentLayoutParams.height = rootViewHeight - heightDiff;
                }
            } else {
                contentLayoutParams.height = fullHeight; // 恢复为全屏
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
