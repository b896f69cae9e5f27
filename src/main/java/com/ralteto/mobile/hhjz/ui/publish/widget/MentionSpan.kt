package com.ralteto.mobile.hhjz.ui.publish.widget

/**
 * A mention of a star in a post's text: the name the reader sees and the HTML that carries the
 * star's link (value) into the published text.
 */
class MentionSpan @JvmOverloads constructor(
    private val displayText: String,
    private val htmlText: String,
    value: String,
    onClick: (() -> Unit)? = null
) : LinkSpan(displayText, value, onClick) {

    fun getDisplayText() = displayText

    /** A mention has no padding: its last character ends the nick. */
    override fun offsetFor(spanStart: Int) = spanStart + displayText.length - 1

    fun getContentText() = htmlText
}
