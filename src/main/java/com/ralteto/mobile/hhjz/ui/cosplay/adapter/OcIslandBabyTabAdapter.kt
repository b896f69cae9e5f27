/*
 * Shows the tabs of an OC island or YC play list and tracks which one is selected. The selected
 * index is kept in data positions, and each bind compares it with the row's adapter position minus
 * the header count.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcBabyTabBean

/** the tabs of an OC island or YC play list; the selected one is bold and dark */
class OcIslandBabyTabAdapter : BaseQuickAdapter<YcOcBabyTabBean, BaseViewHolder>(R.layout.item_oc_island_baby_tab) {

    /**
     * Data index of the selected tab; 0 marks the first tab before any selection.
     */
    private var selected = 0

    fun selectPosition(position: Int) {
        val old = selected
        selected = position
        // Rebinding both rows redraws the old tab plain and the new one bold.
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, item: YcOcBabyTabBean) {
        val tab = helper.getView<TextView>(R.id.tv_tab)
        // With one header, adapter position 3 is data index 2, so that tab is bold only when
        // selected is 2.
        val isSelected = helper.adapterPosition - headerLayoutCount == selected
        tab.text = item.name
        tab.setTextColor(Color.parseColor(if (isSelected) "#262A33" else "#A9ACB2"))
        tab.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
