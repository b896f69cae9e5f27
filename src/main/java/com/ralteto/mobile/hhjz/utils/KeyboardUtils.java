/*
 * Helpers for the soft keyboard. getKeyboardHeight infers the keyboard's height as the gap between
 * the bottom of the content view's first child and the bottom of the window's visible frame.
 * adjustPaddingForKeyboard and registerKeyboardListener each attach a global-layout listener that
 * reacts only when that gap changes; isKeyboardShowing compares the gap with a fixed threshold.
 * Showing and hiding go through InputMethodManager, taken from the activity or from
 * AppContextHolder. registerKeyboardListener keeps its state in static fields, so one registration
 * is active at a time and must be undone with unregisterKeyboardListener. The methods at the end
 * are other names that forward to these.
 */
package com.ralteto.mobile.hhjz.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * 键盘工具类
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
        // Construction always throws; the class is used only through its static methods.
        throw new UnsupportedOperationException("user_id can't instantiate me...");
    }

    /**
     * 打印使用提示日志
     */
    public static void logKeyboardHint() {
        LogUtils.logInfo("KeyboardUtils", "Please refer to the following code.");
    }

    /**
     * 键盘高度变化时，给内容区根布局底部加上键盘高度的内边距
     */
    public static void adjustPaddingForKeyboard(Activity activity) {
        //清除 FLAG_LAYOUT_NO_LIMITS
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                != 0) {
            // The flag is cleared only when it is set, before any height is measured against the
            // visible frame.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        final FrameLayout content = activity.findViewById(android.R.id.content);

        View child = content.getChildAt(0);
        // The original bottom padding is captured once, and every update adds the keyboard height
        // to this base. For example, with a base of 16 and a keyboard of 800 the padding becomes
        // 816, and it returns to 16 when the height drops to 0.
        final int paddingBottom = child.getPaddingBottom();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts from the height at setup, so the first layout pass applies padding only if
            // the height has changed since then.
            private int currentKeyboardHeight = getKeyboardHeight(activity);

            @Override
            public void onGlobalLayout() {
                int keyboardTop = getKeyboardHeight(activity);
                // Padding is set only on a change. Setting padding requests another layout, and
                // this check stops that layout from resetting the padding again once the height is
                // stable.
                if (currentKeyboardHeight != keyboardTop) {
                    child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(),
                            (paddingBottom + keyboardTop));
                    currentKeyboardHeight = keyboardTop;
                }
            }
        });
    }

    /**
     * Android输入法窗口内存泄露的修复
     */
    public static void fixSoftInputLeak(Context destContext) {
        if (null == destContext) {
            return;
        }
        // The input method service comes from the application context, not from destContext.
        InputMethodManager imm = (InputMethodManager) AppContextHolder.get().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        // These are names of InputMethodManager fields read by reflection. A field is cleared only
        // when it holds a View whose context is destContext.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                // If a field does not exist on this platform version, getDeclaredField throws. The
                // catch below logs it and the loop moves on to the next name.
                f = imm.getClass().getDeclaredField(param);
                if (null == f) {
                    continue;
                }
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (null != obj_get && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        // The first view that belongs to another context ends the loop, so the
                        // remaining names are not checked.
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static int getKeyboardHeight(Activity activity) {
        final FrameLayout content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // For example, a child bottom of 2000 and a visible-frame bottom of 1200 give 800.
        return (child.getBottom() - r.bottom);
    }

    /**
     * Hide the soft input.
     *
     * @param activity The activity.
     */
    public static void hideSoftInput(final Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View currentFocus = activity.getCurrentFocus();
        // With no focused view the window's decor view is used, so there is an attached view to
        // read a token from.
        if (currentFocus == null) currentFocus = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Hide the soft input.
     *
     * @param view The view.
     */
    public static void hideSoftInputFromView(final View view) {
        InputMethodManager imm = (InputMethodManager) AppContextHolder.get()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The token comes from the given view's window, so the view must be attached for the call
        // to target a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Return whether soft input is visible.
     *
     * @param activity The activity.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isKeyboardShowing(final Activity activity) {
        // The 200 threshold is in raw pixels, so it is the same on every screen density.
        return isKeyboardHeightAtLeast(activity, 200);
    }

    public static boolean isKeyboardHeightAtLeast(Activity activity, int thresholdHeight) {
        return getKeyboardHeight(activity) >= thresholdHeight;
    }

    private static ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private static int lastKeyboardHeight;
    private static KeyboardHeightListener keyboardHeightListener;

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int keyboardHeight);
    }


    /**
     * 监听软键盘输入面板的显示隐藏(注意注册的解注)
     */
    public static void registerKeyboardListener(Activity activity, KeyboardHeightListener listener) {
        //清除 FLAG_LAYOUT_NO_LIMITS
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final FrameLayout content = activity.findViewById(android.R.id.content);
        // This is the baseline; the listener fires only when the measured height differs from the
        // last value it saw.
        lastKeyboardHeight = getKeyboardHeight(activity);
        // A second registration overwrites these statics, and unregisterKeyboardListener then
        // removes only the newest layout listener.
        keyboardHeightListener = listener;
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once unregisterKeyboardListener has nulled the listener, any layout pass that
                // still reaches this code returns early.
                if (keyboardHeightListener == null) {
                    return;
                }
                int keyboardHeight = getKeyboardHeight(activity);
                if (lastKeyboardHeight != keyboardHeight) {
                    keyboardHeightListener.onKeyboardHeightChanged(keyboardHeight);
                    lastKeyboardHeight = keyboardHeight;
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Show the soft input.
     *
     * @param activity The activity.
     */
    public static void showSoftInput(final Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            // When nothing has focus, a new View is created and focused; it is never added to the
            // view hierarchy.
            currentFocus = new View(activity);
            currentFocus.setFocusable(true);
            currentFocus.setFocusableInTouchMode(true);
            currentFocus.requestFocus();
        }
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(currentFocus, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 主动显示软件盘
     */
    public static void showSoftInputForView(final View view) {
        InputMethodManager imm = (InputMethodManager) AppContextHolder.get()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The view is made focusable and given focus before the request, so the keyboard is shown
        // for this view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Toggle the soft input display or not.
     */
    public static void toggleSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) AppContextHolder.get()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The keyboard is shown forced if it is hidden and hidden if it is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 注销监听(注意注册的解注)
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void unregisterKeyboardListener(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // removeOnGlobalLayoutListener needs API 16, hence the annotation. It must be called with
        // the activity used at registration, since the listener was added to that content view's
        // tree.
        content.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardHeightListener = null;
        keyboardLayoutListener = null;
    }

    // The names the screens call for the same actions.

    public static void hideKeyboard(View view) {
        hideSoftInputFromView(view);
    }

    /**
     * Activity overloads go to hideSoftInput(Activity), which falls back to the decor view; View
     * overloads go to hideSoftInputFromView.
     */
    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftInput(View view) {
        hideSoftInputFromView(view);
    }

    public static void hideKeyboardFromView(View view) {
        hideSoftInputFromView(view);
    }

    public static void hideSoftInputFrom(View view) {
        hideSoftInputFromView(view);
    }

    public static void hideEditKeyboard(View view) {
        hideSoftInputFromView(view);
    }

    public static void hideActivitySoftInput(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideActivityKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void closeKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /**
     * Every show alias makes the view focusable and focuses it before forcing the keyboard.
     */
    public static void showKeyboard(View view) {
        showSoftInputForView(view);
    }

    public static void showKeyBoard(View view) {
        showSoftInputForView(view);
    }

    public static void showEditKeyboard(View view) {
        showSoftInputForView(view);
    }

    public static void showSoftInput(View view) {
        showSoftInputForView(view);
    }

    /**
     * Every visibility alias uses the 200-pixel threshold of isKeyboardShowing.
     */
    public static boolean isKeyboardShown(Activity activity) {
        return isKeyboardShowing(activity);
    }

    public static boolean isKeyboardVisible(Activity activity) {
        return isKeyboardShowing(activity);
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return isKeyboardShowing(activity);
    }

    public static boolean isSoftInputShown(Activity activity) {
        return isKeyboardShowing(activity);
    }

    public static boolean isSoftInputShowing(Activity activity) {
        return isKeyboardShowing(activity);
    }

    /**
     * Every register alias shares the single static listener slot.
     */
    public static void register(Activity activity, KeyboardHeightListener listener) {
        registerKeyboardListener(activity, listener);
    }

    public static void registerListener(Activity activity, KeyboardHeightListener listener) {
        registerKeyboardListener(activity, listener);
    }

    public static void registerKeyboardHeightListener(Activity activity, KeyboardHeightListener listener) {
        registerKeyboardListener(activity, listener);
    }

    public static void setOnKeyboardHeightChanged(Activity activity, KeyboardHeightListener listener) {
        registerKeyboardListener(activity, listener);
    }

    public static void unregister(Activity activity) {
        unregisterKeyboardListener(activity);
    }

    public static void unregisterListener(Activity activity) {
        unregisterKeyboardListener(activity);
    }

    public static void unregisterKeyboardHeightListener(Activity activity) {
        unregisterKeyboardListener(activity);
    }

    /**
     * These three names each call adjustPaddingForKeyboard, and each call attaches one more layout
     * listener.
     */
    public static void refreshLayout(Activity activity) {
        adjustPaddingForKeyboard(activity);
    }

    public static void setupSoftInput(Activity activity) {
        adjustPaddingForKeyboard(activity);
    }

    public static void fixSoftInputMode(Activity activity) {
        adjustPaddingForKeyboard(activity);
    }
}
