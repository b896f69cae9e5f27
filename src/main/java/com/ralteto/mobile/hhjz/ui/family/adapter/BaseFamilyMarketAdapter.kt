package com.ralteto.mobile.hhjz.ui.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper

/** a page of the family market (rings, head wear, entrance effects); each kind draws its own row */
abstract class BaseFamilyMarketAdapter(layoutResId: Int) :
    BaseQuickAdapter<FamilyMarKetWrapper.FamilyMarket, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: FamilyMarKetWrapper.FamilyMarket?) {
        convertMarket(helper, item)
    }

    abstract fun convertMarket(holder: BaseViewHolder, market: FamilyMarKetWrapper.FamilyMarket?)

    /**
     * Only one badge shows, checked in order: VIP, then activity, then price. A row with none of
     * the three flags hides all three.
     */
    protected fun BaseViewHolder.showBadge(market: FamilyMarKetWrapper.FamilyMarket) {
        setGone(R.id.imgVIP, market.isVip)
        setGone(R.id.tvActivity, !market.isVip && market.isActivity)
        val price = !market.isVip && !market.isActivity && market.isPrice
        // The price label is visible only when hasPrice() is true.
        setGone(R.id.tvPrice, price && market.hasPrice())
        if (price) setText(R.id.tvPrice, market.price)
    }
}
