/*
 * Binds notice rows showing content, publish date, a link icon and a pin label, and switches rows
 * between a read view and an edit view through showEditBtn. Changing that flag rebinds every row.
 * convert then reads it for each row to decide which controls appear and which ones send click
 * callbacks.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNotice

class FamilyNoticeAdapter : BaseQuickAdapter<FamilyNotice, BaseViewHolder>(R.layout.item_family_notice) {

    var showEditBtn = false
        /**
         * Every row's edit controls depend on this flag, so the whole list is refreshed rather
         * than single items.
         */
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: FamilyNotice?) {
        if (item == null) {
            return
        }
        holder.apply {
            setText(R.id.tvContent, item.content)
            setGone(R.id.ivLink, item.link.isNotEmpty())
            // The date is followed by a fixed publish suffix, so an empty date still shows the
            // suffix.
            setText(R.id.tvDate, "${item.date} 发布")

            // Both branches set text, colour and background, so a reused holder never keeps the
            // look of the other state.
            if (item.isTop) {
                setText(R.id.tvTop, "已置顶")
                setTextColor(R.id.tvTop, Color.parseColor("#FFFFFF"))
                setBackgroundRes(R.id.tvTop, R.drawable.shape_family_notice_top)
            } else {
                setText(R.id.tvTop, "置顶")
                setTextColor(R.id.tvTop, Color.parseColor("#00CAFC"))
                setBackgroundRes(R.id.tvTop, R.drawable.shape_family_notice_untop)
            }

            setGone(R.id.ivEdit, showEditBtn)
            setGone(R.id.ivDel, showEditBtn)
            // Outside edit mode only pinned notices keep the label. In edit mode it appears on
            // every row and acts as a pin toggle.
            setGone(R.id.tvTop, showEditBtn || item.isTop)

            // Link clicks are wired in both modes. Edit, delete and pin taps reach the click
            // listener only while editing.
            addOnClickListener(R.id.ivLink)
            if (showEditBtn) {
                addOnClickListener(R.id.ivEdit, R.id.ivDel, R.id.tvTop)
            }
        }
    }
}
