/*
 * Binds each guard entry to a row showing the avatar, the nickname with a role badge, the like
 * count, the continued-tap count and the chapter count. Tapping the like count goes through
 * notifyZanClick to the OnZanClickListener held in listener, which can be set with
 * setOnZanClickListener or by assigning the field directly.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView

open class TheaterGuardAdapter : BaseQuickAdapter<TheaterGuardEntity, BaseViewHolder> {
    var listener : OnZanClickListener? = null

    constructor(data: MutableList<TheaterGuardEntity>) : this(
        R.layout.item_theater_guard,
        data
    )

    /**
     * Uses item_theater_guard as the default layout, so callers can pass only the data list. The
     * other constructor does the same.
     */
    constructor(resLayout: Int = R.layout.item_theater_guard, data: MutableList<TheaterGuardEntity>) : super(resLayout, data)


    fun setOnZanClickListener(listener: OnZanClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: TheaterGuardEntity) {
        (helper.getView(R.id.avatarView) as AvatarMultiView).setData(
            item.headimage,
            item.avatar_pendant,
            item.certification_info?.icon
        )

        helper.setText(R.id.nickView, item.nick)

        val tvZanCount = helper.getView<TextView>(R.id.tv_zan_count)
        // The like count is drawn as selected only when the entry already has likes today. For
        // example, today_zan 0 leaves it unselected and 2 selects it.
        tvZanCount.isSelected = item.today_zan > 0
        val countText = CountFormatter.formatCount(item.total_zan)
        // Shows "0" when the formatter returns null or an empty string, so the count is never left
        // blank.
        if (countText.isNullOrEmpty()) {
            tvZanCount.text = "0"
        } else {
            tvZanCount.text = countText
        }

        val tvContinueClickCount = helper.getView<TextView>(R.id.tv_continue_click_count)
        // A continueClickCount of 3 is shown as "×3".
        val timesText = String.format("×%d", item.continueClickCount)
        tvContinueClickCount.text = timesText
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the count is
        // shown.
        tvContinueClickCount.visibility = if (item.isShowTodayZan) View.VISIBLE else View.INVISIBLE

        // The click listener is replaced on every bind, so a recycled row reports the item it
        // currently shows.
        tvZanCount.setOnClickListener {
            notifyZanClick(
                this,
                tvContinueClickCount,
                helper,
                item,
                it
            )
        }

        helper.setText(R.id.tvChapterCount, "创作章节 ${item.chapter_num}")

        var drawable: Drawable? = null
        val nickView: TextView = helper.getView(R.id.nickView)
        // Only is_master == 1 gets the master badge. Any other value gets the knight badge.
        if (item.is_master == 1) {
            drawable = mContext.resources.getDrawable(R.drawable.ic_manager_master)
        } else {
            drawable = mContext.resources.getDrawable(R.drawable.ic_manager_knight)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the badge has no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        nickView.setCompoundDrawables(null, null, drawable, null)
    }

    private fun notifyZanClick(
        adapter: TheaterGuardAdapter,
        itemView: TextView,
        helper: BaseViewHolder,
        item: TheaterGuardEntity,
        v: View
    ) {
        adapter.let {
            // The first argument is the continued-tap TextView, not the view that was tapped. The
            // position is read when the tap happens, not when the row was bound.
            it.listener?.onZanClickListener(itemView, helper.adapterPosition, item)
        }
    }

    interface OnZanClickListener {
        fun onZanClickListener(view: View, position : Int, item : TheaterGuardEntity)
    }
}
