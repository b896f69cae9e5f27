/*
 * Binds chapter rows showing the title, guider name, publish time and a review status. The row
 * whose chapter_id equals the id given through setSelectChapterId gets its title highlighted, so
 * that id should be set before binding or followed by a refresh. The status value picks a status
 * background and decides whether the read, like and comment counts appear, and ownered decides
 * whether the edit button appears. Taps on the edit button, the right area and the content area go
 * to the adapter's item-child click listener.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterMasterItemEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter

class TheaterChapterMasterAdapter : BaseQuickAdapter<TheaterChapterMasterItemEntity, BaseViewHolder>(R.layout.item_chapter_guider) {
    /**
     * Zero until set, so no row is highlighted unless a chapter really has id 0.
     */
    private var selectChapterId = 0

    override fun convert(holder: BaseViewHolder, item: TheaterChapterMasterItemEntity) {
        holder.setText(R.id.tvTheaterTitle, item.name)
        holder.setText(R.id.tvCreator, "" + item.guider_name)
        if (item.chapter_id == selectChapterId) {
            holder.setTextColor(R.id.tvTheaterTitle, Color.parseColor("#ffaf16"))
        } else {
            holder.setTextColor(R.id.tvTheaterTitle, Color.parseColor(""))
        }
        // ctime is multiplied by 1000, treating it as seconds and passing milliseconds, so 60
        // becomes 60000.
        holder.setText(R.id.publishTime, TimeUtils.formatDate(item.ctime * 1000, "") + "")
        holder.addOnClickListener(R.id.tvEdit, R.id.right, R.id.content)
        // Rows are recycled, so every branch sets the visibility of the status label and of each
        // count view rather than leaving the previous row's state in place.
        when (item.status) {
            1 -> {
                holder.setVisible(R.id.tvStatus, true)
                holder.setText(R.id.tvStatus, "")
                holder.setBackgroundRes(R.id.statusMark, R.drawable.bg_theater_status_wait)
                holder.setBackgroundRes(R.id.tvStatus, R.drawable.bg_chapter_reviewing)
                holder.setGone(R.id.tvRead, false)
                holder.setGone(R.id.tvZan, false)
                holder.setGone(R.id.tvComment, false)
            }
            // Status 2 always shows the read count but shows the like and comment counts only when
            // they are above zero, so a chapter with 3 likes and 0 comments shows only the read
            // and like counts.
            2 -> {
                holder.setVisible(R.id.tvStatus, true)
                holder.setText(R.id.tvStatus, "")
                holder.setBackgroundRes(R.id.statusMark, R.drawable.bg_theater_status_pass)
                holder.setBackgroundRes(R.id.tvStatus, R.drawable.bg_chapter_reviewing)
                holder.setText(R.id.tvRead, "" + CountFormatter.formatCountOrDefault(item.read_total, ""))
                holder.setGone(R.id.tvRead, true)
                holder.setText(R.id.tvZan, "" + CountFormatter.formatCount(item.zan_num))
                holder.setGone(R.id.tvZan, item.zan_num > 0)
                holder.setText(R.id.tvComment, "" + CountFormatter.formatCount(item.comment_num))
                holder.setGone(R.id.tvComment, item.comment_num > 0)
            }
            3 -> {
                holder.setVisible(R.id.tvStatus, true)
                holder.setText(R.id.tvStatus, "")
                holder.setBackgroundRes(R.id.statusMark, R.drawable.bg_theater_status_refuse)
                holder.setBackgroundRes(R.id.tvStatus, R.drawable.bg_chapter_reviewing)
                holder.setGone(R.id.tvRead, false)
                holder.setGone(R.id.tvZan, false)
                holder.setGone(R.id.tvComment, false)
            }
            else -> {
                // Other statuses hide the status label with setVisible, which keeps its space in
                // the layout, while the counts are removed entirely with setGone.
                holder.setVisible(R.id.tvStatus, false)
                holder.setGone(R.id.tvRead, false)
                holder.setGone(R.id.tvZan, false)
                holder.setGone(R.id.tvComment, false)
            }
        }
        // The edit button appears only on rows the user owns.
        if (item.ownered) {
            holder.setGone(R.id.tvEdit, true)
        } else {
            holder.setGone(R.id.tvEdit, false)
        }
    }

    fun setSelectChapterId(selectChapterId: Int) {
        this.selectChapterId = selectChapterId
    }
}
