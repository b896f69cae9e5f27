/*
 * Binds chapter items for a management list, where each row shows a title, counts, a review status
 * and two clickable areas. convert shortens and colours the title by reading state and applies the
 * showPublishTime flag to the publish time view. It registers the right and content views for
 * child clicks and keeps in lastItem the first bound item marked as being read.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter

class SquareArticleManagerChapterAdapter : BaseQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder>(R.layout.item_chapter_guider) {
    // Keeps the first maxLength - 1 characters and appends an ellipsis when the title is longer than maxLength
    private fun limitArticleTitle(title: String, maxLength: Int): String {
        if (title.length > maxLength) {
            return title.substring(0, maxLength - 1) + "..."
        }
        return title
    }

    override fun convert(holder: BaseViewHolder, square: SquareItemWrapper.SquareItem) {
        if (square.is_reading > 0) {
            if (null == lastItem) {
                lastItem = square
            }
            holder.setText(R.id.tvTheaterTitle, limitArticleTitle(square.title, 13) + "")
            holder.setTextColor(R.id.tvTheaterTitle, Color.parseColor("#ffaf16"))
        } else {
            holder.setText(R.id.tvTheaterTitle, limitArticleTitle(square.title, 14))
            holder.setTextColor(R.id.tvTheaterTitle, Color.parseColor(""))
        }
        // showPublishTime is read at bind time, so changing it only affects rows bound afterwards
        // unless the adapter is notified.
        holder.setGone(R.id.publishTime, showPublishTime)
        holder.setGone(R.id.tvCreator, false)
        holder.setGone(R.id.divider, false)
        holder.setText(R.id.tvRead, "" + CountFormatter.formatCountOrDefault(square.read_num, ""))
        holder.setText(R.id.tvZan, "" + CountFormatter.formatCountOrDefault(square.zan_num, ""))
        holder.setText(R.id.tvComment, "" + CountFormatter.formatCountOrDefault(square.reply_num, ""))
        // Taps on these two views arrive through the adapter's item child click listener rather
        // than the row click.
        holder.addOnClickListener(R.id.right, R.id.content)

        // Values 1, 2 and 3 pick the wait, pass and refuse status-mark backgrounds, and tvStatus
        // gets the same reviewing background in each case. Any other value sets nothing, so a
        // recycled row keeps its previous status views.
        when(square.final_status){
            1 -> {
                holder.setText(R.id.tvStatus,"")
                holder.setBackgroundRes(R.id.statusMark, R.drawable.bg_theater_status_wait)
                holder.setBackgroundRes(R.id.tvStatus,R.drawable.bg_chapter_reviewing)
            }
            2 -> {
                holder.setText(R.id.tvStatus,"")
                holder.setBackgroundRes(R.id.statusMark, R.drawable.bg_theater_status_pass)
                holder.setBackgroundRes(R.id.tvStatus,R.drawable.bg_chapter_reviewing)
            }
            3 -> {
                holder.setText(R.id.tvStatus,"")
                holder.setBackgroundRes(R.id.statusMark, R.drawable.bg_theater_status_refuse)
                holder.setBackgroundRes(R.id.tvStatus,R.drawable.bg_chapter_reviewing)
            }
        }
    }

    /**
     * Assigned in convert only while still null, from an item whose is_reading is above zero.
     */
    var lastItem: SquareItemWrapper.SquareItem? = null
    private var selectPostId: String = ""
    var showPublishTime = true

    fun setSelectPostId(selectPostId: String) {
        this.selectPostId = selectPostId
    }
}
