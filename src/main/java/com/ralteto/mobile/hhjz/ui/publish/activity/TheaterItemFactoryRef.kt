package com.ralteto.mobile.hhjz.ui.publish.activity

import android.view.View
import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText

/**
 * Lets RichEditText's generateTheaterItem be passed as a function that builds a View from
 * RichTextData.
 */
internal class TheaterItemFactoryRef(private val richEditText: RichEditText) : (RichEditText.RichTextData) -> View {
    override fun invoke(data: RichEditText.RichTextData): View = richEditText.generateTheaterItem(data)
}
