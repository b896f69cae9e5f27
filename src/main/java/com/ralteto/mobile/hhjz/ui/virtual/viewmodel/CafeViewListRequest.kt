/*
 * Fetches one page of the cafe view list as a suspend call; the page number goes to the API
 * unchanged.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.SubtitleWrapper

class CafeViewListRequest(private val page:Int) {
    suspend operator fun invoke(): HttpResult<SubtitleWrapper> {
        val commonApi = RetrofitManager.getInstance().commonApi
        return commonApi.getCafeViewList(page)
    }
}
