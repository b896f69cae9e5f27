package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishAddTagActivity
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

/** Handles the menu choice for the tag at [index]: 1 edits it, 2 deletes it. */
internal class TagMenuCallback(
    private val activity: PublishYcOcImageActivity,
    private val index: Int
) : (Int) -> Unit {

    /**
     * Choices other than 1 and 2 are ignored.
     */
    override fun invoke(action: Int) {
        when (action) {
            1 -> {
                // The index is stored on the activity because editing continues in another
                // activity, started with request code 200.
                activity.editTagPosition = index
                PublishAddTagActivity.startActivityForResult(activity, 200, activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).getTagAt(index))
            }
            // Deletion is not done here. It is handed to showTagTipDialog as a TagDeleteAction.
            2 -> activity.showTagTipDialog(TagDeleteAction(activity, index))
        }
    }
}
