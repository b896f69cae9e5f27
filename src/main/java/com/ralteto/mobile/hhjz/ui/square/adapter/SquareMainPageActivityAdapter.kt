/*
 * Binds each square item into a timeline row, showing a year label above the first item of each
 * new year and otherwise indenting the divider. The year comes from comparing the item's ctime
 * with that of the item just before it in data. Tapping reply opens the post detail with the
 * item's user identity when one is present, and otherwise hands the click to ClickDispatcher. A
 * bind that carries payloads skips convert and only refreshes the Zan status of the row's
 * BaseDDCircleItemView.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher
import com.ralteto.mobile.hhjz.ui.cosplay.helper.PostDetailNavigator
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.BaseDDCircleItemView
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.DensityUtil

class SquareMainPageActivityAdapter :
    BaseQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder>(R.layout.item_square_main_page_activity) {

    override fun convert(helper: BaseViewHolder, item: SquareItemWrapper.SquareItem?) {
        if (item == null) {
            return
        }
        val llDivider = helper.getView<LinearLayout>(R.id.ll_divider)
        val tvYear = helper.getView<TextView>(R.id.tv_year)
        // Position 0 or below, such as -1 for no position, has no previous item, so it never shows
        // a year label and its divider is flush.
        if (helper.adapterPosition <= 0) {
            llDivider.visibility = View.VISIBLE
            llDivider.setPadding(0, 0, 0, 0)
            tvYear.visibility = View.GONE
        } else {
            llDivider.visibility = View.VISIBLE
            // The previous item is read at adapterPosition - 1. For example, if the previous item
            // falls in one year and this one in the next, the label shows the new year and the
            // divider stays flush.
            val lastYear =
                DateUtils2.yearOfEpochSeconds(data[helper.adapterPosition - 1].ctime)
            val curYear = DateUtils2.yearOfEpochSeconds(item.ctime)
            if (lastYear != curYear) {
                tvYear.visibility = View.VISIBLE
                tvYear.text = curYear.toString()
                llDivider.setPadding(0, 0, 0, 0)
            } else {
                // Within the same year the divider is indented by 18dp, converted to pixels, and
                // the year label is hidden.
                llDivider.setPadding(DensityUtil.dpToPxApp(18f), 0, 0, 0)
                tvYear.visibility = View.GONE
            }
        }
        val itemView = helper.getView<BaseDDCircleItemView>(R.id.itemView)
        itemView.bind(item)
        // A new listener is set on every bind, so the captured item always matches the row after
        // the view is recycled.
        itemView.setOnDDCircleItemViewListener(object : BaseDDCircleItemView.OnDDCircleItemViewListener {
            override fun onReplyComment() {
                super.onReplyComment()
                // isEnter makes the ClickDispatcher fallback run only when user_identity is null.
                var isEnter = false
                item.user_identity?.let { identity ->
                    isEnter = true
                    PostDetailNavigator.openSquarePost(
                        mContext, item, false,
                        "${identity.identityId}",
                        "${identity.identityType}",
                        identity.identityIcon
                    )
                }
                if (!isEnter) {
                    ClickDispatcher.handleActivityClick(mContext, item, true)
                }
            }
        })
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // With empty payloads this is a full bind through convert. Otherwise only the Zan status
        // is updated and the rest of the row stays as it was.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // The header count is subtracted to turn the adapter position into an index into data.
            val realPos = position - headerLayoutCount
            val item = data[realPos]
            val itemView = holder.getView<BaseDDCircleItemView>(R.id.itemView)
            itemView.updateZanStatus(item)
        }
    }
}
