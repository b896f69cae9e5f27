/*
 * Wraps a delete-notice request as a suspend function value whose result carries no body type.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class DeleteNoticeSuspendLambda(private val familyId: String?, val noticeId: String) :
    suspend () -> HttpResult<Void> {
    override suspend fun invoke(): HttpResult<Void> {
        // A null familyId becomes an empty string before the call is made.
        return RetrofitManager.getInstance().commonApi.deleteNotice(
            familyId ?: "",
            noticeId
        )
    }
}
