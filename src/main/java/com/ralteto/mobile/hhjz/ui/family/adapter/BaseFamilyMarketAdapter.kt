package com.ralteto.mobile.hhjz.ui.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper

/** a page of the family market (rings, head wear, entrance effects); each kind draws its own row */
abstract class BaseFamilyMarketAdapter(layoutResId: Int) :
    BaseQuickAdapter<FamilyMarKetWrapper.FamilyMarket, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: FamilyMarKetWrapper.FamilyMarket?) {
        convertMarket(helper, item)
    }

    abstract fun convertMarket(holder: BaseViewHolder, market: FamilyMarKetWrapper.FamilyMarket?)
}
