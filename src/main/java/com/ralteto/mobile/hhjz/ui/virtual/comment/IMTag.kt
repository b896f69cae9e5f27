package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A review tag; isAdded marks one the user typed in. Tags are equal when both match.
 */
@Parcelize
@SuppressLint("ParcelCreator")
open class IMTag(open var content: String = "", val isAdded: Boolean = false) : Parcelable {
    override fun equals(other: Any?): Boolean =
        other is IMTag && other.content == content && other.isAdded == isAdded

    override fun hashCode(): Int = content.hashCode() * 31 + isAdded.hashCode()
}
