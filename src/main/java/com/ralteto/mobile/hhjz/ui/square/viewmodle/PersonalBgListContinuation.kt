/*
 * Loads the personal background list for one user id through the shared Retrofit API and returns
 * its HttpResult unchanged; any exception thrown by the call reaches the caller.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.mine.bean.PersonalBackgroundList

internal suspend fun personalBgListContinuation(userId: String): HttpResult<PersonalBackgroundList?> {
    return RetrofitManager.getInstance().commonApi.getPersonalBgs(userId)
}
