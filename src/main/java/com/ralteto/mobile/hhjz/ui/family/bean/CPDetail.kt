package com.ralteto.mobile.hhjz.ui.family.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The CP a family is built around.
 */
@Parcelize
class CPDetail(
    val id: String = "",
    val name: String = "",
    @SerializedName("cp_icon")
    val cpIcon: String = ""
) : Parcelable
