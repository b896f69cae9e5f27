/*
 * A clickable nickname span, drawn in a fixed color without underline, that reports an inclusive
 * end index covering the nick.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.graphics.Color
import android.text.TextPaint
import android.util.Log

class FamilyClickSpan(val nick: String, val userId: String) : IMClickableSpan(nick) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#587bc7")
        ds.isUnderlineText = false
    }

    override fun getEndIndexForSpan(spanStart: Int): Int {
        // Inclusive end: a span starting at 5 for a 4-character nick returns 8.
        return (spanStart + nick.length - 1).also {
            Log.d("PEditText", "length:$it")
        }
    }
}
