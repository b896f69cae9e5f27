/*
 * Extends TheaterGuardAdapter's guard rows for a preview list that shows either a like counter or
 * a go arrow, switched by the mutable isZan flag. The base binding runs first. This class then
 * adjusts visibility, the count text and the row height.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.DensityUtil

class PreviewTheaterGuardAdapter(data: MutableList<TheaterGuardEntity>, var isZan: Boolean) :
    TheaterGuardAdapter(R.layout.item_theater_preview_guard, data) {

    override fun convert(helper: BaseViewHolder, item: TheaterGuardEntity) {
        // The base binding runs first so the changes below override it.
        super.convert(helper, item)
        val tvZanCount = helper.getView<TextView>(R.id.tv_zan_count)
        if (isZan) {
            // setGone(id, true) shows a view and false hides it, so like mode shows the counter
            // and hides img_go.
            helper.setGone(R.id.img_go, false)
            helper.setGone(R.id.tv_zan_count, true)
            val zanCount = item.total_zan
            val tvZan = helper.getView<TextView>(R.id.tv_zan_count)
            // The view is marked selected when a like was given today.
            tvZan.isSelected = item.today_zan > 0

            val zanCountString = CountFormatter.formatCount(zanCount)
            // A null or empty formatted count falls back to "0".
            if (zanCountString.isNullOrEmpty()) {
                tvZan.text = "0"
            } else {
                tvZan.text = zanCountString
            }

            // 设置赞
            val tvContinueClickCount = helper.getView<TextView>(R.id.tv_continue_click_count)
            // Forwards to the inherited listener, if one is set, with the streak counter view, the
            // holder's current position and the item.
            tvZan.setOnClickListener {
                listener?.onZanClickListener(tvContinueClickCount, helper.adapterPosition, item)
            }
        } else {
            helper.setGone(R.id.tv_zan_count, false)
            helper.setGone(R.id.img_go, true)
            helper.itemView.apply {
                val params = layoutParams
                if (params != null) {
                    // Only the non-like mode fixes the row height at 60dp, and reassigning
                    // layoutParams applies it.
                    params.height = DensityUtil.dpToPxApp(60f)
                    layoutParams = params
                }
            }
        }
    }
}
