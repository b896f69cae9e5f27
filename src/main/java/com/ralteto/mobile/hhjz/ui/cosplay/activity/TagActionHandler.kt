package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishAddTagActivity
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class TagActionHandler(
  private val activity: PublishYcOcArticleActivity,
  private val index: Int) : (Int) -> Unit {
  override fun invoke(action: Int) {
    // 1 opens the tag editor for this tag, 2 hands its removal to the activity
    when (action) {
      1 -> {
        // Recorded so the editor's result can be tied back to this tag. 200 is the request code.
        activity.editTagPosition = index
        PublishAddTagActivity.startActivityForResult(activity, 200,
          activity.findViewById<PublishTagGroup>(R.id.publishTagGroup)
            .getTagAt(index))
      }
      // Removal waits for the confirm of showTagTipDialog. Any other action value is ignored.
      2 -> activity.showTagTipDialog(TagSelectionAction(activity, index))
    }
  }
}
