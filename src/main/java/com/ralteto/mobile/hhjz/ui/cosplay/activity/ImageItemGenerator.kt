/*
 * Wraps a receiver as a function that turns rich text data into an image item View.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.view.View
import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText

/** Bound reference to [RichEditText.generateImageItem] on the given receiver. */
internal class ImageItemGenerator(private val receiver: Any) : (RichEditText.RichTextData) -> View {

    override fun invoke(data: RichEditText.RichTextData): View {
        // A receiver that is not a RichEditText throws ClassCastException on each call.
        return (receiver as RichEditText).generateImageItem(data)
    }
}
