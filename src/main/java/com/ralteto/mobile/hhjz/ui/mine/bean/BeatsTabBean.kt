package com.ralteto.mobile.hhjz.ui.mine.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One tab of the likes page: which notices it lists (TYPE_BEATS: likes and heartbeats on replies,
 * TYPE_SNS: likes on posts) and its title.
 */
@Parcelize
class BeatsTabBean(val type: Int = TYPE_BEATS, val title: String = "") : Parcelable {
    companion object {
        const val TYPE_BEATS = 1
        const val TYPE_SNS = 2
    }
}
