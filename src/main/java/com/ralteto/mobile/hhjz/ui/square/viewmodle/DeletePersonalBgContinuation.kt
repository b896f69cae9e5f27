/*
 * Calls the shared Retrofit API to delete one personal background by id and returns its body-less
 * HttpResult.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult

internal suspend fun deletePersonalBgContinuation(bgId: Int): HttpResult<Void?> {
    return RetrofitManager.getInstance().commonApi.deletePersonalBg(bgId)
}
