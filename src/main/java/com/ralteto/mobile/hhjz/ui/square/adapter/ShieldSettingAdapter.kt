package com.ralteto.mobile.hhjz.ui.square.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R

/**
 * The user's blocked words, each with its delete button (R.id.right).
 */
class ShieldSettingAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_shield_keyword) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_shield_word, item)
        helper.addOnClickListener(R.id.right)
    }
}
