/*
 * Holds community info mapped by Gson. hasBannerNew is @Transient, so Gson skips it. hasNew is
 * true if either dot flag is set.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

class CommunityInfo(
        @SerializedName("self_icon")
        val headImg: String = "",
        @SerializedName("unread_point")
        val hasDynamicNew: Boolean = false,    // 动态区域新的小红点
        @Transient
        val hasBannerNew: Boolean = false   // banner是否有小红点
){
    fun hasNew() = hasDynamicNew || hasBannerNew
}
