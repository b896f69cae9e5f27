/*
 * Every public variant funnels into the private toast method. That method returns early when
 * toasts are disabled, when the message is empty or when AppContextHolder has no context.
 * Otherwise it builds and shows the Toast on the main thread: directly when already there, or
 * through a Handler bound to the main looper. Only length (short or long) and position (default or
 * centred) vary between variants, and the success flag has no effect on what appears.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows a short message on the main thread with the application context. Empty messages are
 * dropped; setEnabled(false) silences every toast. The many show* names are the ones the screens
 * call; they differ only in length and position.
 */
public final class ToastUtils {
    /**
     * volatile so a change made on one thread is seen by toast calls on any other; a disabled call
     * returns before any Toast is built.
     */
    private static volatile boolean enabled = true;
    /**
     * Bound to the main looper once, when the class loads; posting to it is how calls from worker
     * threads reach the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    private static void toast(final CharSequence msg, final int duration, final boolean center) {
        // A null or empty message returns here, so callers may pass server text without checking
        // it first.
        if (!enabled || TextUtils.isEmpty(msg)) {
            return;
        }
        // Read on the calling thread and captured by the Runnable; with no context the toast is
        // dropped instead of failing.
        final Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Toast.makeText needs a thread with a Looper, which is why this Runnable runs
                // only on the main thread.
                Toast toast = Toast.makeText(context, msg, duration);
                if (center) {
                    // Centred with no offset; otherwise the system's default position is kept.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // Already on the main thread, the toast is shown at once instead of after the messages
        // already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            // From any other thread the Runnable is queued, and the toast appears after this
            // method has returned.
            MAIN.post(show);
        }
    }

    public static void show(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT, false);
    }

    /** success tells a result toast from an error one; both show the message the same way */
    public static void show(CharSequence msg, boolean success) {
        toast(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showToast(CharSequence msg, boolean success) {
        show(msg, success);
    }

    public static void toast(CharSequence msg) {
        show(msg);
    }

    public static void showShort(CharSequence msg) {
        show(msg);
    }

    public static void showShortToast(CharSequence msg) {
        show(msg);
    }

    public static void showText(CharSequence msg) {
        show(msg);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }

    public static void showMessage(CharSequence msg, boolean success) {
        show(msg, success);
    }

    public static void showMessageToast(CharSequence msg) {
        show(msg);
    }

    public static void showInfo(CharSequence msg) {
        show(msg);
    }

    public static void showTip(CharSequence msg) {
        show(msg);
    }

    public static void showTipToast(CharSequence msg) {
        show(msg);
    }

    public static void showHint(CharSequence msg) {
        show(msg);
    }

    public static void showNotice(CharSequence msg) {
        show(msg);
    }

    public static void showStatus(CharSequence msg) {
        show(msg);
    }

    public static void showStyle(CharSequence msg) {
        show(msg);
    }

    public static void showToastSafely(CharSequence msg) {
        show(msg);
    }

    public static void showFor(CharSequence msg, Context context) {
        show(msg);
    }

    public static void showSuccess(CharSequence msg) {
        show(msg, true);
    }

    public static void showSuccessToast(CharSequence msg) {
        show(msg, true);
    }

    public static void showResult(CharSequence msg) {
        show(msg, true);
    }

    public static void showError(CharSequence msg) {
        show(msg, false);
    }

    public static void showErrorToast(CharSequence msg) {
        show(msg, false);
    }

    public static void showNetworkError(CharSequence msg) {
        show(msg, false);
    }

    public static void showWarning(CharSequence msg) {
        show(msg, false);
    }

    public static void showWarningToast(CharSequence msg) {
        show(msg, false);
    }

    /**
     * The only path that passes Toast.LENGTH_LONG; every other variant is short.
     */
    public static void showLong(CharSequence msg) {
        toast(msg, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(CharSequence msg) {
        showLong(msg);
    }

    /**
     * Short and centred; the only variant that changes the gravity.
     */
    public static void showCenterToast(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT, true);
    }
}
