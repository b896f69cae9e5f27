/*
 * Wraps the setTop request for one notice as a suspend function value, run only on invoke.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class SetTopSuspendLambda(val familyId: String?, val noticeId: String) :
    suspend () -> HttpResult<Void> {
    override suspend fun invoke(): HttpResult<Void> {
        // A null familyId is sent as an empty string.
        return RetrofitManager.getInstance().commonApi.setTop(
            familyId ?: "",
            noticeId
        )
    }
}
