/*
 * Shows an inflated hint layout as a wrap-content, focusable popup that closes on a touch inside
 * or outside it.
 */
package com.ralteto.mobile.hhjz.widget.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

/** A beginner's hint from the given layout; a touch anywhere closes it. */
class GuidancePopupWindow(context: Context, layoutId: Int) : PopupWindow(
    LayoutInflater.from(context).inflate(layoutId, null),
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    init {
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        // Clicks on the content close the popup; touches outside it close through
        // isOutsideTouchable.
        contentView.setOnClickListener { dismiss() }
    }
}
