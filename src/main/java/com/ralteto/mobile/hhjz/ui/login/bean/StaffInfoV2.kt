package com.ralteto.mobile.hhjz.ui.login.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A clerk a search found: starIndex 2 when the match is a role they play; isFollow flips when the
 * user follows or unfollows them.
 */
@Parcelize
class StaffInfoV2(
    @SerializedName("user_id") val userId: Int = 0,
    val snuid: String = "",
    val nick: String = "",
    @SerializedName("head_image") val headImage: String = "",
    @SerializedName("star_index") val starIndex: Int = 0,
    @SerializedName("star_key") val starKey: Int = 0,
    @SerializedName("star_value") val starValue: Int = 0,
    @SerializedName("is_follow") var isFollow: Boolean = false
) : Parcelable, MultiItemEntity {
    override fun getItemType() = SearchStaffWrapperV2.TYPE_STAFF
}
