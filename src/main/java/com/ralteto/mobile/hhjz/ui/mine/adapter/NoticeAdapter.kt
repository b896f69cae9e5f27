package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.bean.NoticeWrapper

/**
 * The notices of the mine tab's notice screen; an unread one carries a mark.
 */
class NoticeAdapter(data: List<NoticeWrapper.Notice>) :
    BaseQuickAdapter<NoticeWrapper.Notice, BaseViewHolder>(R.layout.item_notice, data) {

    override fun convert(helper: BaseViewHolder, item: NoticeWrapper.Notice) {
        helper.setText(R.id.tv_name, item.nick)
        helper.setText(R.id.tv_time, item.timeStr)
        helper.setText(R.id.tv_content, item.cnt1)
        helper.setGone(R.id.iv_red_point, item.isUnRead)
    }

    /**
     * Redraws the row at this adapter position (header included) after its read mark changed.
     */
    fun refreshItemMark(position: Int) {
        notifyItemChanged(position)
    }
}
