package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The services a clerk offers in a chat, and whether the user already has an order.
 */
class IMServiceWrapper(
    @SerializedName("service_list") val serviceList: List<Service> = listOf(),
    @SerializedName("is_man") val isMan: Boolean = false,
    @SerializedName("has_order") private val hasOrder: Boolean = false
) {
    fun hasOrder() = hasOrder

    class Service(
        @SerializedName("service_id") val serviceId: Int = 0,
        val icon: String = "",
        val title: String = "",
        val desc: String = "",
        val price: String = ""
    )
}
