package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * An order a guest placed with a staff member, as an order aside message carries it; the floating
 * order window shows it with the number of orders waiting (orderCount).
 */
data class OrderDetail(
    val content: String = "",
    @SerializedName("head_img") val headImg: String = "",
    @SerializedName("invalid_time") val invalidTime: Long = 0,
    val name: String = "",
    @SerializedName("group_id") val groupId: String = "",
    @SerializedName("order_id") val orderId: Int = 0,
    @SerializedName("order_count") val orderCount: Int = 0,
    @SerializedName("lave_time") val laveTime: Long = 0,
    @SerializedName("is_invalid_order") val isInvalidOrder: Boolean = false
)
