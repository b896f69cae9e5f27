package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * The banner on the family home page.
 */
class FamilyBanner(val info: Info? = null) {
    class Info(
        @SerializedName("banner_icon")
        val bannerIcon: String = "",
        @SerializedName("banner_link")
        val bannerLink: String = ""
    )
}
