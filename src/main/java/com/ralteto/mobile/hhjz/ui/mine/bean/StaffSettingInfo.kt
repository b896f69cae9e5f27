package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The cafe staff settings of the user: voice introduction, working time ("09:00-18:00" or
 * "全天"), persona tags, price per hour and the chat abilities (orders).
 */
class StaffSettingInfo(
    var voice: String? = null,
    var voiceTime: Int = 0,
    var workTime: String = "",
    var tags: MutableList<String> = mutableListOf(),
    var price: String = "",
    var priceH5: String = "",
    var orders: String? = null,
) {
    fun displayTimeTxt(): String = workTime

    fun displayTabsTxt(): String = tags.joinToString("，")
}
