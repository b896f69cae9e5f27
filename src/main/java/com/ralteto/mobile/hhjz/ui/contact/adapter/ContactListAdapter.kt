/*
 * Fills each contact-list row from whichever session class the item is. Fields a class lacks stay
 * empty or zero and are then blank or hidden. The pin state sets both the button label and the
 * row's selected look. Taps on the row, the pin button and the delete button are reported through
 * the adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactVirtualFriend
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession
import com.ralteto.mobile.hhjz.ui.contact.utils.TimeUtil
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ContactOcYc
import com.ralteto.mobile.hhjz.ui.family.bean.ContactFamilyInfoWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.PostNotice

/**
 * The contact list's rows, one swipe row for every kind of session: avatar, name, last message, time and
 * unread count, with the pin and delete buttons behind it.
 */
class ContactListAdapter(data: List<IChatSession>) : BaseMultiItemQuickAdapter<IChatSession, BaseViewHolder>(data) {
    init {
        // Every type from the chat-group constant through the OC/YC constant maps to the same row
        // layout. A session type must fall inside this range to get that layout.
        for (type in IChatSession.SESSION_TYPE_CHAT_GROUP..IChatSession.SESSION_TYPE_OC_YC) {
            addItemType(type, R.layout.item_contact_session)
        }
    }

    override fun convert(helper: BaseViewHolder, item: IChatSession) {
        var avatar = ""
        var name = ""
        var content = ""
        // A time stays 0 for virtual friends, and an unread count stays 0 for all kinds but chats
        // and virtual friends. The row then shows no time and hides the count.
        var time = 0L
        var unread = 0L
        when (item) {
            is ChatSession -> {
                avatar = item.avatar; name = item.sessionTitle; content = item.content
                time = item.time; unread = item.sessionMsgCount
            }
            is ChatMiniGame -> {
                avatar = item.icon; name = item.name; content = item.content; time = item.mtime
            }
            is ContactVirtualFriend -> {
                avatar = item.headImg; name = item.virtualName; content = item.recentlyMessage
                unread = item.unreadNum.toLong()
            }
            is PostNotice -> {
                // Post-office notices have no avatar or message, only a fixed name from resources
                // and a time.
                name = mContext.getString(R.string.contact_post_office); time = item.mtime
            }
            is ContactFamilyInfoWrapper.Item -> {
                avatar = item.icon; name = item.name; time = item.lastTime
            }
            is ContactOcYc -> {
                avatar = item.head; name = item.name; time = item.lastTime
            }
        }
        Glide.with(mContext).load(avatar).into(helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, name)
        helper.setText(R.id.tv_content, content)
        // Session times are treated as seconds and multiplied into milliseconds, e.g. 1700000000
        // becomes 1700000000000. A time of 0 gives an empty label.
        helper.setText(R.id.tv_time, if (time > 0) TimeUtil.getContactSessionDate(time * 1000) else "")
        helper.setText(R.id.tv_msg_count, unread.toString())
        // The count is shown only when unread is above zero.
        helper.setGone(R.id.tv_msg_count, unread > 0)
        helper.setText(R.id.tv_top, if (item.isTopped()) R.string.contact_unpin else R.string.contact_pin)
        helper.getView<View>(R.id.content).isSelected = item.isTopped()
        helper.addOnClickListener(R.id.content)
        helper.addOnClickListener(R.id.tv_top)
        helper.addOnClickListener(R.id.tv_del)
    }
}
