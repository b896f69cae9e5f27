package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosPlayCircle

/**
 * A page of a role's posts: as groups by date (dynamicList) or as one list (friend circle).
 */
class DynamicList(
    @SerializedName("dynamic_list") val dynamicList: List<DateGroup>? = null,
    val list: List<CosPlayCircle> = listOf()
) {
    class DateGroup(val date: String = "", val dynamic: List<CosPlayCircle> = listOf())
}
