/*
 * Extension that writes an integer into a TextView and shows it, or hides it with GONE so it takes
 * no space.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.view.View
import android.widget.TextView

fun TextView.setIndexIcon(num: Int, isVisibility : Boolean = true) {
    visibility = if (isVisibility) {
        View.VISIBLE
    } else {
        View.GONE
    }
    text = num.toString()

}
