package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * The talent's roles and order service: its price, the weekly and monthly payment switches
 * (monthly 1 when the talent may open it).
 */
class TalentRolesListV2(
    val orders: Orders = Orders(),
    @SerializedName("orders_h5") val ordersH5: String = "",
    val price: String? = null,
    val list: List<TalentRoleV2> = listOf(),
    @SerializedName("is_weekly_pay") val isWeeklyPay: Boolean = false,
    @SerializedName("is_monthly_pay") val isMonthlyPay: Boolean = false,
    val monthly: Int = 0
) {
    class Orders(
        val id: Int = 0,
        val title: String = "",
        val icon: String = "",
        @SerializedName("html_text") val htmlText: String = "",
        @SerializedName("show_voice") val showVoice: String = ""
    )
}
