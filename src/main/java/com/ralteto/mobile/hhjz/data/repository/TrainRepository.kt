/*
 * Fetches training data for a given gtplId. Each public method wraps a private request function in
 * the inherited request call, and each private function calls DDRetrofitClient.service and passes
 * the raw response to handleResponse to build the MBResult.
 */
package com.ralteto.mobile.hhjz.data.repository

import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.network.DDRetrofitClient
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper

/**
 * 培训相关数据仓库
 */
class TrainRepository : BaseRepository() {

    suspend fun getReduceReason(gtplId: String): MBResult<Map<String, String>> {
        // The lambda is passed without being run, so the network call happens only when request
        // invokes it.
        return request({
            requestReduceReason(gtplId)
        }, "")
    }

    suspend fun getTrainDetail(gtplId: String): MBResult<TrainListWrapper> {
        return request({
            requestTrainDetail(gtplId)
        }, "")
    }

    private suspend fun requestReduceReason(gtplId: String): MBResult<Map<String, String>> {
        val response = DDRetrofitClient.service.getReduceReason(gtplId)
        return handleResponse(response)
    }

    private suspend fun requestTrainDetail(gtplId: String): MBResult<TrainListWrapper> {
        val response = DDRetrofitClient.service.getTrainDetail(gtplId)
        return handleResponse(response)
    }
}
