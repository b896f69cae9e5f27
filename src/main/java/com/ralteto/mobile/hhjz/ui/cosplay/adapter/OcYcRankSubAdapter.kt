/*
 * Binds each rank entry into an item_oc_rank_sub row through the base bind adapter (variable id
 * 30), then sets the position badge and the CP text by hand. Two flags set by the owner, isFamily
 * and isNewRank, switch each row between a family mode, which shows when the pair formed, and a
 * default mode, which shows the CP value. Row positions are compared after header rows, so the
 * first two data rows get drawables in place of a number.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.graphics.Color
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean
import com.ralteto.mobile.hhjz.ui.family.widget.setRightCompoundDrawable
import com.ralteto.mobile.hhjz.utils.TextViewUtil

class OcYcRankSubAdapter:BaseBindAdapter<OcYcRankBean>(R.layout.item_oc_rank_sub,30){
    var isFamily = false
    var isNewRank = false

    override fun convert(helper: BindViewHolder, item: OcYcRankBean) {
        super.convert(helper, item)
        val tvPosition = helper.getView<TextView>(R.id.tvPosition)
        // layoutPosition counts header rows too, so adding headerLayoutCount lines it up with the
        // data: with one header, position 1 is the first data row.
        when(helper.layoutPosition){
            headerLayoutCount + 0->{
                tvPosition.text = ""
                tvPosition.setRightCompoundDrawable(R.drawable.ic_rank_two)
            }
            headerLayoutCount + 1->{
                tvPosition.text = ""
                tvPosition.setRightCompoundDrawable(R.drawable.ic_rank_three)
            }
            else -> {
                tvPosition.text = item.position.toString()
                // Zero clears any badge left over when a top row's view is recycled for a lower
                // row.
                tvPosition.setRightCompoundDrawable(0)
            }
        }
        TextViewUtil.setBold(helper.getView(R.id.tvPosition))
        // The position view's gone state depends on the same family-and-not-new-rank test that
        // picks the branch below.
        helper.setGone(R.id.tvPosition,!(!isNewRank && isFamily))

        val tvCpValue = helper.getView<TextView>(R.id.tvCpValue)
        // Both branches set the size, text and both colors, so a recycled row never keeps the
        // other mode's styling.
        if (!isNewRank && isFamily) {
            tvCpValue.textSize = 11f
            helper.setText(R.id.tvCpValue,item.beforeTime)
            helper.setText(R.id.tvCpValueDesc,"组成CP")
            helper.setTextColor(R.id.tvCpValue, Color.parseColor("#B0B8B6"))
            helper.setTextColor(R.id.tvCpValueDesc, Color.parseColor("#FF7777"))
        } else {
            tvCpValue.textSize = 13f
            helper.setText(R.id.tvCpValue,item.cpValue.toString())
            helper.setText(R.id.tvCpValueDesc,"CP值")
            helper.setTextColor(R.id.tvCpValue, Color.parseColor("#FF7777"))
            helper.setTextColor(R.id.tvCpValueDesc, Color.parseColor("#BEBEBE"))
        }
    }
}
