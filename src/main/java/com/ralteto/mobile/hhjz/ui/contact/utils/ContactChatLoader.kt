package com.ralteto.mobile.hhjz.ui.contact.utils

import com.ralteto.mobile.hhjz.bean.MultiItem
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.table.UStar

/**
 * Pages of a contact's chat: its stored chat logs and the user's interactions with it, merged in
 * time order. Page 0 is the newest pageSize items, page 1 the ones before them, and so on.
 */
class ContactChatLoader {
    companion object {
        fun loadMultiItems(star: UStar, page: Int, pageSize: Int): List<MultiItem> {
            val autokid = star.autokid
            val items = ArrayList<MultiItem>()
            items.addAll(HelperRegistry.getChatLogHelper().getChatLogsByAutokid(autokid))
            autokid.toLongOrNull()?.let {
                items.addAll(HelperRegistry.getInteractionRepository().queryContactHistory(it, 0, Long.MAX_VALUE))
            }
            items.sortBy { it.time }
            val end = items.size - page * pageSize
            if (end <= 0) {
                return ArrayList()
            }
            return ArrayList(items.subList(maxOf(0, end - pageSize), end))
        }
    }
}
