/*
 * Extension helpers for Android views: visibility properties and toggles, a tap counter that fires
 * an action after repeated taps, one-shot layout listeners, a delayed post that returns its
 * Runnable, uniform padding, and rendering a view into a bitmap. All visibility properties and
 * toggles route through visible(), gone() and invisible(). toBitmap allocates through
 * createBitmapSafely, which retries once more after an out-of-memory error.
 */
package app.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.Px
import androidx.annotation.RequiresApi

var View.isGone: Boolean
    get() = this.visibility == View.GONE
    set(value) {
        // Setting false always makes the view VISIBLE, even if it was INVISIBLE rather than GONE
        // before.
        if (value) this.gone() else this.visible()
    }

var View.isInvisible: Boolean
    get() = this.visibility == View.INVISIBLE
    set(value) {
        if (value) this.invisible() else this.visible()
    }

var View.isVisible: Boolean
    get() = this.visibility == View.VISIBLE
    set(value) {
        // Setting false hides with GONE, not INVISIBLE, so the view also gives up its layout
        // space.
        if (value) this.visible() else this.gone()
    }

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * 改变可视状态
 *
 * @param visible 是否展示
 * @param needGone 不展示时是否是GONE状态,默认是
 */
fun View.changeVisible(visible: Boolean, needGone: Boolean = true) {
    if (visible) {
        this.visible()
    } else {
        if (needGone) {
            this.gone()
        } else {
            this.invisible()
        }
    }
}

/**
 * 反转可视状态
 * 不可视变为可视
 * 可视变为不可视
 *
 * @param needGone 是否是Gone状态, 默认为true
 */
fun View.reverseVisibility(needGone: Boolean = true) {
    // Only VISIBLE counts as shown, so both an INVISIBLE and a GONE view become VISIBLE.
    if (this.isVisible) {
        if (needGone) {
            this.gone()
        } else {
            this.invisible()
        }
    } else {
        this.visible()
    }
}




/**
 * Top-level tap state; clickN keeps its own count for each view it is set on.
 */
var lastClickTime = 0L
var clickCount = 0

/**
 * 短时间内多次快速点击View,在指定时间间隔内完成指定的点击次数后，执行传入的操作
 *
 * @param count 需要完成的点击次数，默认1次
 * @param interval 两次点击之间允许的最大间隔，默认1000毫秒
 * @param action 达成连续点击 [count] 次后要执行的操作
 */
fun View.clickN(count: Int = 1, interval: Long = 1000, action: () -> Unit) {
    // These locals shadow the top-level vars, so each call keeps its own count and time inside the
    // listener closure.
    var lastClickTime = 0L
    var clickCount = 0
    this.setOnClickListener {
        val current = System.currentTimeMillis()
        // A zero timestamp marks a fresh series. With count 3 and interval 1000, taps at t, t+600
        // and t+1700 give counts 1 and 2, then the 1100 ms gap restarts the series.
        if (lastClickTime == 0L || current - lastClickTime <= interval) {
            ++clickCount
            lastClickTime = current
            // With count 1 every tap fires; with count 0 or less, clickCount starts at 1 and never
            // matches, so action never runs.
            if (clickCount == count) {
                clickCount = 0
                lastClickTime = 0
                action()
            }
        } else {
            // A tap that comes too late opens a new series and counts as its first tap.
            clickCount = 1
            lastClickTime = current
        }
    }
}


/**
 * 安全地创建一个Bitmap
 */

fun createBitmapSafely(
    width: Int, height: Int, config: Bitmap.Config, retryCount: Int
): Bitmap? {
    return try {
        Bitmap.createBitmap(width, height, config)
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
        // retryCount counts extra attempts: with 1 there are at most two allocations, and null
        // comes back after both fail.
        if (retryCount > 0) {
            System.gc()
            createBitmapSafely(width, height, config, retryCount - 1)
        } else null
    }
}

/**
 * [View]的[ViewTreeObserver.OnGlobalLayoutListener]的扩展函数
 * 当View达到布局位置后，执行传入的函数
 */
inline fun View.afterMeasured(crossinline callback: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener {
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
        override fun onGlobalLayout() {
            // Layout passes that report a zero size leave the listener registered until one
            // reports a non-zero size.
            if (measuredWidth > 0 && measuredHeight > 0) {
                // Removing the listener before the callback means a layout triggered by the
                // callback does not run it again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback()
            }
        }
    })
}

/**
 * 下一次全局布局时执行一次传入的函数
 */
inline fun View.onGlobalLayout(crossinline callback: () -> Unit) {
    // Removal uses the observer saved at registration rather than reading viewTreeObserver a
    // second time.
    val observer = this.viewTreeObserver
    observer.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener {
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
        override fun onGlobalLayout() {
            observer.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}

/**
 * Runnable的内联包装，因此可以在delayInMillis中需要的地方发布函数。
 * Inline Wrapper over Runnable so function can be posted whereever required in delayInMillis.
 */
inline fun View.postDelayed(delayInMillis: Long, crossinline action: () -> Unit): Runnable {
    val actionRunnable = Runnable { action() }
    postDelayed(actionRunnable, delayInMillis)

    // Returning the Runnable lets the caller cancel the pending action with removeCallbacks.
    return actionRunnable
}

/**
 * View的Padding快捷方法，对左上右下统一赋值
 *
 * @param size 统一的值
 */
fun View.setPadding(@Px size: Int) {
    setPadding(size, size, size, size)
}

/**
 * 将[View]元素，通过临时的画布[Canvas]来转化为[Bitmap]
 */
@Deprecated(message = "use View.drawToBitmap()")
fun View.toBitmap(
    scale: Float = 1.0F, config: Bitmap.Config = Bitmap.Config.ARGB_8888
): Bitmap? = if (this is ImageView && drawable is BitmapDrawable) {
    (drawable as BitmapDrawable).bitmap
} else {
    // Reached only when the view is not an ImageView showing a BitmapDrawable; that case returns
    // the drawable's own bitmap and ignores scale and config.
    this.clearFocus()
    // Sizes are truncated: a 101 px wide view at scale 0.5 gives a 50 px wide bitmap.
    val bitmap = createBitmapSafely(
        (width * scale).toInt(), (height * scale).toInt(), config, 1
    )
    bitmap?.let {
        val canvas = Canvas()
        canvas.setBitmap(it)
        // 保存当前画布的状态
        canvas.save()
        // 背景颜色白色
        canvas.drawColor(Color.WHITE)
        // 对 scale比例 Canvas进行缩放
        canvas.scale(scale, scale)
        // The white fill is drawn before scaling, so it covers the whole bitmap before the view
        // draws at the scaled size.
        this.draw(canvas)
        // 恢复到之前的画布状态
        canvas.restore()
        // Detaching leaves the canvas holding no reference to the bitmap.
        canvas.setBitmap(null)
    }
    // Null only when both allocation attempts failed.
    bitmap
}
