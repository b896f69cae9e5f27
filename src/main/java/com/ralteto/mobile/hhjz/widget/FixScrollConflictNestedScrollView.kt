/*
 * Keeps a touch gesture inside this scroll view when it can scroll in the finger's main direction,
 * and lets the parent take it otherwise. A down event records the touch point and blocks parent
 * interception. Each move decides again from the total offset since that point, and up or cancel
 * releases the parent. Every event then goes on to the normal NestedScrollView dispatch.
 */
package com.ralteto.mobile.hhjz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * 解决滑动冲突：按手指移动的主方向判断自身能否滚动，能滚动时禁止父容器拦截事件
 */

class FixScrollConflictNestedScrollView : NestedScrollView {
    private var startX = 0
    private var startY = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defAttrStyle: Int) : super(
        context,
        attributeSet,
        defAttrStyle
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x.toInt()
                val moveY = ev.y.toInt()
                // Offsets are measured from the down point, not from the previous move, and a tie
                // goes to the vertical branch. Example: down at (100,200) and a move to (60,210)
                // give 40 > 10, so it asks canScrollHorizontally(40), a positive direction because
                // the finger moved left.
                if (abs(moveX - startX) > abs(moveY - startY)) {
                    // 突出 事件分发
                    parent.requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - moveX))
                } else {
                    parent.requestDisallowInterceptTouchEvent(canScrollVertically(startY - moveY))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
