/*
 * Fetches one page of main-page cosplay entries through the shared Retrofit API and returns its
 * HttpResult unchanged; any exception thrown by the call reaches the caller.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.virtual.bean.MainPageCosplayWrapper

internal suspend fun mainPageCosplayListContinuation(page: Int): HttpResult<MainPageCosplayWrapper?> {
    return RetrofitManager.getInstance().commonApi.getMainPageCosplayList(page)
}
