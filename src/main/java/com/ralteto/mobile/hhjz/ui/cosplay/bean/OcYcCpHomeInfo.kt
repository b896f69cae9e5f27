package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper

/**
 * The home of a CP between two OCs or YCs (or a user): both sides (IdentityType), the CP's ring,
 * level and blessings, the background and the rings it has worn.
 */
class OcYcCpHomeInfo(
    @SerializedName("is_self") private val self: Boolean = false,
    @SerializedName("bg_img") val bgImg: String = "",
    @SerializedName("sender_id") val senderId: String = "",
    @SerializedName("sender_user_id") val senderUserId: String = "",
    @SerializedName("sender_type") val senderType: Int = 0,
    @SerializedName("sender_name") val senderName: String = "",
    @SerializedName("sender_head") val senderHead: String = "",
    @SerializedName("target_id") val targetId: String = "",
    @SerializedName("target_user_id") val targetUserId: String = "",
    @SerializedName("target_type") val targetType: Int = 0,
    @SerializedName("target_name") val targetName: String = "",
    @SerializedName("target_head") val targetHead: String = "",
    @SerializedName("cp_level_link") val cpLevelLink: String = "",
    @SerializedName("cp_bless_link") val cpBlessLink: String = "",
    @SerializedName("cp_info") val cpInfo: CpInfo? = null,
    @SerializedName("jiezhi_item") val jiezhiItem: MutableList<FamilyMarKetWrapper.FamilyMarket>? = null
) {
    fun isSelf() = self

    fun isSenderOc() = senderType == IdentityType.OC

    fun isSenderYc() = senderType == IdentityType.YC

    fun isTargetOc() = targetType == IdentityType.OC

    fun isTargetYc() = targetType == IdentityType.YC

    /** the ring the CP wears, its level and its blessings */
    class CpInfo(
        @SerializedName("jiezhi_icon") val jiezhiIcon: String = "",
        @SerializedName("bless_num") val blessNum: String = "0",
        val level: Int = 0
    )
}
