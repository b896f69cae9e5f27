package com.ralteto.mobile.hhjz.data.repository

import com.ralteto.mobile.hhjz.bean.OnLineBean
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.network.DDRetrofitClient

/**
 * Banner数据仓库
 */
class HomeRepository : BaseRepository() {

    suspend fun getBanners(): MBResult<OnLineBean> {
        return request({
            requestBanners()
        }, "")
    }

    private suspend fun requestBanners(): MBResult<OnLineBean> {
        // Suspends until the service call returns; handleResponse turns the raw response into the
        // MBResult callers receive.
        val response = DDRetrofitClient.service.getBanners()
        return handleResponse(response)
    }
}
