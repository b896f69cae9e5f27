package com.ralteto.mobile.hhjz.ui.family.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A star (CP) that a family member can pair with; none marks the "no CP" entry.
 */
@Parcelize
class FamilyCP(
    var id: String = "",
    @SerializedName("head_img")
    var headImg: String = "",
    var name: String = "",
    @SerializedName("cp_values")
    var cpValues: String = "",
    @SerializedName("is_show")
    var isShow: Boolean = true,
    @SerializedName("is_none")
    var isNone: Boolean = false,
    @SerializedName("star_id")
    var starId: String = "",
    @SerializedName("star_name")
    var starName: String = ""
) : Parcelable {
    companion object {
        /** the "no CP" entry at the head of the choices */
        val none: FamilyCP get() = FamilyCP(name = "无", isShow = false, isNone = true)
    }
}
