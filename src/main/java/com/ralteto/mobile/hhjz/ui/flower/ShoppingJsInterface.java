/*
 * Receives product selection events from a WebView page and passes them to one native listener.
 * JavaScript calls to the annotated methods arrive off the main thread. Each call logs the goods
 * string and posts a task to the main looper. That task invokes the matching SelectionListener
 * method, so listener code can touch views. With no listener set, a call only logs.
 */
package com.ralteto.mobile.hhjz.ui.flower;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class ShoppingJsInterface {

    public interface SelectionListener {
        void onSelected(String goods);
        void onUnselected(String goods);
    }
    /**
     * Bound to the main looper, so every posted listener callback runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void selectedGoods(final String reg) {
        LogUtils.logDebug("ShoppingJSInterface", "selectedGoods paramString="+ reg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, not when the JavaScript call arrives,
                // so clearing it in between drops the event.
                if(listener!=null) {
                    listener.onSelected(reg);
                }
            }
        });

    }

    @JavascriptInterface
    public void unselectedGoods(final String reg) {
        LogUtils.logDebug("ShoppingJSInterface", "unselectedGoods paramString="+ reg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener!=null) {
                    listener.onUnselected(reg);
                }
            }
        });
    }
}
