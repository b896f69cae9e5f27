/*
 * Two-string callback that builds a "text_link" content entity from a link name and source and
 * inserts it into the content view at the activity's insert position. The star comes from the
 * constructor, or from the bottom view's ustar when that is null. Any index other than 1 inserts
 * the link without touching existing items.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomView
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

class TextLinkAction(
    private val index: Int,
    private val activity: TrainContentActivity,
    private val star: UStar?
) : Function2<String, String, Unit> {

    override fun invoke(name: String, src: String) {
        val entity = TheaterCreateContentEntity().apply {
            contentType = "text_link"
            link_name = name
            uStar = star ?: activity.findViewById<TheaterCreateBottomView>(R.id.bottomView).ustar
            link_src = src
        }
        if (index == 1) {
            // Move the select templates of the previous item onto the new link
            val targetIndex = activity.getInsertPosition() - 1
            val targetEntity =
                activity.findViewById<TheaterCreateContentView>(R.id.contentView).getContent(targetIndex)
            val selectTpl = targetEntity.select_tpl
            // The earlier item is cleared and redrawn before the insert, so the same list is not
            // left on both items.
            targetEntity.select_tpl = null
            activity.findViewById<TheaterCreateContentView>(R.id.contentView).updateContent(
                targetEntity,
                targetIndex
            )
            entity.select_tpl = selectTpl
        }
        activity.findViewById<TheaterCreateContentView>(R.id.contentView).insertContent(
            entity,
            activity.getInsertPosition()
        )
    }
}
