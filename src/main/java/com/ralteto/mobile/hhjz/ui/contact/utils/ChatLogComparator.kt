package com.ralteto.mobile.hhjz.ui.contact.utils

import com.ralteto.mobile.hhjz.table.ChatLog

/**
 * Orders chat logs newest first, as the vote lists show them.
 */
class ChatLogComparator : Comparator<ChatLog> {
    override fun compare(o1: ChatLog, o2: ChatLog): Int = o2.time.compareTo(o1.time)
}
