/*
 * Holds the user's OC/YC chat groups as parsed from JSON. The list is nullable despite its
 * default, so readers must allow null. Each OcYcGroup mirrors a sender side and a target side
 * field by field, and isCP tells whether the two sides form a CP.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/**
 * The user's OC/YC chat groups: each is between a sender's and a target's character (type 1 OC, 2 YC).
 */
class OcYcGroupWrapper(val list: List<OcYcGroup>? = emptyList()) {
    /**
     * Each side carries both its character id and its owner's user id, because one user may own
     * several OCs and YCs, so the character id alone does not tell whose it is.
     */
    class OcYcGroup(
        @SerializedName("group_id")
        val groupId: String = "",
        @SerializedName("sender_id")
        val senderId: String = "",
        @SerializedName("sender_user_id")
        val senderUserId: String = "",
        @SerializedName("sender_name")
        val senderName: String = "",
        @SerializedName("sender_head")
        val senderHead: String = "",
        @SerializedName("sender_type")
        val senderType: Int = 0,
        @SerializedName("target_id")
        val targetId: String = "",
        @SerializedName("target_user_id")
        val targetUserId: String = "",
        @SerializedName("target_name")
        val targetName: String = "",
        @SerializedName("target_head")
        val targetHead: String = "",
        @SerializedName("target_type")
        val targetType: Int = 0,
        @SerializedName("is_cp")
        val isCP: Boolean = false
    )
}
