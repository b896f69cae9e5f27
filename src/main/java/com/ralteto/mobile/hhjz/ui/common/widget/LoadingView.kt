/*
 * Draws a row of dots, with one in majorColor and the rest in minorColor, and moves the highlight
 * one dot per draw. Each onDraw posts a delayed invalidate on a main-looper Handler, so drawing
 * drives the next frame every 350 ms.
 */
package com.ralteto.mobile.hhjz.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.ralteto.mobile.hhjz.utils.DensityUtil

internal class LoadingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    private var position = 0
    var majorColor = Color.parseColor("#969696")
    var minorColor = Color.parseColor("#D9D9D9")
    var dotSize = DensityUtil.dpToPxApp(8f)
    var dotCount = 3
    var dotMargin = DensityUtil.dpToPxApp(12f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val innerHandler = Handler(Looper.getMainLooper())
    private val refreshTask = Runnable { invalidate() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val realX = dotSize + dotMargin
        var startX = paddingStart + dotSize * .5f
        val startY = height * .5f
        for (i in 0 until dotCount) {
            paint.color = if (i == position) majorColor else minorColor
            canvas.drawCircle(startX, startY, dotSize * .5f, paint)
            startX += realX
        }
        // Advances the highlight, wrapping after the last dot.
        position = (position + 1) % dotCount
        // Clears any pending refresh so repeated draws keep only one scheduled frame.
        innerHandler.removeCallbacks(refreshTask)
        innerHandler.postDelayed(refreshTask, 350)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sizing uses 3 dots when dotCount is outside 3..10, though onDraw draws dotCount dots.
        // The defaults give 3×8 + 2×12 = 48 dp width and 8 dp height, plus padding.
        val dotTotal = if (dotCount in 3..10) dotCount else 3
        val width = dotTotal * dotSize + (dotTotal - 1) * dotMargin + paddingStart + paddingEnd
        val height = paddingTop + dotSize + paddingBottom
        setMeasuredDimension(resolveSize(width.toInt(), widthMeasureSpec), resolveSize(height.toInt(), heightMeasureSpec))
    }
}
