package com.ralteto.mobile.hhjz.ui.login.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A role the talent plays, as the role check returns it.
 */
@Parcelize
class RoleList(
    val id: Int = 0,
    val nick: String = "",
    @SerializedName("head_image") val headImage: String = "",
    @SerializedName("star_key") val starKey: Int = 0,
    @SerializedName("star_value") val starValue: Int = 0,
    val status: Int = 0
) : Parcelable
