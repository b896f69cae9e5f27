package com.ralteto.mobile.hhjz.ui.family.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The family chat's root. The chat calls setOnInterceptTouch when a wish starts playing over it and
 * again when the wish ends: from the first call to the next, the root takes every touch for itself
 * (a tap calls the handler) instead of passing it to the chat.
 */
class FamilyRootView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var onInterceptTouch: (() -> Unit)? = null

    fun setOnInterceptTouch(handler: () -> Unit) {
        onInterceptTouch = if (onInterceptTouch == null) handler else null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        onInterceptTouch != null || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handler = onInterceptTouch ?: return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) handler()
        return true
    }
}
