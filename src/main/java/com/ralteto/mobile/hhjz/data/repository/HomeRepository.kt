package com.ralteto.mobile.hhjz.data.repository

import com.ralteto.mobile.hhjz.bean.OnLineBean
import com.ralteto.mobile.hhjz.mvvm.DDResult
import com.ralteto.mobile.hhjz.network.DDRetrofitClient

/**
 * Banner数据仓库
 */
class HomeRepository : BaseRepository() {

    suspend fun getBanners(): DDResult<OnLineBean> {
        return request({
            requestBanners()
        }, "")
    }

    private suspend fun requestBanners(): DDResult<OnLineBean> {
        // Suspends until the service call returns; handleResponse turns the raw response into the
        // DDResult callers receive.
        val response = DDRetrofitClient.service.getBanners()
        return handleResponse(response)
    }
}
