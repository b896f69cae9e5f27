package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** a family CP as the CP home and a gift's sender show it: the CP's name, avatar, ring, level and blessings */
class CPInfoV2(
    var name: String = "",
    var icon: String = "",
    @SerializedName("jiezhi_icon")
    var jiezhiIcon: String = "",
    @SerializedName("bless_num")
    var blessNum: String = "",
    var level: Int = 0
) {
    fun hasLevel() = level > 0
}
