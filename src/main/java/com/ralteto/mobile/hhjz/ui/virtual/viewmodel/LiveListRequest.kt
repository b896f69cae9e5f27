/*
 * Fetches the live list with no parameters; the API service is looked up from RetrofitManager on
 * each invoke rather than held.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.live.bean.CafeTopLiveWrapper

class LiveListRequest {
    suspend operator fun invoke(): HttpResult<CafeTopLiveWrapper> {
        val commonApi = RetrofitManager.getInstance().commonApi
        return commonApi.getLiveList()
    }
}
