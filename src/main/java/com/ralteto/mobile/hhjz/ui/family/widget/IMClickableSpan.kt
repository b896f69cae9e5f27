package com.ralteto.mobile.hhjz.ui.family.widget

import android.text.style.ClickableSpan
import android.view.View

/**
 * A mention (@nick) in the chat's input box, kept as one piece: IMEditText removes it whole when a
 * delete lands on its last character. A tap on it does nothing.
 */
open class IMClickableSpan(private val text: String) : ClickableSpan() {

    override fun onClick(widget: View) {
    }

    /** the index of the mention's last character, for a span that starts at spanStart */
    open fun getEndIndexForSpan(spanStart: Int): Int = spanStart + text.length - 1
}
