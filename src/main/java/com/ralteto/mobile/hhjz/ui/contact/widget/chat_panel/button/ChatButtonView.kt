/*
 * A FrameLayout whose two shorter constructors pass null attrs and a zero style attribute down to
 * the full one, so it can be built in code or inflated from XML.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ChatButtonView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Does nothing, so calling it leaves the view unchanged.
     */
    fun reset() {}
}
