package com.ralteto.mobile.hhjz.ui.cosplay.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** an OC as the edit screen is opened with it and as a save answers */
@Parcelize
class OcInfo(var ocId: String = "", var icon: String = "", var name: String = "", var desc: String = "") : Parcelable
