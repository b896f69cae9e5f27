/*
 * Holds an H5 ad type code that Gson can read from JSON and that can be passed as a Parcelable,
 * and maps the numeric code to a short string key.
 */
package com.ralteto.mobile.hhjz.ui.common.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class H5Ad(
    @SerializedName("adType") val adType: Int = 1
) : Parcelable {
    /**
     * Codes 1 to 4 map to fixed keys, and any other code gives an empty string; for example,
     * adType 3 gives "youkeyin".
     */
    val adTypeStr: String
        get() {
            return when (adType) {
                1 -> {
                    "gdt"
                }
                2 -> {
                    "chuanshanjia"
                }
                3 -> {
                    "youkeyin"
                }
                4 -> {
                    "kuaishou"
                }
                else -> {
                    ""
                }
            }
        }

    /**
     * Returning 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
