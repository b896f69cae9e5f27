/*
 * A parcelable cos-role search hit that reports SearchStaffWrapperV2.TYPE_COSER as its item type,
 * so it can share a multi-type list with StaffInfoV2 rows, which report TYPE_STAFF.
 */
package com.ralteto.mobile.hhjz.ui.login.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A cos role a search found.
 */
@Parcelize
class CoserV2(
    val name: String = "",
    @SerializedName("head_image") val headImage: String = "",
    @SerializedName("star_key") val starKey: Int = 0,
    @SerializedName("star_value") val starValue: Int = 0
) : Parcelable, MultiItemEntity {
    override fun getItemType() = SearchStaffWrapperV2.TYPE_COSER
}
