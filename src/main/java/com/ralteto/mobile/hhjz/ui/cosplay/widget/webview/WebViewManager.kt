/*
 * Keeps a pool of X5 WebViews so screens can reuse a configured view instead of building a new one
 * each time. Each view is created inside a MutableContextWrapper, so obtain can point it at the
 * caller's context and recycle can point it back at the application context. prepare builds one
 * view when the thread goes idle, obtain hands out a pooled or fresh view, recycle resets and
 * detaches a view and returns it to the pool, and destroy tears down every pooled view. The pool
 * list has no locking of its own.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

@SuppressLint("SetJavaScriptEnabled")
class WebViewManager private constructor() {
    private val webViewCache = ArrayList<WebView>(1)

    companion object {
        @Volatile
        private var _manager: WebViewManager? = null

        // Double-checked locking: the second null check inside synchronized stops two threads that
        // both saw null from each creating a manager.
        private val manager get() = _manager ?: synchronized(this) { _manager ?: WebViewManager().also { _manager = it } }

        fun prepare(context: Context) = manager.prepare(context)

        fun obtain(context: Context): WebView = manager.obtain(context)

        fun recycle(webView: WebView) = manager.recycle(webView)

        fun destroy() = manager.destroy()
    }

    fun obtain(context: Context): WebView {
        if (webViewCache.isEmpty()) {
            webViewCache.add(createWebView(MutableContextWrapper(context)))
        }
        // Takes the first cached view out of the cache; recycle puts it back.
        val webView = webViewCache.removeAt(0)
        // This cast holds for views made by createWebView, which always wraps the context in a
        // MutableContextWrapper.
        val mutableContext = webView.context as MutableContextWrapper
        mutableContext.baseContext = context
        webView.clearHistory()
        webView.resumeTimers()
        return webView
    }

    fun prepare(context: Context) {
        if (webViewCache.isEmpty()) {
            // Returning false removes the idle handler after one run, so a single view is built
            // once the message queue is idle.
            Looper.myQueue().addIdleHandler {
                webViewCache.add(createWebView(MutableContextWrapper(context)))
                false
            }
        }
    }

    fun recycle(webView: WebView) {
        try {
            webView.apply {
                stopLoading()
                // Loading an empty page blanks the view so the next screen does not briefly show
                // the old content.
                loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                clearHistory()
                pauseTimers()
                webChromeClient = null
                webViewClient = null
                // Swapping to the application context stops the pooled view from holding on to the
                // screen that used it.
                parent?.apply { (this as ViewGroup).removeView(webView) }
                (context as MutableContextWrapper).baseContext = webView.context.applicationContext
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }finally {
            // Being in finally, the view returns to the pool even if the reset threw, and the
            // contains check keeps a view that is recycled twice from being listed twice.
            if (! webViewCache.contains(webView)){
                webViewCache.add(webView)
            }
        }
    }

    fun destroy() {
        try {
            // iterate over a copy so removing from the cache does not break the loop
            for (webView in webViewCache.toList()) {
                webView.apply {
                    removeAllViews()
                    destroy()
                }

                webViewCache.remove(webView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createWebView(appCompatActivity: MutableContextWrapper): WebView {
        val webView = WebView(appCompatActivity)
        webView.setBackgroundColor(Color.TRANSPARENT)
        // The X5 WebView wraps an inner view, so background and overscroll are set on both.
        webView.view.setBackgroundColor(Color.TRANSPARENT)
        webView.overScrollMode = WebView.OVER_SCROLL_NEVER
        webView.view.overScrollMode = WebView.OVER_SCROLL_NEVER
        webView.settings.apply {
            allowFileAccess = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            setGeolocationEnabled(true)
            javaScriptEnabled = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            displayZoomControls = false
            useWideViewPort = true
            // 2: compatibility mode, passive mixed content only (no insecure scripts)
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // settingsExtension is nullable, so the X5 content and page cache settings apply only when
        // it is present.
        webView.settingsExtension?.apply {
            setContentCacheEnable(true)
            setPageCacheCapacity(15)
        }
        return webView
    }
}
