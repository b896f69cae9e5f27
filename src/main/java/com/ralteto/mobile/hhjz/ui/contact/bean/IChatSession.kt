/*
 * Defines the contract for chat-session list entries and orders them with pinned entries first,
 * then by sort time with the largest value first. It also holds the integer session-type codes
 * shared by implementations.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.Comparator

/**
 * 描述：会话列表类型基类
 */
interface IChatSession : MultiItemEntity {


    /**
     * 是否已置顶
     */
    fun isTopped(): Boolean

    /**
     * 用于排序的时间
     */
    fun getTimeForSort(): Long

    /**
     * 操作置顶
     */
    fun setIsTop(isTop: Boolean)

    companion object {
        // Pass to a sort to get the list order. An implementation's isTopped and getTimeForSort
        // must stay stable while sorting runs.
        val comparator: Comparator<IChatSession> =
            Comparator { t, t1 -> sessionComparison(t, t1);
            }

        //排序规则
        private fun sessionComparison(s1: IChatSession, s2: IChatSession): Int {
            // Times are compared explicitly rather than subtracted, so large Long values cannot
            // overflow an Int result. For example, two unpinned sessions with times 200 and 100
            // compare as -1, so 200 sorts first.
            val time1 = s1.getTimeForSort()
            val time2 = s2.getTimeForSort()
            //置顶优先
            if (s1.isTopped() && !s2.isTopped()) {
                // Pinned state beats time, so a pinned session with an older time still precedes
                // an unpinned newer one.
                return -1
            }
            if (!s1.isTopped() && s2.isTopped()) {
                return 1
            }
            //相同置顶，按时间先后排序
            return if (time1 == time2) 0 else if (time1 > time2) -1 else 1
        }


        /**
         * 群聊类型
         */
        const val SESSION_TYPE_CHAT_GROUP = 1
        /**
         * 小游戏
         */
        const val SESSION_TYPE_MINI_GAME = 2
        const val SESSION_TYPE_DD_POST = 3
        /**
         * 好友的会话（线上虚拟）
         */
        const val SESSION_TYPE_VIRTUAL = 4
        /**
         * 好友的会话（线下现实）
         */
        const val SESSION_TYPE_REAL = 5
        /**
         * 家族
         */
        const val SESSION_TYPE_FAMILY = 6
        const val SESSION_TYPE_OC_YC = 7
    }
}
