package com.ralteto.mobile.hhjz.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that remembers the index of the data item it shows.
 */
class TextViewWithIdx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var idxInData: Int = 0
}
