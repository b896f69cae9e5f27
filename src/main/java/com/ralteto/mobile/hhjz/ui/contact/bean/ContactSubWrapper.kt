package com.ralteto.mobile.hhjz.ui.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * The members of one contact group, each a star (by its autokid) or a theater (by its id).
 */
class ContactSubWrapper(val list: List<ContactSub>? = null) {

    class ContactSub(
        val id: Int = 0,
        val type: String = "",
        @SerializedName("is_star") val isStar: Boolean = false,
        @SerializedName("star_autokid") val starAutoKid: String = "",
        @SerializedName("is_theater") val isTheater: Boolean = false,
        @SerializedName("is_top") val isTop: Boolean = false
    )
}
