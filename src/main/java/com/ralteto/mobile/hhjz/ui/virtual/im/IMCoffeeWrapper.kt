package com.ralteto.mobile.hhjz.ui.virtual.im

import com.google.gson.annotations.SerializedName

/**
 * What can be ordered from a clerk: coffees (cafeList) and sweets (sweetList), the services, the
 * user's coins and the rules page.
 */
class IMCoffeeWrapper(
    @SerializedName("user_remain_dao_coin") val userRemainDaoCoin: String = "",
    val h5: String = "",
    @SerializedName("cafe_list") val cafeList: List<IMCoffee> = listOf(),
    @SerializedName("sweet_list") val sweetList: List<IMCoffee> = listOf(),
    @SerializedName("service_list") val serviceList: List<IMCoffeeWrapperV2.Service> = listOf()
)
