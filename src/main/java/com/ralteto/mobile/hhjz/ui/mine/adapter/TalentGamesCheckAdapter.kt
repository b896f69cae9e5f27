/*
 * Binds a list of selectable TalentGameInfo entries, each with a name and a round check icon that
 * reflects its check flag. Tapping the tag area flips the flag in the item itself, swaps the icon
 * in place without a rebind, and reports the new state to the optional listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.login.bean.TalentGameInfo
import com.ralteto.mobile.hhjz.utils.click.click

class TalentGamesCheckAdapter : BaseQuickAdapter<TalentGameInfo, BaseViewHolder>(R.layout.item_ur_tag) {

    /**
     * Optional; tap changes still update the item and the icon when no listener is set.
     */
    var itemOnClickListener : ItemOnClickListener? = null
    var ordersSelect: List<Int>? = null

    override fun convert(helper: BaseViewHolder, oneItem: TalentGameInfo) {
        helper.setText(R.id.tv_name, oneItem.sName)
        val iv_check = helper.getView<ImageView>(R.id.iv_check)
        val cl_tags = helper.getView<ConstraintLayout>(R.id.cl_tags)
        if (oneItem.check) {
            iv_check.setImageResource(R.drawable.icon_circle_checked_orange)
        } else {
            iv_check.setImageResource(R.drawable.icon_check_gray_circle)
        }

        // The item's own flag is updated, so a later rebind of this row shows the same state.
        cl_tags.click {
            if (oneItem.check) {
                iv_check.setImageResource(R.drawable.icon_check_gray_circle)
                oneItem.check = false
                itemOnClickListener?.checkOnClick(false)
            } else {
                iv_check.setImageResource(R.drawable.icon_circle_checked_orange)
                oneItem.check = true
                itemOnClickListener?.checkOnClick(true)
            }
        }

    }

    /**
     * Reports exactly the number of data items.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Receives the state an item has just been switched to.
     */
    interface ItemOnClickListener{
        fun checkOnClick(isChecked: Boolean)
    }

}
