/*
 * Removes the tag at a fixed index from the activity's tag group, then calls onTagsChanged after
 * the removal.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class TagDeleteAction(
    private val activity: PublishYcOcImageActivity,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).removeTag(index)
        activity.onTagsChanged()
    }
}
