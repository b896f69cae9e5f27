package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether the user may apply to a family: status 1 may; the other statuses say why not (the
 * request is being checked, the user's old family is frozen or dismissed, they are in more than
 * one, the family is newly frozen, no phone is bound), with the server's errorMsg. isJoined when
 * they already belong to this one.
 */
class ApplyFamilyResult(
    val status: Int = 0,
    @SerializedName("msg") val errorMsg: String = "",
    @SerializedName("is_joined") var isJoined: Boolean = false
) {
    val isSuccess get() = status == 1
    val isChecking get() = status == 2
    val isOldFrozen get() = status == 3
    val isOldDismiss get() = status == 4
    val isOldFrozenFromApply get() = status == 5
    val isMoreThanOne get() = status == 6
    val isNewFrozen get() = status == 7
    val isUnbindMobile get() = status == 8
}
