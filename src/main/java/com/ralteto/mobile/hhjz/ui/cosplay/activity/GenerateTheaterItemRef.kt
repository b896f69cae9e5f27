/*
 * Turns a RichTextData into a View by delegating to the wrapped RichEditText's
 * generateTheaterItem; it holds no other state.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.view.View
import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText

internal class GenerateTheaterItemRef(
  private val richEditText: RichEditText) : (RichEditText.RichTextData) -> View {
  override fun invoke(richTextData: RichEditText.RichTextData): View {
    return richEditText.generateTheaterItem(richTextData)
  }
}
