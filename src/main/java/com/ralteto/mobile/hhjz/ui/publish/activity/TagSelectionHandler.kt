/*
 * Acts on a chosen tag: action 1 stores its index in editTagPosition and opens
 * PublishAddTagActivity with request code 200 and that tag; action 2 asks to confirm before
 * removal; other actions are ignored.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class TagSelectionHandler(private val activity: PublishArticleActivity, private val index: Int) : (Int) -> Unit {
    override fun invoke(action: Int) {
        when (action) {
            1 -> {
                activity.editTagPosition = index
                PublishAddTagActivity.startActivityForResult(activity, 200, activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).getTagAt(index))
            }
            2 -> activity.showTagTipDialog(TagRemovalAction(activity, index))
        }
    }
}
