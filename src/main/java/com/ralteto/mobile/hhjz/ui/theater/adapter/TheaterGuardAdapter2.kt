/*
 * Binds each guard's avatar with pendant and certification icon, nick with badge, chapter count
 * and follow state into one row. Handling the follow tap is left to the screen, through a child
 * click.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity

/**
 * Row adapter for a theater's authors: avatar, nick with the master or knight badge, chapter
 * count and a follow button (child click on tv_follow).
 */
class TheaterGuardAdapter2(data: MutableList<TheaterGuardEntity>) :
    BaseQuickAdapter<TheaterGuardEntity, BaseViewHolder>(R.layout.item_theater_guard_2, data) {

    override fun convert(helper: BaseViewHolder, item: TheaterGuardEntity) {
        (helper.getView(R.id.avatarView) as AvatarMultiView).setData(
            item.headimage,
            item.avatar_pendant,
            item.certification_info?.icon
        )
        val nickView = helper.getView<TextView>(R.id.nickView)
        nickView.text = item.nick
        // is_master 1 picks the master badge; any other value, including 0, picks the knight
        // badge.
        val badge = mContext.resources.getDrawable(
            if (item.is_master == 1) R.drawable.ic_manager_master else R.drawable.ic_manager_knight
        )
        // setCompoundDrawables draws a drawable only once it has bounds, so the badge is first
        // given its minimum size.
        badge.setBounds(0, 0, badge.minimumWidth, badge.minimumHeight)
        nickView.setCompoundDrawables(null, null, badge, null)
        helper.setText(R.id.tvChapterCount, "创作章节 ${item.chapter_num}")
        val followView = helper.getView<TextView>(R.id.tv_follow)
        // The text and the selected state both come from is_follow, so the button stays in step
        // when the screen flips the flag and rebinds the row.
        followView.text = if (item.is_follow) "已关注" else "关注"
        followView.isSelected = item.is_follow
        helper.addOnClickListener(R.id.tv_follow)
    }
}
