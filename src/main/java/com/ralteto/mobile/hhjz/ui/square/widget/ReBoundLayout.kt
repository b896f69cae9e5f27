/*
 * Lets a bound child view be pulled past the edge it can no longer scroll toward, moving it by
 * translation scaled down by a resistance factor, and brings it back with an animation when the
 * finger lifts. dispatchTouchEvent records the down point and tells the parent whether to stay out
 * of the gesture. onInterceptTouchEvent takes the gesture over once the child cannot scroll
 * further in an enabled direction. onTouchEvent then translates bindView and reports distances to
 * listener. Because lastX and lastY hold the down point, every move distance is measured from
 * where the gesture began.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.IntDef
import com.nex3z.flowlayout2.R
import kotlin.jvm.JvmOverloads

class ReBoundLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0):
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both methods receive an absolute distance in pixels and a single-direction flag, never a
     * combined HORIZONTAL or VERTICAL value.
     */
    interface IReBoundCallback {
        /**
         * Fires on each move that changes the translation, and on each frame of the return
         * animation as the distance falls toward 0.
         */
        fun onDistanceChanged(distance: Int, @DragDirection direction: Int)
        /**
         * Fires once on up or cancel while the view is still offset, whether or not the return
         * animation starts.
         */
        fun onFingerUp(distance: Int, @DragDirection direction: Int)
    }

    /**
     * Set only on ACTION_DOWN and reset to 0 on up or cancel, so moves compute the total
     * displacement from the down point rather than a per-event delta.
     */
    private var lastX = 0

    private var lastY = 0
    /**
     * While this is null, every touch method falls through to plain FrameLayout behaviour.
     */
    var bindView: View? = null
    var listener: IReBoundCallback? = null

    /**
     * When false, the parent may intercept and no pull starts.
     */
    var allowRebound = true
    /**
     * Horizontal bits are tested before vertical ones everywhere, so if both axes are set only the
     * horizontal pull works.
     */
    var orientation: Int = ORIENTATION_VERTICAL
    /**
     * Displacement is divided by this, so 2 moves the view half as far as the finger.
     */
    var resistance = 1f
    /**
     * On release the view animates back when its offset is at most this, or always while needRest
     * is true.
     */
    var resetDistance: Int = Int.MAX_VALUE
    /**
     * Caps the offset during a pull in either sign.
     */
    var maxDistance: Int = Int.MAX_VALUE
    var needRest: Boolean = true
    var duration: Long = 300
    var interpolator: Interpolator = LinearInterpolator()
    /**
     * flag = true lets lint accept ORed combinations of the constants.
     */
    @IntDef(flag = true, value = [ORIENTATION_LEFT, ORIENTATION_RIGHT, ORIENTATION_HORIZONTAL, ORIENTATION_DOWN, ORIENTATION_UP, ORIENTATION_VERTICAL])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DragDirection
    /**
     * Pixels a finger must move before a move counts as a pull, taken from the system
     * configuration.
     */
    private var touchSlop = 0
    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // init runs after the property initializers, so orientation ends up as the XML value or
        // ORIENTATION_DOWN, never the VERTICAL default above; recycle returns the TypedArray to
        // the pool.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ReBoundLayout)
        orientation = array.getInt(R.styleable.ReBoundLayout_dragDirection, ORIENTATION_DOWN)
        resistance = array.getFloat(R.styleable.ReBoundLayout_dragResistance, 1f)
        duration = array.getInt(R.styleable.ReBoundLayout_dragDuration, 300).toLong()
        array.recycle()
    }

    /**
     * 用于解决滑动冲突
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        when(ev.actionMasked){
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                // Blocking the parent on down keeps it from taking the gesture before the
                // direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dstX = x - lastX
                val dstY = y - lastY
                // The parent stays blocked only while the move beyond touch slop is mostly along
                // the enabled axis: with vertical flags and slop 8, dx=3 and dy=20 keep it
                // blocked, while dx=30 and dy=20 release it so the parent can scroll.
                when {
                    ((orientation and (ORIENTATION_LEFT + ORIENTATION_RIGHT)) > 0) -> parent?.requestDisallowInterceptTouchEvent(
                            allowRebound && Math.abs(dstX) > touchSlop && Math.abs(dstX) > Math.abs(dstY)
                    )
                    ((orientation and (ORIENTATION_UP + ORIENTATION_DOWN)) > 0) -> parent?.requestDisallowInterceptTouchEvent(
                            allowRebound && Math.abs(dstY) > touchSlop && Math.abs(dstY) > Math.abs(dstX)
                    )
                    else -> parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                lastX = 0
                lastY = 0

                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Always forwarded, so interception and child dispatch still run.
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Inside apply, translation, animate and the canScroll checks act on bindView, while
        // orientation, lastX and the other fields resolve to this layout.
        bindView?.apply {
            val x = ev.x.toInt()
            val y = ev.y.toInt()
            when(ev.actionMasked){
                MotionEvent.ACTION_DOWN -> this.clearAnimation()
                MotionEvent.ACTION_MOVE -> {
                    val dstX = x - lastX
                    val dstY = y - lastY
                    when {
                        ((orientation and (ORIENTATION_LEFT + ORIENTATION_RIGHT)) > 0) -> {
                            if (allowRebound && Math.abs(dstX) > touchSlop && Math.abs(dstX) > Math.abs(dstY)) {
                                // Intercepts when LEFT is enabled, the child cannot scroll toward
                                // negative x and the finger moved right; the child then receives
                                // ACTION_CANCEL and later moves come to onTouchEvent.
                                if (((orientation and ORIENTATION_LEFT) > 0) && !canScrollHorizontally(-1) && dstX > 0) {
                                    return true
                                }
                                // Mirror case: RIGHT enabled, child at its right end, finger moved
                                // left.
                                if (((orientation and ORIENTATION_RIGHT) > 0) && !canScrollHorizontally(1) && dstX < 0) {
                                    return true
                                }
                            }
                        }
                        ((orientation and (ORIENTATION_UP + ORIENTATION_DOWN)) > 0) -> {
                            if (allowRebound && Math.abs(dstY) > touchSlop && Math.abs(dstY) > Math.abs(dstX)) {

                                // Same rule on the vertical axis: UP enabled, child at its top,
                                // finger moved down.
                                if (((orientation and ORIENTATION_UP) > 0) && !canScrollVertically(-1) && dstY > 0) {
                                    return true
                                }
                                if (((orientation and ORIENTATION_DOWN) > 0) && !canScrollVertically(1) && dstY < 0) {
                                    return true
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        bindView?.apply {
            val x = event.x.toInt()
            val y = event.y.toInt()
            when(event.actionMasked){
                MotionEvent.ACTION_MOVE -> {
                    when {
                        ((orientation and (ORIENTATION_LEFT + ORIENTATION_RIGHT)) > 0) -> {
                            // Example: the finger moved -150 px with resistance 2, giving -75;
                            // with maxDistance 60 the result is clamped to -60. toInt truncates
                            // toward zero.
                            val scrollX = if (x - lastX < 0){
                                Math.max(((x - lastX) / resistance).toInt(), -maxDistance)
                            }else{
                                Math.min(((x - lastX) / resistance).toInt(), maxDistance)
                            }
                            // The sign of scrollX picks which enabled direction is checked, so a
                            // pull that reverses across the start point switches direction or
                            // stops translating.
                            return if (((allowRebound && (orientation and ORIENTATION_LEFT) > 0) && !canScrollHorizontally(-1) && scrollX > 0) ||
                                    ((allowRebound && (orientation and ORIENTATION_RIGHT) > 0) && !canScrollHorizontally(1) && scrollX < 0)) {
                                if (translationX != scrollX.toFloat()) {
                                    // Cancelling stops a running return animation so it does not
                                    // fight the finger.
                                    animate().cancel()
                                    translationX = Math.min(scrollX.toFloat(), maxDistance.toFloat())
                                    listener?.onDistanceChanged(Math.abs(scrollX), if (scrollX > 0) ORIENTATION_LEFT else ORIENTATION_RIGHT)
                                    return true
                                }
                                // Reached when the translation already equals scrollX; no distance
                                // is reported and FrameLayout's result is returned instead of
                                // true.
                                super.onTouchEvent(event)
                            } else {
                                super.onTouchEvent(event)
                            }
                        }
                        ((orientation and (ORIENTATION_UP + ORIENTATION_DOWN)) > 0) -> {
                            val scrollY = if (y - lastY < 0){
                                Math.max(((y - lastY) / resistance).toInt(), -maxDistance)
                            }else{
                                Math.min(((y - lastY) / resistance).toInt(), maxDistance)
                            }
                            return if (((allowRebound && (orientation and ORIENTATION_UP) > 0) && !canScrollVertically(-1) && scrollY > 0) ||
                                    ((allowRebound && (orientation and ORIENTATION_DOWN) > 0) && !canScrollVertically(1) && scrollY < 0)) {
                                // As in the horizontal case, an unchanged offset skips the
                                // callback and returns FrameLayout's result.
                                if (translationY != scrollY.toFloat()) {
                                    animate().cancel()
                                    translationY = scrollY.toFloat()
                                    listener?.onDistanceChanged(Math.abs(scrollY), if (scrollY > 0) ORIENTATION_UP else ORIENTATION_DOWN)
                                    return true
                                }
                                super.onTouchEvent(event)
                            } else {
                                super.onTouchEvent(event)
                            }
                        }
                        else -> {
                            return super.onTouchEvent(event)
                        }
                    }
                }
                // The offset is read from bindView's translation and truncated toward zero, so a
                // sub-pixel offset counts as 0 and triggers nothing.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    when {
                        ((orientation and (ORIENTATION_LEFT + ORIENTATION_RIGHT)) > 0) -> {
                            val currentX = translationX.toInt()
                            if (currentX != 0) {
                                // With needRest true, which is the default, the view always
                                // returns; with needRest false and resetDistance 100, an offset of
                                // 150 leaves the view where it is.
                                if (Math.abs(currentX) <= resetDistance || needRest) {
                                    animate().translationX(0f).setDuration(duration)
                                        .setInterpolator(interpolator)
                                        .setUpdateListener {
                                            reboundHorizontalUpdate(currentX, this@ReBoundLayout, it)
                                        }
                                }

                                // Reports the offset from before any animation, using the same
                                // sign-to-direction mapping as the move handler.
                                listener?.onFingerUp(Math.abs(currentX), if (currentX > 0) ORIENTATION_LEFT else ORIENTATION_RIGHT)
                            }
                        }

                        ((orientation and (ORIENTATION_UP + ORIENTATION_DOWN)) > 0) -> {
                            val currentY = translationY.toInt()
                            if (currentY != 0) {
                                if (Math.abs(currentY) <= resetDistance || needRest) {
                                    animate().translationY(0f).setDuration(duration)
                                        .setInterpolator(interpolator)
                                        .setUpdateListener {
                                            reboundVerticalUpdate(currentY, this@ReBoundLayout, it)
                                        }
                                }
                                // Vertical counterpart: a positive offset reports UP and a
                                // negative one reports DOWN.
                                listener?.onFingerUp(Math.abs(currentY), if (currentY > 0) ORIENTATION_UP else ORIENTATION_DOWN)
                            }
                        }

                    }
                }
                else -> return super.onTouchEvent(event)
            }
        }
        // Reached when bindView is null and after up or cancel handling, so a release returns
        // FrameLayout's own result.
        return super.onTouchEvent(event)
    }

    /**
     * Each single direction is one bit; HORIZONTAL is LEFT|RIGHT (3) and VERTICAL is DOWN|UP (12),
     * which the handlers test with bitwise and.
     */
    companion object {
        /**
         * 拖动方向向左
         */
        const val ORIENTATION_LEFT = 0x00000002
        /**
         * 拖动方向向右
         */
        const val ORIENTATION_RIGHT = 0x00000001
        /**
         * 拖动方向向左或者向右
         */
        const val ORIENTATION_HORIZONTAL = 0x00000003
        /**
         * 拖动方向向下
         */
        const val ORIENTATION_DOWN = 0x00000004
        /**
         * 拖动方向向上
         */
        const val ORIENTATION_UP = 0x00000008
        /**
         * 拖动方向向上或者向下
         */
        const val ORIENTATION_VERTICAL = 0x0000000C

        /**
         * Treats animatedValue as return progress from 0 to 1; with offset 80 and progress 0.25 it
         * reports 60. The direction comes from the starting offset, so it stays fixed for the
         * whole animation.
         */
        private fun reboundHorizontalUpdate(offset: Int, rootView:ReBoundLayout, value: ValueAnimator) {
            val fraction = value.animatedValue as Float
            val trans = ((1 - fraction) * offset).toInt()
            rootView.listener?.onDistanceChanged(Math.abs(trans),  if (offset > 0) ORIENTATION_LEFT else ORIENTATION_RIGHT)
        }

        /**
         * Vertical counterpart of reboundHorizontalUpdate, mapping a positive starting offset to
         * UP.
         */
        private fun reboundVerticalUpdate(offset: Int, rootView:ReBoundLayout, value: ValueAnimator) {
            val fraction = value.animatedValue as Float
            val trans = ((1 - fraction) * offset).toInt()
            rootView.listener?.onDistanceChanged(Math.abs(trans),  if (offset > 0) ORIENTATION_UP else ORIENTATION_DOWN)
        }
    }
}
