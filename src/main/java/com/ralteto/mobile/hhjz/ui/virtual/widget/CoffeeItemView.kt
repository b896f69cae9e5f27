/*
 * Builds a FrameLayout whose content is the item_coffee layout, inflated into the view itself once
 * when it is constructed.
 */
package com.ralteto.mobile.hhjz.ui.virtual.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.nex3z.flowlayout2.R

class CoffeeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the inflated views directly as children.
        View.inflate(context, R.layout.item_coffee, this)
    }

    fun setData() {
    }
}
