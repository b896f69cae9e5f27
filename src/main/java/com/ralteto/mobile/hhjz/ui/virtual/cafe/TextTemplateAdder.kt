/*
 * Turns entered text into a text-type reply option, appends it to the shared option list, assigns
 * that list as the entity's select_tpl and redraws the entity in the content view.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView
import kotlin.jvm.internal.Ref

/**
 * 新建文本选项回调，用于在指定内容的 select_tpl 中追加文本模板
 */
internal class TextTemplateAdder(
    private val list: MutableList<SelectReplyEntity>,
    private val entity: TheaterCreateContentEntity,
    private val activity: AutoReplyChapterActivity,
    private val index: Ref.IntRef
) : (String) -> Unit {

    override fun invoke(text: String) {
        val selectReplyEntity = SelectReplyEntity()
        val stpl = ContTemplate()
        stpl.type = "text"
        stpl.text = text
        selectReplyEntity.stpl = stpl
        list.add(selectReplyEntity)
        // The list is assigned by reference, so later additions through this list also change the
        // entity's options.
        entity.select_tpl = list
        // index is an IntRef, so the position read here is its value when invoked, not when this
        // callback was built.
        activity.findViewById<TheaterCreateContentView>(R.id.contentView)!!.updateContent(entity, index.element)
    }
}
