/*
 * A Parcelable list of collected stickers, each a url with its pixel size; the list defaults to
 * null.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The user's collected custom stickers.
 */
@Parcelize
class EmoWrapper(val list: MutableList<Emo>? = null) : Parcelable {

    @Parcelize
    open class Emo(val url: String = "", val height: Int = 0, val width: Int = 0) : Parcelable {
        /**
         * Read-only aliases of the constructor fields. The size is widened to Double, so a height
         * of 120 reads as 120.0.
         */
        val imgUrl get() = url

        val imgHigh get() = height.toDouble()

        val imgWidth get() = width.toDouble()
    }
}
