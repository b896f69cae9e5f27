/*
 * Holds one page of the gifts a CP received, parsed from JSON. Each Item names a gift, its count
 * and the before-time text as sent. Its Sender tells which identity the gift came from and which
 * CP that sender belongs to. isOver tells the pager to stop asking for more pages.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one page of the gifts a CP received; isOver marks the last page */
class OcYcCpGiftWrapper(
    val item: List<Item>? = null,
    @SerializedName("is_over") val isOver: Boolean = false
) {
    /**
     * sender is nullable, so a row must still show when the sender is missing.
     */
    class Item(
        val sender: Sender? = null,
        @SerializedName("gift_name") val giftName: String = "",
        @SerializedName("gift_icon") val giftIcon: String = "",
        @SerializedName("gift_count") val giftCount: Int = 0,
        @SerializedName("before_time") val beforeTime: String = ""
    )

    /** who sent the gift, as which identity (IdentityType), and the sender's own CP */
    class Sender(
        @SerializedName("identity_id") val identityId: String = "",
        @SerializedName("identity_type") val identityType: Int = 0,
        @SerializedName("identity_name") val identityName: String = "",
        @SerializedName("identity_icon") val identityIcon: String = "",
        val pendant: String = "",
        val certification: String = "",
        @SerializedName("cp_name") val cpName: String? = null,
        @SerializedName("cp_icon") val cpIcon: String? = null,
        @SerializedName("cp_level") val cpLevel: Int = 0
    ) {
        /**
         * The identity checks compare identityType with the IdentityType constants, so they stay
         * correct only while the server uses the same numbers.
         */
        fun isSelf() = identityType == IdentityType.SELF

        fun isOc() = identityType == IdentityType.OC

        fun isYc() = identityType == IdentityType.YC

        /**
         * cpLevel defaults to 0, so a sender with no level field shows no level; for example,
         * level 3 shows and level 0 does not.
         */
        fun hasLevel() = cpLevel > 0
    }
}
