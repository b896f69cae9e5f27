package com.ralteto.mobile.hhjz.ui.cosplay.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A photo of an OC/YC album: its id (negative for the "add" cell the album puts first), path and
 * size.
 */
@Parcelize
class PhotoItem(
    @SerializedName("icon_id") var iconId: Int = 0,
    @SerializedName("icon_path") var iconPath: String = "",
    @SerializedName("icon_width") var iconWidth: Int = 0,
    @SerializedName("icon_height") var iconHeight: Int = 0
) : Parcelable
