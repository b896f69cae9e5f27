/*
 * Text view that applies the bold typeface from FontUtil.getDaodaoBoldTypeface once at
 * construction.
 */
package com.ralteto.mobile.hhjz.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import com.ralteto.mobile.hhjz.utils.FontUtil

class DDBoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
):androidx.appcompat.widget.AppCompatTextView(context, attrs){
    init {
        val typeface = FontUtil.getDaodaoBoldTypeface()
        this.typeface = typeface
    }
}
