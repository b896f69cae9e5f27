/*
 * Binds the wallet's charge combos and marks one as selected. setSelectedPosition stores a data
 * index and redraws every row so the old mark clears.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.bean.DDWallet

/**
 * The charge combos of the wallet; the selected one is marked.
 */
class DDWalletAdapter : BaseQuickAdapter<DDWallet.MyDao.DaoBiCombo, BaseViewHolder>(R.layout.item_dd_wallet) {
    /**
     * This holds the data index of the marked combo; -1 marks none.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: DDWallet.MyDao.DaoBiCombo) {
        helper.setText(R.id.tv_amount, item.amount)
        // The price gets a yuan-sign prefix, so a price of 6 shows as ¥6.
        helper.setText(R.id.tv_price, "¥${item.price}")
        helper.setText(R.id.tv_give, item.extra_giving_amount_str)
        // The bonus text is shown only when it is non-empty.
        helper.setGone(R.id.tv_give, item.extra_giving_amount_str.isNotEmpty())
        // Subtracting the header count turns the row position into a data index: with one header,
        // row 3 is combo 2.
        helper.itemView.isSelected = helper.adapterPosition - headerLayoutCount == selectedPosition
    }
}
