package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * The members of a family.
 */
class FamilyMemberWrapper(
    var list: List<FamilyMember>? = emptyList(),
    val num: Int = 0,
    /** the user's own place in the family, as a member's user_role: 1 leader, 2 manager, 0 neither */
    @SerializedName("user_role") val userRole: Int = 0,
    @SerializedName("is_over") val isOver: Boolean = true
) {
    val isLeader get() = userRole == 1
    val isManager get() = userRole == 2
}
