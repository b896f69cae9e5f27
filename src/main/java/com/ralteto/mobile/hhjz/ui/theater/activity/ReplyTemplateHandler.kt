/*
 * Wraps the given text as a text-type reply option, appends it to the shared list, and attaches
 * that list to an entity held directly rather than looked up, then refreshes the view.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView
import kotlin.jvm.internal.Ref

class ReplyTemplateHandler(
    private val list: MutableList<SelectReplyEntity>,
    private val entity: TheaterCreateContentEntity,
    private val activity: TheaterCreateActivity,
    private val index: Ref.IntRef
) : (String) -> Unit {

    override fun invoke(it: String) {
        val item = SelectReplyEntity()
        val itemTemplate = ContTemplate()
        itemTemplate.type = "text"
        itemTemplate.text = it
        item.stpl = itemTemplate
        list.add(item)
        entity.select_tpl = list
        (activity.findCachedViewById(R.id.contentView) as TheaterCreateContentView).updateContent(entity, index.element)
    }
}
