/*
 * A FrameLayout the user can drag around inside its parent, which slides to the left or right edge
 * when released. onInterceptTouchEvent records the down position and the parent size, then takes
 * over the gesture once movement passes the touch slop. onTouchEvent moves the view by
 * raw-coordinate deltas clamped to the parent and, on release, animates x to the nearer side.
 * useDrag(false) switches this off and leaves plain touch handling.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.drag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.ralteto.mobile.hhjz.library.utils.LogUtils

open class DragFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Raw screen position of the previous handled event; each move shifts the view by the
     * difference from it.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    private val touchSlop: Int
    /**
     * Read on each ACTION_DOWN; it stays 0 if the parent is not a ViewGroup, which keeps dragging
     * from starting.
     */
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    /**
     * Kept so that the next touch can cancel a snap animation that is still running.
     */
    private var viewAnimator: ViewPropertyAnimator? = null
    private var isDragging: Boolean = false
    /**
     * Raw position of ACTION_DOWN, used only to test whether movement has passed touchSlop.
     */
    private var downX: Int = 0
    private var downY: Int = 0
    private var canDrag = true

    // 允许拖动、正在拖动且已取得父控件尺寸
    private val isDragAllowed: Boolean
        get() = canDrag && isDragging && parentWidth > 0 && parentHeight > 0


    init {
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }


    fun useDrag(useDrag: Boolean) {
        this.canDrag = useDrag
    }

    /**
     * 实现点击的方法
     */
    override fun performClick(): Boolean {
        LogUtils.logInfo("FloatView", "perform click.")
        return super.performClick()
    }

    /**
     * 事件拦截
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (null == event) {
            return super.onTouchEvent(event)
        }
        if (!canDrag) {
            return super.onInterceptTouchEvent(event)
        }
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancelling first keeps the snap animation from fighting the new drag.
                viewAnimator?.cancel()
                isDragging = false
                downX = x;
                downY = y;
                lastX = x
                lastY = y
                if (parent is ViewGroup) {
                    parentWidth = (parent as ViewGroup).width
                    parentHeight = (parent as ViewGroup).height
                }
            }
            MotionEvent.ACTION_MOVE -> {
                //如果就是移动一点点，还不能算真正意义上的移动
                val dx = x - downX;
                val dy = y - downY;
                val distance = Math.sqrt((dx * dx + dy * dy).toDouble());
                // Example with touchSlop 8: dx 10, dy 3 claims the gesture because |dx| > 8, while
                // dx 5, dy 5 (distance 7.07) passes neither axis and leaves the events to the
                // children.
                if (distance > 0 && parentWidth > 0 && parentHeight > 0 && (Math.abs(dx) > touchSlop || Math.abs(
                        dy
                    ) > touchSlop)
                ) {
                    //父控件不要拦截 交给自己处理
                    requestDisallowInterceptTouchEvent(true);
                    isDragging = true;
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // that had it gets ACTION_CANCEL.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }


    /**
     * 事件处理
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (null == event) {
            return super.onTouchEvent(event)
        }
        if (!canDrag) {
            return super.onTouchEvent(event)
        }
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Raw coordinates are used because this.x changes during the drag, so view-local
                // coordinates would shift under the finger.
                val deltaX = x - lastX
                val deltaY = y - lastY
                var xDistance = this.x + deltaX
                var yDistance = this.y + deltaY

                // Clamp example: with parent width 1080 and view width 200, a target x of 950
                // becomes 880 so the view stays fully inside.
                if (xDistance < 0) {
                    xDistance = 0f
                } else if (xDistance > parentWidth - width) {
                    xDistance = (parentWidth - width).toFloat()
                }

                if (yDistance < 0) {
                    yDistance = 0f
                } else if (yDistance > parentHeight - height) {
                    yDistance = (parentHeight - height).toFloat()
                }
                this.x = xDistance
                this.y = yDistance
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP -> {
                // A touch that never passed the slop goes to the default handling, so a plain tap
                // still acts as a click.
                if (!isDragAllowed) { //未在拖动，按普通触摸处理
                    return super.onTouchEvent(event)
                }
                // The side is chosen from the finger's raw x against half the parent width.
                // Example: parent 1080, release at 600, view 200 wide: xBy(880 - x) moves it to
                // 880.
                viewAnimator = if (x >= parentWidth / 2) {
                    this.animate().setDuration(500).setInterpolator(DecelerateInterpolator()).xBy((parentWidth - width - this.x))
                } else {
                    this.animate().setDuration(500).setInterpolator(DecelerateInterpolator()).x(0f);
                }
                viewAnimator?.start()
                // Cleared here, so the return below finds isDragAllowed false and also passes the
                // up event to the default handling.
                isDragging = false
            }
        }
        // While dragging, events are consumed here; otherwise the default handling decides.
        return isDragAllowed || super.onTouchEvent(event)
    }
}
