/*
 * Binds each message's sender nickname and content to the row's two text views as given, with no
 * formatting or click handling.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageBoardWrapper

/**
 * Messages of the future-letter message board.
 */
class MessageBoardAdapter : BaseQuickAdapter<MessageBoardWrapper.MessageBoard, BaseViewHolder>(R.layout.item_message_board) {
    override fun convert(helper: BaseViewHolder, item: MessageBoardWrapper.MessageBoard) {
        helper.setText(R.id.tv_name, item.nick)
        helper.setText(R.id.tv_content, item.content)
    }
}
