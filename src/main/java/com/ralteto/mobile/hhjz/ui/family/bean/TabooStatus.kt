package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** whether a family is muted (only managers may talk) */
class TabooStatus(@SerializedName("is_family_taboo") val isFamilyTaboo: Boolean = false)
