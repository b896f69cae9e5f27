/*
 * Extension helpers for text views. They cap EditText input with LengthInputFilter, either from a
 * data-binding attribute or with a live counter. They also set or clear a right or top compound
 * drawable.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import luyao.util.ktx.ext.listener.textWatcher

@BindingAdapter("limit")
fun EditText.limit(limit: Int) {
    // Assigning a new array replaces every filter set earlier, not just a previous length cap.
    filters = arrayOf<InputFilter>(LengthInputFilter(limit))
}

fun EditText.limitCount(limit: Int, target: TextView?) {
    filters = arrayOf<InputFilter>(LengthInputFilter(limit))
    textWatcher {
        afterTextChanged {
            it?.let { editable ->
                val length = CjkTextUtils.countWidth(editable.toString())
                target?.text = "$length/${limit}"
            }
        }
    }

}

fun TextView.setRightCompoundDrawable(drawableId: Int, padding: Float = 0f) {
    // A zero resource id removes all four compound drawables, not only the right one, and the
    // padding is reset to 0.
    if (drawableId == 0) {
        setCompoundDrawables(null, null, null, null)
    } else {
        val drawable = context.resources.getDrawable(drawableId)
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
        // used.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        setCompoundDrawables(null, null, drawable, null)
    }
    compoundDrawablePadding = if (drawableId == 0) 0 else DensityUtils.dp2px(padding)
}

fun TextView.setTopCompoundDrawable(drawableId: Int, padding: Float = 0f) {
    if (drawableId == 0) {
        setCompoundDrawables(null, null, null, null)
    } else {
        val drawable = context.resources.getDrawable(drawableId)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        setCompoundDrawables(null, drawable, null, null)
    }
    compoundDrawablePadding = if (drawableId == 0) 0 else DensityUtils.dp2px(padding)
}
