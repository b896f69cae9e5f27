/*
 * Wraps the setUnTop request as a suspend function value, built the same way as
 * SetTopSuspendLambda but calling setUnTop.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class SetUnTopSuspendLambda(val familyId: String?, val noticeId: String) :
    suspend () -> HttpResult<Void> {
    override suspend fun invoke(): HttpResult<Void> {
        // A null familyId falls back to an empty string.
        return RetrofitManager.getInstance().commonApi.setUnTop(
            familyId ?: "",
            noticeId
        )
    }
}
