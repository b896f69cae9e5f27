/*
 * Wraps the given text as a text-type reply option, appends it to the shared list, and assigns
 * that list to the entry at the fixed index before refreshing it in the view.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

class ReplyItemHandler(
    private val list: MutableList<SelectReplyEntity>,
    private val activity: TheaterCreateActivity,
    private val index: Int
) : (String) -> Unit {
    override fun invoke(it: String) {
        val item = SelectReplyEntity()
        val template = ContTemplate()
        template.type = "text"
        template.text = it
        item.stpl = template
        // The list is held by reference, so each call grows the same list, and repeated texts
        // become separate options.
        list.add(item)
        val entity = (activity.findCachedViewById(R.id.contentView) as TheaterCreateContentView).getContent(index)
        entity.select_tpl = list
        (activity.findCachedViewById(R.id.contentView) as TheaterCreateContentView).updateContent(entity, index)
    }
}
