/*
 * Builds a "text_link" content entry from a link name and source, saves it through the presenter,
 * then inserts it into the content view at the activity's current index. With type 1, the reply
 * options of the entry just before that index are moved onto the new link.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomView
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

class LinkInsertHandler(private val type: Int, private val activity: TheaterCreateActivity, private val star: UStar?) : (String, String) -> Unit {

    override fun invoke(name: String, src: String) {
        val themeCreateLink = TheaterCreateContentEntity()
        themeCreateLink.contentType = "text_link"
        themeCreateLink.link_name = name
        // A non-null star passed in wins; when it is null, the star currently held by the bottom
        // view is used.
        themeCreateLink.uStar = star ?: (activity.findCachedViewById(R.id.bottomView) as TheaterCreateBottomView).ustar
        themeCreateLink.link_src = src
        if (type == 1) {
            //选择内容中插入链接的结构
            val currentIndex = activity.getCurrentIndex() - 1
            val entity = (activity.findCachedViewById(R.id.contentView) as TheaterCreateContentView).getContent(currentIndex)
            val propList = entity.select_tpl
            // The options are moved, not copied: clearing them and writing the entry back keeps
            // them from showing on both entries.
            entity.select_tpl = null
            (activity.findCachedViewById(R.id.contentView) as TheaterCreateContentView).updateContent(entity, currentIndex)
            themeCreateLink.select_tpl = propList
        }
        //存储数据
        activity.presenter.saveContent(activity.theaterId, activity.pageId, themeCreateLink, activity.getCurrentIndex())

        (activity.findCachedViewById(R.id.contentView) as TheaterCreateContentView).insertContent(themeCreateLink, activity.getCurrentIndex())
    }
}
