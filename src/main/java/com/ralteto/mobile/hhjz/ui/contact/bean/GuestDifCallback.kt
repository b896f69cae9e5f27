/*
 * Gives a quick-adapter diff callback over guest lists: the new list goes to the superclass and
 * the old one comes back from getOldList. Both checks compare the same four fields, userId, nick,
 * headImg and pendantUrl, so a change in any of them makes the guest count as a different item.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback

import io.rong.common.RLog

class GuestDifCallback(newData: List<ContactGuestWrapper.Guest>, val oldData: List<ContactGuestWrapper.Guest>) : BaseQuickDiffCallback<ContactGuestWrapper.Guest>(newData) {

    override fun getOldList(): List<ContactGuestWrapper.Guest> {
        return oldData
    }

    override fun areItemsTheSame(oldItem: ContactGuestWrapper.Guest, newItem: ContactGuestWrapper.Guest): Boolean {
        RLog.d("ContactGustsFragment", "areItemsTheSame.")
        return oldItem.userId == newItem.userId && oldItem.nick == newItem.nick
                && oldItem.headImg == newItem.headImg
                && oldItem.pendantUrl == newItem.pendantUrl
    }

    /**
     * Matches areItemsTheSame exactly, so a pair already judged to be the same item always counts
     * as unchanged.
     */
    override fun areContentsTheSame(oldItem: ContactGuestWrapper.Guest, newItem: ContactGuestWrapper.Guest): Boolean {
        RLog.d("ContactGustsFragment", "areContentsTheSame.")
        return oldItem.userId == newItem.userId && oldItem.nick == newItem.nick
                && oldItem.headImg == newItem.headImg
                && oldItem.pendantUrl == newItem.pendantUrl
    }
}
