/*
 * Builds a text-link content entity from a chosen name and source, saves it through the activity's
 * presenter and inserts it into the content view at the activity's current position.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

/**
 * 链接选择回调，负责构建链接内容实体并插入到内容区
 */
internal class LinkInserter(
    private val mode: Int,
    private val activity: AutoReplyChapterActivity,
    private val star: UStar?
) : (String, String) -> Unit {

    override fun invoke(name: String, src: String) {
        val entity = TheaterCreateContentEntity()
        entity.contentType = "text_link"
        entity.link_name = name
        // Uses the star passed in, or else the bottom view's current star; the !! throws if that
        // view is absent.
        entity.uStar = star ?: activity.findViewById<AutoReplyCreateBottomView>(R.id.bottomView)!!.getUstar()
        entity.link_src = src
        if (mode == 1) {
            // 将上一条内容的选项移到新插入的链接内容上
            val position = activity.currentPosition() - 1
            val oldItem = activity.findViewById<TheaterCreateContentView>(R.id.contentView)!!.getContent(position)
            val sl = oldItem.select_tpl
            // Clearing the old item's options and redrawing it leaves the options on the new link
            // entry only.
            oldItem.select_tpl = null
            activity.findViewById<TheaterCreateContentView>(R.id.contentView)!!.updateContent(oldItem, position)
            entity.select_tpl = sl
        }
        // Both the presenter insert and the view insert use currentPosition(), so stored and shown
        // order agree.
        activity.getPresenter().insertContent(activity.getCourseId(), activity.getEntryType(), entity, activity.currentPosition())
        activity.findViewById<TheaterCreateContentView>(R.id.contentView)!!.insertContent(entity, activity.currentPosition())
    }
}
