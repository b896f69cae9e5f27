package com.ralteto.mobile.hhjz.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of title tags, one selected at a time: a tap on a child selects it and tells clickCallback
 * its index.
 */
class WidgetTitleTagsSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var clickCallback: IClickCallback? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener {
                select(i)
                clickCallback?.tagClicked(i)
            }
        }
        if (childCount > 0) select(0)
    }

    private fun select(index: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == index
        }
    }

    interface IClickCallback {
        fun tagClicked(index: Int)
    }
}
