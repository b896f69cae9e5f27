package com.ralteto.mobile.hhjz.ui.cosplay.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** one sub tab of an OC or YC list: hot, new, online */
@Parcelize
class YcOcBabyTabBean(var id: String = "", var name: String = "") : Parcelable
