/*
 * Wraps content so that a drag along one configured axis stays with that content instead of the
 * enclosing parent. The orientation comes from the fsv_orientation attribute.
 * onInterceptTouchEvent records the down point and latches isDragged once movement along that axis
 * passes the touch slop and is larger than on the other axis. On every move it tells the parent
 * whether it may intercept, and the flag resets on down, up and cancel.
 */
package com.ralteto.mobile.hhjz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.nex3z.flowlayout2.R
import kotlin.math.abs

/**
 *
 * 解决viewpage2和recycleview内部递归滑动
 * 加个容器包裹住recycleview，容器拦截处理滑动冲突
 */

class FixScrollWithViewPager2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    /**
     * A drag is only detected for HORIZONTAL or VERTICAL, and the value can be reassigned at
     * runtime.
     */
    var orientation = HORIZONTAL
    private var isDragged = false // 是否已检测到可能的拖动行为
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop// 滑动的最小距离

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }

    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FixScrollWithViewPager2View)
            // When absent, or when attrs is null, the orientation stays HORIZONTAL.
            orientation = typedArray.getInt(R.styleable.FixScrollWithViewPager2View_fsv_orientation,0)
            typedArray.recycle()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isDragged = false // 重置拖动标志
            }
            // Example with HORIZONTAL: a move 20 px right and 5 px down latches once 20 exceeds
            // the slop. Until then isDragged stays false, so the parent is free to take the
            // gesture. Once latched, it stays true for the rest of the gesture.
            MotionEvent.ACTION_MOVE -> {
                if (!isDragged) { // 只有在尚未检测到有效拖动时才检查
                    val deltaX = abs(ev.x - downX)
                    val deltaY = abs(ev.y - downY)
                    if (orientation == HORIZONTAL && deltaX > touchSlop && deltaX > deltaY) {
                        // 水平滑动
                        isDragged = true
                    } else if (orientation == VERTICAL && deltaY > touchSlop && deltaY > deltaX) {
                        // 垂直滑动
                        isDragged = true
                    }
                }
                parent.requestDisallowInterceptTouchEvent(isDragged)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                isDragged = false // 清除标记
            }
        }
        // Whether this view intercepts is left to FrameLayout; this method only steers the parent.
        return super.onInterceptTouchEvent(ev)
    }
}
