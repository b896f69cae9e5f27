/*
 * Wraps a RichEditText so that its generateImageItem can be passed as a function that maps
 * rich-text data to a view.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.view.View
import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText

class ImageItemFactory(private val receiver: RichEditText) : (RichEditText.RichTextData) -> View {
    override fun invoke(data: RichEditText.RichTextData): View {
        return receiver.generateImageItem(data)
    }

}
