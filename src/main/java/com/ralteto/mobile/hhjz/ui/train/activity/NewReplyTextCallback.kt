/*
 * Appends a new text reply option to a list held by the caller and sets that list as the reply
 * options of the given content entry. It then writes the entry back to the content view at the
 * given position and hides the input layout.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

internal class NewReplyTextCallback(
    private val selectList: MutableList<SelectReplyEntity>,
    private val contentEntity: TheaterCreateContentEntity,
    private val activity: TrainContentActivity,
    private val position: Int,
) : (String) -> Unit {

    override fun invoke(text: String) {
        val mSelectReplyEntity = SelectReplyEntity()
        val temp = ContTemplate()
        temp.type = "text"
        temp.text = text
        mSelectReplyEntity.stpl = temp
        // The same list object is mutated in place, so each call adds one more option to it.
        selectList.add(mSelectReplyEntity)
        contentEntity.select_tpl = selectList
        activity.findViewById<TheaterCreateContentView>(R.id.contentView).updateContent(contentEntity, position)
        activity.hideInputLayoutFromEvent()
    }
}
