/*
 * Binds future-letter rows. Each row shows the title cut to 8 characters, the time, a receive
 * button whose text and style follow the letter's state, and a "new" icon drawn after the title.
 * Taps on the receive button go to the adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.bean.BookLetterWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil

class BookLetterAdapter : BaseQuickAdapter<BookLetterWrapper.BookLetter, BaseViewHolder>(R.layout.item_book_letter) {
    override fun convert(helper: BaseViewHolder, item: BookLetterWrapper.BookLetter) {
        helper.setText(R.id.tv_title, CjkTextUtils.ellipsize(item.title, 8, true))
        helper.setText(R.id.tv_time, item.timeText)
        // needSetTime is checked first and shows "设置生日". Its branch leaves the button's colour and
        // background as they were, so a recycled row keeps the style from its previous bind.
        if (item.needSetTime()) {
            helper.setText(R.id.tv_receive, "设置生日")
        } else {
            // Example: a letter with isShow true shows "收取" in light text on bg_setting_birthday;
            // otherwise it shows "无信件" in brown on shape_no_letter.
            val receiveText = if (item.isShow) "收取" else "无信件"
            if (item.isShow) {
                helper.setTextColor(R.id.tv_receive, Color.parseColor("#FFF4EF"))
                helper.setBackgroundRes(R.id.tv_receive, R.drawable.bg_setting_birthday)
            } else {
                helper.setTextColor(R.id.tv_receive, Color.parseColor("#B29381"))
                helper.setBackgroundRes(R.id.tv_receive, R.drawable.shape_no_letter)
            }
            helper.setText(R.id.tv_receive, receiveText)
        }

        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        if (item.isNew) {
            val myDrawable = mContext.resources.getDrawable(R.drawable.ic_future_letter_new)
            // setCompoundDrawables draws a drawable at its current bounds, so they must be set
            // before it is attached or the icon would have no size.
            myDrawable.setBounds(0, 0, myDrawable.minimumWidth, myDrawable.minimumHeight)
            tvTitle.compoundDrawablePadding = DensityUtil.dpToPxApp(5f)
            tvTitle.setCompoundDrawables(null, null, myDrawable, null)
        } else {
            // Padding and drawables are reset because a recycled row may still hold the "new"
            // icon.
            tvTitle.compoundDrawablePadding = 0
            tvTitle.setCompoundDrawables(null, null, null, null)
        }
        helper.addOnClickListener(R.id.tv_receive)
    }
}
