package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The talents a clerk may verify, with the page's title, hint and help page.
 */
class TalentVerifyList(
    val lists: List<TalentInfo> = listOf(),
    val title: String = "",
    val text: String = "",
    @SerializedName("orders_h5") val ordersH5: String = ""
)
