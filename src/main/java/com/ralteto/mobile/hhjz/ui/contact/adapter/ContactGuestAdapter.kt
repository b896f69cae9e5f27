/*
 * Binds guest conversation rows: avatar with pendant and certification, nickname, last message,
 * time, unread badge, pin label and background, online icon and an order flag. It keeps no state
 * of its own; everything comes from the Guest item. The pin, delete and row views are registered
 * as child clicks, so the host reacts to them through the adapter's item child click listener.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGuestWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.widget.RedDotView

class ContactGuestAdapter :
    BaseQuickAdapter<ContactGuestWrapper.Guest, BaseViewHolder>(R.layout.item_contact_guest) {
    override fun convert(helper: BaseViewHolder, item: ContactGuestWrapper.Guest) {
        // 头像
        helper.getView<AvatarMultiView>(R.id.coverImg)
            .setData(
                item.headImg,
                item.pendantUrl,
                item.certificationUrl
            )
        // 昵称
        helper.setText(R.id.tv_user_name, item.nick)
        // 最新消息
        helper.setText(R.id.tv_content, item.recentlyMessage)
        // 时间
        helper.setText(R.id.tvTime, item.timeString)
        //消息数量
        val tvMsgCount = helper.getView<RedDotView>(R.id.tvMsgCount)
        // The count text is set even when it is zero, and the next line hides the badge in that
        // case. Any nonzero value, including a negative one, stays visible.
        tvMsgCount.setTexts(item.unreadNum.toString())
        tvMsgCount.visibility = if (item.unreadNum == 0) View.GONE else View.VISIBLE
        // 置顶
        if (item.isPinned) {
            // Both branches set the label and the background, so a recycled holder never keeps the
            // previous row's pinned look.
            helper.setText(R.id.tv_top, "取消置顶")
            helper.setBackgroundColor(R.id.content, Color.parseColor("#f7f8fa"))
        } else {
            helper.setText(R.id.tv_top, "置顶")
            helper.setBackgroundColor(R.id.content, Color.parseColor("#ffffff"))
        }
        // 是否在线
        if (item.isUserOnline) {
            helper.setImageResource(R.id.imgOnline, R.drawable.ic_online)
        } else {
            // Resource id 0 clears the image, so offline users show no indicator.
            helper.setImageResource(R.id.imgOnline, 0)
        }
        helper.setVisible(2131300231,item.isExistOrder)
        // These three ids are reported through the item child click callback rather than the plain
        // item click.
        helper.addOnClickListener(R.id.tv_top)
        helper.addOnClickListener(R.id.tv_del)
        helper.addOnClickListener(R.id.content)
    }
}
