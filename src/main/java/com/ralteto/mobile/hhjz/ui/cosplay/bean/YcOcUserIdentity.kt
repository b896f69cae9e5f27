package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The identity a post, comment or action was made under: the user himself (IdentityType.SELF) or
 * one of his OCs or YCs.
 */
data class YcOcUserIdentity(
    @SerializedName("identity_icon")
    val identityIcon: String = "",
    @SerializedName("identity_id")
    val identityId: Int = 0,
    @SerializedName("identity_nick_name")
    val identityNickName: String = "",
    @SerializedName("identity_type")
    val identityType: Int = IdentityType.SELF
) : Serializable {
    val strIdentityId: String get() = identityId.toString()
    val strIdentityType: String get() = identityType.toString()
    val strIdentityIcon: String get() = identityIcon ?: ""
    val strIdentityNickName: String get() = identityNickName ?: ""

    fun isOC() = identityType == IdentityType.OC
    fun isYC() = identityType == IdentityType.YC
    fun isCos() = isOC() || isYC()
    fun isUser() = identityType == IdentityType.SELF
    fun isValidId() = identityId != 0
}
