package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * A family's state for the user: 1 valid, 2 frozen, 3 dismissed, 4 the user is no member; msg says why.
 */
class CheckFamilyBean(
    val status: Int = 0,
    val msg: String = "",
    @SerializedName("family_id")
    val familyId: String = "",
    @SerializedName("family_no")
    val familyNo: String = ""
) {
    val isValid get() = status == 1
    val isFrozen get() = status == 2
    val isDismiss get() = status == 3
    val isNotMember get() = status == 4
}
