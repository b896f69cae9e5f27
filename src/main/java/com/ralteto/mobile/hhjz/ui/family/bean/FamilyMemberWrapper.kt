package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * The members of a family.
 */
class FamilyMemberWrapper(
    var list: List<FamilyMember>? = emptyList(),
    val num: Int = 0,
    /** the user's own place in the family, as a member's user_role */
    @SerializedName("user_role") val userRole: Int = FamilyMember.NORMAL,
    @SerializedName("is_over") val isOver: Boolean = true
) {
    val isLeader get() = userRole == FamilyMember.LEADER
    val isManager get() = userRole == FamilyMember.MANAGER
}
