/*
 * Removes the tag at a fixed index, captured when the action is built, from the activity's
 * publishTagGroup.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class TagRemovalAction(private val activity: PublishArticleActivity, private val index: Int) : () -> Unit {
    override fun invoke() {
        activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).removeTag(index)
    }
}
