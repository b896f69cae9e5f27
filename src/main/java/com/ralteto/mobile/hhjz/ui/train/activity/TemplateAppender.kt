/*
 * Callback that appends the given text as a "text" template to a shared list. It then attaches the
 * list to whichever entity the content view holds at a fixed index, redraws it and reports the
 * change.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

class TemplateAppender(
        private val list: MutableList<SelectReplyEntity>,
        private val activity: TrainContentActivity,
        private val index: Int
): Function1<String, Unit> {
    override fun invoke(text: String) {
        list.add(SelectReplyEntity().apply { stpl = ContTemplate().apply {
            type = "text"
            this.text = text
        } })
        // The entity is fetched from the view on every call rather than kept by this object.
        activity.findViewById<TheaterCreateContentView>(R.id.contentView).getContent(index).apply {
            select_tpl = list
            activity.findViewById<TheaterCreateContentView>(R.id.contentView).updateContent(this, index)
            activity.onContentChanged()
        }
    }
}
