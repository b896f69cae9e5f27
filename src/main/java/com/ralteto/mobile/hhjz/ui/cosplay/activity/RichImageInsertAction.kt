/*
 * Takes a name and a source string and inserts them as a link into the activity's richEditText
 * through insertLink.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText

internal class RichImageInsertAction(private val activity: PublishYcOcArticleActivity) : (String, String) -> Unit {
  override fun invoke(name: String, src: String) {
    activity.findViewById<RichEditText>(R.id.richEditText)
      .insertLink(name, src)
  }
}
