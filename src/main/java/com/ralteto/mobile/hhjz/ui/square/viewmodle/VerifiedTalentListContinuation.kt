/*
 * Fetches one page of verified talents through the shared Retrofit API and returns its HttpResult
 * unchanged; any exception thrown by the call reaches the caller.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.mine.bean.VerifiedTalentWrapper

internal suspend fun verifiedTalentListContinuation(page: Int): HttpResult<VerifiedTalentWrapper?> {
    return RetrofitManager.getInstance().commonApi.getVerifiedTalentList(page)
}
