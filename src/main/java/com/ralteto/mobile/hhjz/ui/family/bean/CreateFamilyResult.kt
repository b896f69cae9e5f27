/*
 * Gson-mapped create-family response; fields missing from the JSON fall back to empty strings.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

class CreateFamilyResult(@SerializedName(value = "family_id") val familyId: String = "",
                         @SerializedName(value = "family_group_no") val familyNo: String = "")
