/*
 * Builds a centered vertical column of two texts, padded on every side by 32 dp converted to
 * pixels. A tap on the second text runs the callback last passed to setCallback, and does nothing
 * while none is set.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The footer of an empty follow list: a notice and a button that leads to something to follow.
 */
class FollowEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var callback: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 32 dp in pixels: at a density of 3 this is 96 pixels on each side, and half of it (48)
        // separates the second text from the first.
        val padding = (resources.displayMetrics.density * 32).toInt()
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply {
            text = "还没有关注的内容哦"
            setTextColor(Color.parseColor("#9096A3"))
        })
        addView(TextView(context).apply {
            text = "去看看热门标签"
            setTextColor(Color.parseColor("#FFAF16"))
            setPadding(0, padding / 2, 0, 0)
            setOnClickListener { callback?.invoke() }
        })
    }

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }
}
