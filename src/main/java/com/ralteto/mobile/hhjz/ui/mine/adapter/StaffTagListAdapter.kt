package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.login.bean.TagsSelect

/**
 * The tags a clerk may choose, the chosen one marked; a tap on a tag reaches the child-click
 * listener.
 */
class StaffTagListAdapter : BaseQuickAdapter<TagsSelect, BaseViewHolder>(R.layout.item_staff_tag) {

    override fun convert(helper: BaseViewHolder, item: TagsSelect) {
        helper.setText(R.id.tv_tag, item.tName)
        helper.setGone(R.id.iv_check, item.localChecked)
        helper.addOnClickListener(R.id.tv_tag)
    }
}
