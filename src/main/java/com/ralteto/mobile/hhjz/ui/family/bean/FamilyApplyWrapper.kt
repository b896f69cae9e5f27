package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of applications to join the families the user leads or manages.
 */
class FamilyApplyWrapper(
    val list: List<FamilyApply>? = emptyList(),
    @SerializedName("is_over")
    val isOver: Boolean = true
) {
    /**
     * An application: status 0 waits, 1 was accepted, 2 refused.
     */
    class FamilyApply(
        val id: String = "",
        @SerializedName("family_id")
        val familyId: String = "",
        @SerializedName("user_id")
        val userId: String = "",
        val nick: String = "",
        @SerializedName("head_img")
        val headImg: String = "",
        @SerializedName("cp_name")
        val cpName: String = "",
        val content: String = "",
        var status: Int = 0
    )
}
