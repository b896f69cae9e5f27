package com.ralteto.mobile.hhjz.ui.cosplay.helper

/** whether the user has a CP with another user, as far as this run of the app has learnt */
object CosplayStatusHelper {
    private val cpStatus = HashMap<String, Boolean>()

    /** notes that a CP with the user targetId was asked for (hasCp true) */
    fun updateCpStatusCacheAfterAddCpSuccess(targetId: String, hasCp: Boolean) {
        cpStatus[targetId] = hasCp
    }
}
