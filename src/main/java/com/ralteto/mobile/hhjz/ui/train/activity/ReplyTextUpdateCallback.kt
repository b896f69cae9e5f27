/*
 * Appends a text reply option to a list held by the caller and attaches that list to the entry the
 * content view holds at the given position. It then writes the entry back and hides the input
 * layout.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

internal class ReplyTextUpdateCallback(
    private val selectList: MutableList<SelectReplyEntity>,
    private val activity: TrainContentActivity,
    private val position: Int,
) : (String) -> Unit {

    override fun invoke(text: String) {
        val mSelectReplyEntity = SelectReplyEntity()
        val temp = ContTemplate()
        temp.type = "text"
        temp.text = text
        mSelectReplyEntity.stpl = temp
        selectList.add(mSelectReplyEntity)
        // The entry is read from the view when the callback runs, not captured at construction as
        // in NewReplyTextCallback.
        val contentEntity = activity.findViewById<TheaterCreateContentView>(R.id.contentView).getContent(position)
        contentEntity.select_tpl = selectList
        activity.findViewById<TheaterCreateContentView>(R.id.contentView).updateContent(contentEntity, position)
        activity.hideInputLayoutFromEvent()
    }
}
