/*
 * Sets the given activity window's alpha to the given value and turns on FLAG_DIM_BEHIND for that
 * window.
 */
package com.ralteto.mobile.hhjz.ui.common

import android.app.Activity
import android.view.WindowManager
import android.widget.PopupWindow

fun PopupWindow.bgAlpha(context: Activity, alpha: Float) {
    val layoutParams: WindowManager.LayoutParams = context.window.attributes
    layoutParams.alpha = alpha
    context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    // Assigning the attributes back is what makes the window apply the new alpha.
    context.window.attributes = layoutParams
}
