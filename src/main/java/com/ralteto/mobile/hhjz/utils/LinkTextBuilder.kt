package com.ralteto.mobile.hhjz.utils

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/**
 * Turns an HTML text into one whose links call back with their URL when tapped (the TextView
 * needs a LinkMovementMethod).
 */
object LinkTextBuilder {

    @JvmStatic
    fun buildLinkText(html: String?, onClick: (String?) -> Unit): CharSequence =
        build(html, null, onClick)

    /** The same, with the links drawn in the given colour ("#rrggbb") and not underlined. */
    @JvmStatic
    fun buildColoredLinkText(html: String?, color: String, onClick: (String?) -> Unit): CharSequence =
        build(html, Color.parseColor(color), onClick)

    @Suppress("DEPRECATION")
    private fun build(html: String?, color: Int?, onClick: (String?) -> Unit): CharSequence {
        val text = SpannableStringBuilder(Html.fromHtml(html ?: ""))
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            val url = span.url
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(url)

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    if (color != null) {
                        ds.color = color
                        ds.isUnderlineText = false
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
