package com.ralteto.mobile.hhjz.ui.family.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What sharing a family sends: a title, a text, an image and the link.
 */
@Parcelize
class ShareInfo(
    val title: String = "",
    val desc: String = "",
    val image: String = "",
    val url: String = ""
) : Parcelable
