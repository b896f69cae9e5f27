package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * Stars found by name for a family CP; isAdded when the family has it already.
 */
class SearchCPWrapper(val list: List<SearchCP>? = emptyList()) {
    class SearchCP(
        @SerializedName("star_id")
        val starId: String = "",
        val name: String = "",
        @SerializedName("star_name")
        val starName: String = "",
        @SerializedName("head_img")
        val headImg: String = "",
        @SerializedName("is_added")
        val isAdded: Boolean = false
    )
}
