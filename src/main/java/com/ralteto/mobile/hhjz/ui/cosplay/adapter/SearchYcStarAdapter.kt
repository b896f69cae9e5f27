/*
 * Binds SearchYcStar rows (variable id 41) and styles the tvChoose button to match the item's add
 * state; instances are built by injection.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.graphics.Color
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcStar
import javax.inject.Inject
import kotlinx.android.synthetic.main.item_search_yc_star.view.*

class SearchYcStarAdapter @Inject constructor():BaseBindAdapter<SearchYcStar>(R.layout.item_search_yc_star,41){

    override fun convert(helper: BindViewHolder, item: SearchYcStar) {
        super.convert(helper, item)
        // The states are checked in order, and only the first match applies; with no match, the
        // colors left on the recycled view stay.
        if (item.isUnAdd()){
            helper.itemView.tvChoose.setTextColor(Color.parseColor("#262A33"))
            helper.itemView.tvChoose.setBackgroundResource(R.drawable.shape_tag_select)
        }else if (item.isAdded()){
            helper.itemView.tvChoose.setTextColor(Color.parseColor("#BCC1CC"))
            helper.itemView.tvChoose.setBackgroundResource(0)
        }else if (item.isDefined()){
            helper.itemView.tvChoose.setTextColor(Color.parseColor("#BCC1CC"))
            helper.itemView.tvChoose.setBackgroundResource(R.drawable.shape_tag_stroke)
        }
        // Only items that are not yet added register tvChoose for the owner's child-click
        // listener.
        if (!item.isAdded()) {
            helper.addOnClickListener(R.id.tvChoose)
        }
    }
}
