/*
 * Binds each FamilyAdditional button to a fixed row, with a drawable resource as its icon and its
 * label as text.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAdditional

/** the buttons of a chat's "more" panel */
class FamilyAdditionalAdapter : BaseQuickAdapter<FamilyAdditional, BaseViewHolder>(R.layout.item_family_additional) {
    override fun convert(helper: BaseViewHolder, item: FamilyAdditional) {
        // The icon is a local resource id, not a URL, so no image loader is needed.
        helper.setImageResource(R.id.iv_icon, item.icon)
        helper.setText(R.id.tv_text, item.text)
    }
}
