package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayInfo

/**
 * One of a talent's services (orderId 10 is role play, with its roles; 11 its text), with its price.
 */
class TalentInfo(
    @SerializedName("order_id") val orderId: Int = 0,
    var text: String = "",
    var price: String = "",
    @SerializedName("role_plays") val rolePlays: MutableList<RolePlayInfo>? = null
)
