package com.ralteto.mobile.hhjz.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat

/**
 * A vertical page whose first child (the header with the banner) scrolls away before the list
 * below it scrolls, and comes back once the list is back at its top. Pull-to-refresh is allowed
 * only while the header is fully shown.
 */
class NestedScrollingParent2Layout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), NestedScrollingParent2 {

    private val parentHelper = NestedScrollingParentHelper(this)
    private var listener: INestedScrolling? = null

    /**
     * 2 with banners, 1 without (after the first load), 0 before anything loaded.
     */
    private var bannerState = 0

    init {
        orientation = VERTICAL
    }

    fun setNestedScrollingListener(listener: INestedScrolling?) {
        this.listener = listener
    }

    fun setBannerState(state: Int) {
        bannerState = state
        if (state != 2) scrollTo(0, 0)
        listener?.setSwipeRefreshLayoutEnable(scrollY == 0)
    }

    private fun headerHeight(): Int = if (childCount > 0 && bannerState == 2) getChildAt(0).height else 0

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean =
        axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Scrolling up hides the header first.
        if (dy > 0 && scrollY < headerHeight()) {
            val step = minOf(dy, headerHeight() - scrollY)
            scrollBy(0, step)
            consumed[1] = step
            listener?.setSwipeRefreshLayoutEnable(false)
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // What the list could not scroll down any more brings the header back.
        if (dyUnconsumed < 0 && scrollY > 0) {
            scrollBy(0, maxOf(dyUnconsumed, -scrollY))
            listener?.setSwipeRefreshLayoutEnable(scrollY == 0)
        }
    }

    override fun getNestedScrollAxes(): Int = parentHelper.nestedScrollAxes

    interface INestedScrolling {
        fun setSwipeRefreshLayoutEnable(enable: Boolean)

        fun clickEvent()

        fun afterSmartInit()
    }
}
