package com.ralteto.mobile.hhjz.ui.mine.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A gift a clerk received: its picture, name and how many.
 */
@Parcelize
@SuppressLint("ParcelCreator")
class GiftCafe(
    @SerializedName("gift_img") val giftImg: String = "",
    @SerializedName("gift_name") val giftName: String = "",
    val num: Int = 0
) : Parcelable
