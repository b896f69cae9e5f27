package com.ralteto.mobile.hhjz.ui.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyOathWrapper.FamilyOath

/** the oaths a member can send into the family chat */
class FamilyOathAdapter : BaseQuickAdapter<FamilyOath, BaseViewHolder>(R.layout.item_family_oath) {
    override fun convert(helper: BaseViewHolder, item: FamilyOath) {
        helper.setText(R.id.tvContent, item.content)
    }
}
