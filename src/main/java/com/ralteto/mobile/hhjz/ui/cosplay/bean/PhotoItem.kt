package com.ralteto.mobile.hhjz.ui.cosplay.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A photo of an OC/YC album.
 */
@Parcelize
class PhotoItem(var id: String = "", var url: String = "") : Parcelable
