package com.ralteto.mobile.hhjz.ui.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonShareDialog

/**
 * One share target of the share sheet: its icon above its title.
 */
class ShareCommonAdapter :
    BaseQuickAdapter<CommonShareDialog.ShareChannel, BaseViewHolder>(R.layout.item_share_common) {
    override fun convert(helper: BaseViewHolder, item: CommonShareDialog.ShareChannel) {
        helper.setImageResource(R.id.iv_share_icon, item.icon)
        helper.setText(R.id.tv_share_title, item.title)
    }
}
