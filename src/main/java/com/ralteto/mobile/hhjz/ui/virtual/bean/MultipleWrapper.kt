/*
 * Holds a page of the clerks who play a role, as parsed by Gson; each Multiple is one clerk with
 * the images, status, price, voice introduction and order count that the row shows.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * A page of the clerks who play a role.
 */
class MultipleWrapper(val list: List<Multiple> = listOf()) {

    class Multiple(
        @SerializedName("user_id") val userId: Int = 0,
        val nick: String = "",
        @SerializedName("star_head_image") val starHeadImage: String = "",
        @SerializedName("clerk_head_image") val clerkHeadImage: String = "",
        val level: Int = 0,
        val status: String = "",
        @SerializedName("is_accept") val isAccept: Boolean = false,
        val desc: String = "",
        val price: String = "",
        @SerializedName("order_num") val orderNum: Int = 0,
        val voice: String = "",
        @SerializedName("voice_time") val voiceTime: Int = 0,
        @SerializedName("is_online") val isOnline: Boolean = false,
        @SerializedName("is_open_star_page") val isOpenStarPage: Boolean = false
    ) {
        /**
         * True only for a positive orderNum, so a clerk with 0 orders gets no order view.
         */
        fun showOrderView() = orderNum > 0
    }
}
