package com.ralteto.mobile.hhjz.utils.click

import android.view.View
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger

/**
 * A click listener that drops taps coming within [delay] ms of the last one it let through, so a
 * double tap opens a screen or sends a request once. The timing lives in the view's tags
 * (clickWithTrigger), so each view throttles on its own.
 */
fun <T : View> T.click(delay: Long = 1000, onClick: (T) -> Unit) {
    clickWithTrigger(delay, onClick)
}

/** Runs [onScroll] each time the view's window scrolls this view or one inside it. */
fun View.onScrollChanged(onScroll: () -> Unit) {
    viewTreeObserver.addOnScrollChangedListener { onScroll() }
}

/** The same throttled click for callers that hand the view in, Java ones included. */
object ViewClickUtils {
    @JvmStatic
    @JvmOverloads
    fun <T : View> click(view: T, delay: Long = 1000, onClick: (T) -> Unit) {
        view.click(delay, onClick)
    }
}
