/*
 * Binds chapter items, which may be null, into rows of a quick adapter. convert shortens each
 * title, colours it by reading state and fills the read, like and reply counts through
 * CountFormatter. It also remembers in lastItem the first bound item marked as being read.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter

class SquareArticleChapterAdapter(list: List<SquareItemWrapper.SquareItem?>?) :
    BaseQuickAdapter<SquareItemWrapper.SquareItem?, BaseViewHolder>(R.layout.item_theater_chapter, list) {
    // Keeps the first maxLength - 1 characters and appends an ellipsis when the title is longer than maxLength
    private fun truncateTitle(title: String, maxLength: Int): String {
        if (title.length > maxLength) {
            return title.substring(0, maxLength - 1) + "..."
        }
        return title
    }

    override fun convert(holder: BaseViewHolder, square: SquareItemWrapper.SquareItem?) {
        // A null entry returns early, so a recycled row keeps whatever it showed before.
        if (null == square) return
        holder.setGone(R.id.tvCreator, false)
        if (square.is_reading > 0) {
            // Only the first reading item bound is kept, and it is never cleared here, so the
            // value depends on which rows have been bound so far.
            if (null == lastItem) {
                lastItem = square
            }
            // Reading titles are cut at 13 rather than 14, so a 20-character title becomes its
            // first 12 characters plus "...".
            holder.setText(R.id.tvTheaterTitle, truncateTitle(square.title, 13) + "")
            holder.setTextColor(R.id.tvTheaterTitle, Color.parseColor("#ffaf16"))
        } else {
            holder.setText(R.id.tvTheaterTitle, truncateTitle(square.title, 14))
            holder.setTextColor(R.id.tvTheaterTitle, Color.parseColor(""))
        }
        // The divider flag is false only for the final row, where adapterPosition equals data.size
        // - 1.
        if (holder.adapterPosition == data.size - 1) {
            holder.setGone(R.id.divider, false)
        } else {
            holder.setGone(R.id.divider, true)
        }
        holder.setText(R.id.tvRead, "" + CountFormatter.formatCountOrDefault(square.read_num, ""))
        holder.setText(R.id.tvZan, "" + CountFormatter.formatCountOrDefault(square.zan_num, ""))
        holder.setText(R.id.tvComment, "" + CountFormatter.formatCountOrDefault(square.reply_num, ""))
    }

    var lastItem: SquareItemWrapper.SquareItem? = null
    private var selectedPostId = ""

    fun setSelectedPostId(selectedPostId: String) {
        this.selectedPostId = selectedPostId
    }
}
