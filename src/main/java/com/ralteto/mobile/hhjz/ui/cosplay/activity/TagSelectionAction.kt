/*
 * Removes the tag at the captured index from the activity's tag group. TagActionHandler passes it
 * to showTagTipDialog. The index is fixed when the object is built, so it targets whatever tag
 * sits there when it runs.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class TagSelectionAction(private val activity: PublishYcOcArticleActivity,
                                  private val index: Int) : () -> Unit {

  override fun invoke() {
    activity.findViewById<PublishTagGroup>(R.id.publishTagGroup)
      .removeTag(index)
  }
}
