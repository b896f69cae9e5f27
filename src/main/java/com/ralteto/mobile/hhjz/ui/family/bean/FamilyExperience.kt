package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * A family's experience and what its next level still needs.
 */
class FamilyExperience(
    val experience: Int = 0,
    @SerializedName("difference_exp")
    val differenceExp: Int = 0,
    val level: Int = 0
)
