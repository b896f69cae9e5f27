package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageWrapper
import com.ralteto.mobile.hhjz.library.utils.TimeUtils

/**
 * The system messages of the mine tab's message screen: the text of each, with its send time.
 */
class MessageAdapter(data: List<MessageWrapper.ListEntity>) :
    BaseQuickAdapter<MessageWrapper.ListEntity, BaseViewHolder>(R.layout.item_message, data) {

    override fun convert(helper: BaseViewHolder, item: MessageWrapper.ListEntity) {
        helper.setText(R.id.tv_content, item.noticeText?.text ?: item.content)
        helper.setText(R.id.tv_time, TimeUtils.formatDate(item.send_time * 1000L, "yyyy-MM-dd HH:mm"))
        helper.setGone(R.id.iv_red_point, item.is_unread == 1)
    }
}
