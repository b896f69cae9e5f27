package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The recommendation switches of the user: each a key, its value (1 on, 2 off) and the texts of its row.
 */
class RecommendSettingWrapper(val list: List<Item>? = null) {
    class Item(
        @SerializedName("key") val theKey: String = "",
        @SerializedName("value") var theValue: Int = 2,
        val title: String = "",
        @SerializedName("sub_title") val subTitle: String = ""
    ) {
        val isOpen: Boolean
            get() = theValue == 1
    }
}
