/*
 * Wraps a paged notice-list fetch as a suspend function value, deferred until invoke runs.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNoticeWrapper

class GetNoticeListSuspendLambda(
    val familyId: String,
    private val page: Int,
    private val size: Int
) :
    suspend () -> HttpResult<FamilyNoticeWrapper> {
    override suspend fun invoke(): HttpResult<FamilyNoticeWrapper> {
        // familyId is non-null here, so it passes straight through, and page and size are
        // forwarded with no checks or defaults.
        return RetrofitManager.getInstance().commonApi.getNoticeList(
            familyId,
            page,
            size
        )
    }
}
