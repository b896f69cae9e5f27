package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.virtual.bean.TypeAutoReply

/**
 * The automatic replies of a role, one row each with the text the server gives for it; a tap opens
 * the edit/delete sheet.
 */
class AutoReplyListAdapter : BaseQuickAdapter<TypeAutoReply, BaseViewHolder>(R.layout.item_auto_reply_list) {
    override fun convert(helper: BaseViewHolder, item: TypeAutoReply) {
        helper.setText(R.id.tv_auto_reply_content, item.content)
    }
}
