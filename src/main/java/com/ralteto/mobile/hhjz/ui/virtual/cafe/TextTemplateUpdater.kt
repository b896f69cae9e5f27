/*
 * Turns entered text into a text-type reply option, appends it to the given list, then sets that
 * list as select_tpl on the item at a fixed position and redraws it.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

/**
 * 新建文本选项回调，用于在指定位置内容的 select_tpl 中追加文本模板
 */
internal class TextTemplateUpdater(
    private val list: MutableList<SelectReplyEntity>,
    private val activity: AutoReplyChapterActivity,
    private val position: Int
) : (String) -> Unit {

    override fun invoke(text: String) {
        val selectReplyEntity = SelectReplyEntity()
        val stpl = ContTemplate()
        stpl.type = "text"
        stpl.text = text
        selectReplyEntity.stpl = stpl
        list.add(selectReplyEntity)
        // The item is fetched at each call, so whatever entry sits at the position then receives
        // the list.
        val item = activity.findViewById<TheaterCreateContentView>(R.id.contentView)!!.getContent(position)
        item.select_tpl = list
        activity.findViewById<TheaterCreateContentView>(R.id.contentView)!!.updateContent(item, position)
    }
}
