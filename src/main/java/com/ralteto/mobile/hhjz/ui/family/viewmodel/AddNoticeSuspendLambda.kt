/*
 * Wraps an add-notice request as a suspend function value, so nothing is sent until invoke runs.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNotice

class AddNoticeSuspendLambda(val familyId: String?,val title: String, val content: String) :
    suspend () -> HttpResult<FamilyNotice> {
    override suspend fun invoke(): HttpResult<FamilyNotice> {
        // A null familyId is sent as an empty string, while title and content go through
        // unchanged.
        return RetrofitManager.getInstance().commonApi.addNotice(
            familyId ?: "",
            title, content
        )
    }
}
