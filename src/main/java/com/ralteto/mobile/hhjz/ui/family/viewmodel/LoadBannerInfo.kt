/*
 * Fetches banner data through the shared Retrofit client's common API, suspending until the HTTP
 * result returns.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.square.bean.NewBanner

/**
 * Callable only from a coroutine; sends the fixed argument "101".
 */
internal suspend fun loadBannerInfo(): HttpResult<NewBanner> =
    RetrofitManager.getInstance().commonApi.getBannerInfo("101")
