package com.ralteto.mobile.hhjz.ui.family.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A notice of a family; isTop keeps it first.
 */
@Parcelize
class FamilyNotice(
    var id: String = "",
    var title: String = "",
    var content: String = "",
    var link: String = "",
    var date: String = "",
    @SerializedName("is_top")
    var isTop: Boolean = false
) : Parcelable {
    fun isEmpty() = id.isEmpty()
}
