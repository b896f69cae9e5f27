/*
 * Wraps an updateNotice request as a suspend function value, sent only when invoke runs.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class UpdateNoticeSuspendLambda(val noticeId: String,val title: String, val content: String) :
    suspend () -> HttpResult<Void> {
    override suspend fun invoke(): HttpResult<Void> {
        // Unlike the other notice requests, no familyId is passed, so the notice is named by
        // noticeId alone.
        return RetrofitManager.getInstance().commonApi.updateNotice(
            noticeId,
            title, content
        )
    }
}
