/*
 * Fetches community information through the shared Retrofit client's common API, suspending until
 * the HTTP result returns.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.CommunityInfo

/**
 * Callable only from a coroutine; unlike the banner request, it sends no argument.
 */
internal suspend fun loadCommunityInfo(): HttpResult<CommunityInfo> =
    RetrofitManager.getInstance().commonApi.getCommunityInfo()
