/*
 * Callback that appends the given text as a "text" template to a shared reply list. It then
 * assigns that list to a fixed entity, redraws the entity and reports the change to the activity.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView
import kotlin.jvm.internal.Ref

class SelectTemplateAppender(
    private val list: MutableList<SelectReplyEntity>,
    private val entity: TheaterCreateContentEntity,
    private val activity: TrainContentActivity,
    private val index: Ref.IntRef
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        list.add(SelectReplyEntity().apply { stpl = ContTemplate().apply {
            type = "text"
            this.text = text
        } })
        entity.select_tpl = list
        // The index is read from the IntRef on each call, so a position changed after this object
        // was built is the one redrawn.
        activity.findViewById<TheaterCreateContentView>(R.id.contentView).updateContent(entity, index.element)
        activity.onContentChanged()
    }
}
