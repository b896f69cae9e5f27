package com.ralteto.mobile.hhjz.ui.cosplay.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A YC tag the user follows: one tab of YC play. The CP rank and "all" tabs are added locally.
 */
@Parcelize
class FollowTagBean(
    var id: String = "",
    var name: String = "",
    @SerializedName("is_top")
    var isTop: Boolean = false,
    @SerializedName("is_followed")
    var isFollowed: Boolean = true,
    var isCpRank: Boolean = false,
    var isAll: Boolean = false
) : Parcelable {
    /** the name as a tab shows it, cut after six characters */
    val limitName: String get() = if (name.length > 6) name.take(6) + "…" else name
}
