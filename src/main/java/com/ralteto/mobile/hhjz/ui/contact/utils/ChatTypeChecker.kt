/*
 * loadSessions builds the contact list's chats from the local stores in a fixed order: stars, then
 * theaters, then the record group. chatSessionMapper fills each chat's last message and unread
 * count from the chat logs, and sessionListMapper then sorts the finished list with
 * IChatSession.comparator. Both mappers are Rx Function objects, meant for map steps: one per
 * session, then one over the whole list.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession
import io.reactivex.functions.Function

/**
 * The kinds of chat a ChatSession stands for, and the contact list's chats as the local database holds them:
 * the friend stars, the joined theater groups and, once opened, the record group.
 */
object ChatTypeChecker {
    const val CHAT_TYPE_STAR = 1
    const val CHAT_TYPE_THEATER = 2
    const val CHAT_TYPE_RECORD = 3

    fun isStarType(chatType: Int) = chatType == CHAT_TYPE_STAR

    fun isTheaterType(chatType: Int) = chatType == CHAT_TYPE_THEATER

    fun isRecordType(chatType: Int) = chatType == CHAT_TYPE_RECORD

    fun loadSessions(): List<ChatSession> {
        val sessions = mutableListOf<ChatSession>()
        // A star without is_top gets 2, and a null nick or avatar becomes an empty string.
        HelperRegistry.getUStarRepository().listFriendStars().forEach { star ->
            sessions.add(ChatSession(id = star.autokid, chatType = CHAT_TYPE_STAR, sessionTitle = star.star_nick ?: "",
                avatar = star.headImg ?: "", top = star.is_top ?: 2, roleId = star.role_id, time = star.mtime))
        }
        HelperRegistry.getTheaterStore().listByTheater(CurrentUser.getUserId()).forEach { theater ->
            sessions.add(ChatSession(id = theater.theater_id, chatType = CHAT_TYPE_THEATER, sessionTitle = theater.theater_name ?: "",
                avatar = theater.cover_img ?: "", top = theater.is_top, time = theater.ctime))
        }
        val user = CurrentUser.getCurrentUser()
        // The record group gets the fixed id "record" and no avatar or time.
        if (user.chat_group_open) {
            sessions.add(ChatSession(id = "record", chatType = CHAT_TYPE_RECORD, sessionTitle = user.chat_group_name ?: "",
                top = user.chat_group_top))
        }
        return sessions
    }

    /**
     * Fills a chat's last message, its time and the count of its unread messages from the chat logs.
     */
    fun chatSessionMapper() = Function<ChatSession, ChatSession> { session ->
        val helper = HelperRegistry.getChatLogHelper()
        // The record group, and any type other than star or theater, get no last message and an
        // unread count of zero.
        val (last, unread) = when {
            isStarType(session.chatType) ->
                helper.getFirstChatLogByAutokid(session.id) to helper.getChatLogsByAutokid(session.id)
            isTheaterType(session.chatType) ->
                helper.getFirstChatLogByTheaterKey(session.id) to helper.getTheaterChatLogs(session.id)
            else -> null to emptyList()
        }
        last?.let {
            session.content = it.value ?: ""
            // The later of the stored time and the last message's ctime is kept, so the session
            // time never goes back.
            session.time = maxOf(session.time, it.ctime)
        }
        // The unread count is the size of the whole list returned by the chat-log lookup for this
        // chat.
        session.sessionMsgCount = unread.size.toLong()
        session
    }

    fun sessionListMapper() = Function<List<ChatSession>, List<ChatSession>> { sessions ->
        sessions.sortedWith(IChatSession.comparator)
    }
}
