/*
 * Wraps SwipeRefreshLayout so that it claims a pull only when the finger has travelled mostly
 * vertically. On each DOWN the accumulated X and Y path lengths are reset, and each MOVE adds to
 * them. The parent's own interception logic runs only after those checks pass.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R

class CustomerSwipeRefreshLayout : SwipeRefreshLayout {
    private  var  xDistance: Float = 0.toFloat()
    private var yDistance: Float = 0.toFloat()
    private var xLast: Float = 0.toFloat()
    private var yLast: Float = 0.toFloat()
    val mContext: Context = context

    /**
     * Sets the colour of the refresh indicator from a resource. This is the only constructor, so
     * inflation from XML always goes through it.
     */
    constructor(mContext: Context, attributeSet: AttributeSet?) : super(mContext, attributeSet) {
        setColorSchemeResources(R.color.normal_yellow)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                xDistance = 0f
                yDistance = 0f
                xLast = ev.x
                yLast = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y

                // The totals are path lengths, not net displacement. Moves of (4,3) and then (2,9)
                // give x=6 and y=12, which pass both checks below and reach super.
                xDistance += Math.abs(curX - xLast)
                yDistance += Math.abs(curY - yLast)
                xLast = curX
                yLast = curY

                // Leave mostly horizontal or tiny moves to the children
                if (xDistance > yDistance) {
                    return false
                }
                if (xDistance < 10 && yDistance < 10) {
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }
}
