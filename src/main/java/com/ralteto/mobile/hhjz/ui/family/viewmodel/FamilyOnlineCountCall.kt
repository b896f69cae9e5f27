package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyOnlineResult
import kotlinx.coroutines.delay

/**
 * Callers always wait at least 2000 ms, and cancelling during the delay means the request is never
 * sent.
 */
suspend fun FamilyOnlineCountCall(
    familyId : String,
    userId : String
) : FamilyOnlineResult {
    // Wait two seconds before asking for the online count
    delay(2000)
    return RetrofitManager.getInstance().commonApi.getFamilyOnlineCount(
        familyId,
        userId
    )
}
