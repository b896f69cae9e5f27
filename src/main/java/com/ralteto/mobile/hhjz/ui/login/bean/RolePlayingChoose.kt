package com.ralteto.mobile.hhjz.ui.login.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Whether the talent already plays the chosen role (then list is it) and how many posts it has.
 */
@Parcelize
class RolePlayingChoose(
    val dynamics: Int = 0,
    val exists: Boolean = false,
    val list: RoleList? = null
) : Parcelable
