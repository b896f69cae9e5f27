package com.ralteto.mobile.hhjz.ui.cosplay.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The one a CP, chat or share is aimed at: its id, name, head and identity (IdentityType: 0 the
 * user, 1 an OC, 2 a YC).
 */
@Parcelize
class TargetParam(
    val targetId: String = "",
    val targetName: String = "",
    val targetHead: String = "",
    val targetIdentity: Int = IdentityType.SELF
) : Parcelable {

    fun isOC() = targetIdentity == IdentityType.OC

    fun isYC() = targetIdentity == IdentityType.YC

    companion object {
        val empty get() = TargetParam()
    }
}
