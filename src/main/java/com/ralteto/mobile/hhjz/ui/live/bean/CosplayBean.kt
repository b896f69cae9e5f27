package com.ralteto.mobile.hhjz.ui.live.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A role the user plays in a live room: id is its person key, name the role and starName the work
 * it comes from; the user's own entry (isMySelf) shows the user's nick.
 */
@Parcelize
class CosplayBean(
    val id: String? = "",
    var name: String = "",
    @SerializedName("star_name") val starName: String = "",
    @SerializedName("head_img") var headImg: String = "",
    val sex: Int = 0,
    val nick: String = "",
    @SerializedName("is_my_self") val isMySelf: Boolean = false
) : Parcelable {

    fun getRealCosName() = if (name.isNotEmpty()) name else nick
}
