/*
 * Binds virtual friend conversation rows the same way as guest rows: avatar, name, last message,
 * time, unread badge, pin state and online icon. Each row also gets an always-visible work status
 * chip. The chip's text comes from workText, and isCanWork picks its colors. The pin, delete and
 * row views are registered as child clicks for the host to handle, and the adapter keeps no state.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter

import android.graphics.Color
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactVirtualFriend
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.widget.RedDotView

/**
 * 虚拟好友列表
 */
class ContactIMAdapter : BaseQuickAdapter<ContactVirtualFriend, BaseViewHolder>(R.layout.item_contact_im) {
    override fun convert(helper: BaseViewHolder, item: ContactVirtualFriend) {
        // 头像
        helper.getView<AvatarMultiView>(R.id.coverImg).setData(
            item.headImg,
            item.avatarPendant.pendentUrl,
            ""
        )
        // 昵称
        helper.setText(R.id.tv_user_name, item.virtualName)
        // 最新消息
        helper.setText(R.id.tv_content, item.recentlyMessage)
        // 时间
        helper.setText(R.id.tvTime, item.timeString)
        //消息数量
        val tvMsgCount = helper.getView<RedDotView>(R.id.tvMsgCount)
        // The badge text is always set and hidden only at exactly zero.
        tvMsgCount.setTexts(item.unreadNum.toString())
        tvMsgCount.visibility = if (item.unreadNum == 0) View.GONE else View.VISIBLE
        // 置顶
        if (item.isPinned) {
            // Pin state comes from isPinned. Both branches reset the label and background for
            // recycled holders.
            helper.setText(R.id.tv_top, "取消置顶")
            helper.setBackgroundColor(R.id.content, Color.parseColor("#f7f8fa"))
        } else {
            helper.setText(R.id.tv_top, "置顶")
            helper.setBackgroundColor(R.id.content, Color.parseColor("#ffffff"))
        }

        // The chip is forced visible on every bind. isCanWork chooses between two text color and
        // background pairs.
        helper.setVisible(R.id.tvOrderStatus, true)
        helper.setText(R.id.tvOrderStatus, item.workText)
        if (item.isCanWork) {
            helper.setTextColor(R.id.tvOrderStatus, Color.parseColor("#3CB48E"))
            helper.setBackgroundRes(R.id.tvOrderStatus, R.drawable.shape_order_accept)
        } else {
            helper.setTextColor(R.id.tvOrderStatus, Color.parseColor("#515763"))
            helper.setBackgroundRes(R.id.tvOrderStatus, R.drawable.shape_order_rest)
        }

        // 是否在线
        if (item.isOnline) {
            helper.setImageResource(R.id.imgOnline, R.drawable.ic_online)
        } else {
            // Resource id 0 clears the online image.
            helper.setImageResource(R.id.imgOnline, 0)
        }
        // Logs isTop, while the pin UI above is driven by isPinned.
        Log.d("ContactIMAdapter", "${item.virtualName},${item.isTop}")
        helper.addOnClickListener(R.id.tv_top)
        helper.addOnClickListener(R.id.tv_del)
        helper.addOnClickListener(R.id.content)
    }
}
