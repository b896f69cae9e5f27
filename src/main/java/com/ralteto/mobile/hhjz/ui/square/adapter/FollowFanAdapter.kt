/*
 * Binds each follow or fan entry to a row with an unread marker, nickname, an avatar with pendant
 * and certification icon, and a follow button. The button's label and look depend on whether the
 * list is the viewer's own and whether the follow is mutual. Taps on the button go to the
 * adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView

/**
 * 关注粉丝列表适配器
 */
class FollowFanAdapter(private val isSelf: Boolean) :
    BaseQuickAdapter<SquareItemWrapper.SquareCreateInfo, BaseViewHolder>(R.layout.item_follow_fans) {


    override fun convert(helper: BaseViewHolder, item: SquareItemWrapper.SquareCreateInfo) {
        val tvMessage = helper.getView<ImageView>(R.id.tv_message)
        // GONE rather than INVISIBLE, so the hidden marker takes no space.
        if (item.is_unread_fan) {
            tvMessage.visibility = View.VISIBLE
        } else {
            tvMessage.visibility = View.GONE
        }
        helper.setText(R.id.tvNick, item.nick)
        // setGone gets true only for the viewer's own list, and only that branch sets the button's
        // text, color and background.
        if (isSelf) {
            helper.setGone(R.id.tvFollow, true)
            if (item.is_mutual_follow) {
                helper.setText(R.id.tvFollow, "互相关注")
                helper.setTextColor(R.id.tvFollow, Color.parseColor("#bcc1cc"))
                helper.setBackgroundRes(R.id.tvFollow, R.drawable.bg_follow_fan_mutual)
            } else {
                helper.setText(R.id.tvFollow, "回粉")
                helper.setTextColor(R.id.tvFollow, Color.WHITE)
                helper.setBackgroundRes(R.id.tvFollow, R.drawable.bg_follow_fan_one_way)
            }
        } else {
            helper.setGone(R.id.tvFollow, false)
        }
        helper.addOnClickListener(R.id.tvFollow)
        val avatarMultiView = helper.getView<AvatarMultiView>(R.id.avatarView)
        avatarMultiView.setData(
            item.headimage,
            item.avatar_pendant,
            item.certification_info?.icon
        )

    }
}
