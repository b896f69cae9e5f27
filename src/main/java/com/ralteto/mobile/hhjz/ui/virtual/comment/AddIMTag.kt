/*
 * A parcelable IMTag subtype whose content defaults to the add-tag label, kept by @Keep from code
 * shrinking.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.annotation.SuppressLint
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
@SuppressLint("ParcelCreator")
class AddIMTag(override var content: String = "添加标签 +") : IMTag(content)
