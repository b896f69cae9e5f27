/*
 * Decides whether a speaker is the narrator and whether two speakers count as the same role,
 * treating a null speaker as the narrator.
 */
package com.ralteto.mobile.hhjz.ui.theater.util

import com.ralteto.mobile.hhjz.table.UStar

object ChapterCreateUtils {
    /**
     * 是否旁白
     */
    fun isAside(uStar: UStar?): Boolean {
        return uStar == null || ("0" == uStar.autokid && uStar.person_key.isEmpty())
    }

    /**
     * 角色能够匹配
     */
    fun isSamePerson(uStar1: UStar?, uStar2: UStar?): Boolean {
        if (isAside(uStar1) && isAside(uStar2)) {
            return true
        }
        if (uStar1 == null && uStar2 == null) {
            return true
        }
        if (uStar1 != null && uStar2 != null) {
            // Non-null pairs match on person_key alone; a null paired with a non-narrator ends as
            // false.
            return uStar1.person_key == uStar2.person_key
        }
        return false
    }
}
