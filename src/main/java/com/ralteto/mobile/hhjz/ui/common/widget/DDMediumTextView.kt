/*
 * Text view that applies the medium typeface from FontUtil.getDaodaoMediumTypeface once at
 * construction.
 */
package com.ralteto.mobile.hhjz.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import com.ralteto.mobile.hhjz.utils.FontUtil

class DDMediumTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
):androidx.appcompat.widget.AppCompatTextView(context, attrs){
    init {
        val typeface = FontUtil.getDaodaoMediumTypeface()
        this.typeface = typeface
    }
}
