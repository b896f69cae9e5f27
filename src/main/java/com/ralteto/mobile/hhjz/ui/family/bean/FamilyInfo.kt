package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** a family as its chat shows it: name, cover, level, members and notice */
class FamilyInfo(
    @SerializedName("family_id") val familyId: String = "",
    @SerializedName("family_no") val familyNo: String = "",
    @SerializedName("family_name") val familyName: String = "",
    @SerializedName("family_cover") val familyCover: String = "",
    @SerializedName("family_level") val familyLevel: Int = 0,
    @SerializedName("current_num") val currentNum: Int = 0,
    @SerializedName("family_notice") val familyNotice: String = "",
    /** the user's place in it, as a member's user_role: 1 leader, 2 manager, 0 neither */
    @SerializedName("user_role") val userRole: Int = 0
) {
    val isLeader get() = userRole == 1
    val isManager get() = userRole == 2

    /** the name cut to eight characters */
    val scaleFamilyName get() = if (familyName.length > 8) familyName.substring(0, 8) + "…" else familyName
}
