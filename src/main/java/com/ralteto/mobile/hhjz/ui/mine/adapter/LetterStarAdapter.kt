/*
 * Binds each star's name, hides the avatar, and shows the selected mark on one row.
 * setSelectedPosition stores a data index, with -1 for none, and redraws all rows.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.bean.IStar

/**
 * Stars to pick from for a letter or a gift; the selected one is marked.
 */
class LetterStarAdapter : BaseQuickAdapter<IStar, BaseViewHolder>(R.layout.dialog_item_ustar) {
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: IStar) {
        helper.setText(R.id.tv_nickname, item.getStarNameStr())
        helper.setGone(R.id.img_avatar, false)
        // The header count is subtracted so the adapter position compares as a data index: with
        // one header, row 1 is star 0.
        helper.setVisible(R.id.img_selected, helper.adapterPosition - headerLayoutCount == selectedPosition)
    }
}
