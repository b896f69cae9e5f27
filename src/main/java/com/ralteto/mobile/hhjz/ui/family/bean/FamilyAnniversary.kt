package com.ralteto.mobile.hhjz.ui.family.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/** a family's anniversaries: the user's own days, and one page of the members' days */
class FamilyAnniversary(
    @SerializedName("my_days") val myDays: UserAnniversary? = null,
    @SerializedName("member_days") val memberDays: List<MemberAnniversary>? = null,
    @SerializedName("is_over") val isOver: Boolean = false
) {
    /** the user's CP day, own day (birthday) and wedding day, "yyyy-MM-dd" or empty */
    class UserAnniversary(
        @SerializedName("cp_id") val cpId: String? = null,
        @SerializedName("cp_name") val cpName: String = "",
        @SerializedName("cp_day") var cpDay: String = "",
        @SerializedName("my_day") var myDay: String = "",
        @SerializedName("wedding_day") var weddingDay: String = ""
    ) {
        val scaleCpName get() = if (cpName.length > 8) cpName.substring(0, 8) + "…" else cpName

        fun haveCPDay() = cpDay.isNotEmpty()

        fun haveMyDay() = myDay.isNotEmpty()

        fun haveWeddingDay() = weddingDay.isNotEmpty()
    }

    /** a member's day; anniversaryType 1 own day, 2 CP day, 3 wedding day */
    class MemberAnniversary(
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("user_name") val userName: String = "",
        @SerializedName("user_head") val userHead: String = "",
        @SerializedName("anniversary_type") val anniversaryType: Int = 0,
        val date: String = "",
        val text: String = ""
    ) : MultiItemEntity {
        @Transient
        @JvmField
        var itemType = 1

        override fun getItemType() = itemType

        fun isWeddingDay() = anniversaryType == 3
    }
}
