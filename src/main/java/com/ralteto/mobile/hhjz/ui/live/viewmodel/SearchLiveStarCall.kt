/*
 * Fetches one page of live-star search results by passing the keyword and page number straight to
 * the API, returning the results inside a SearchWrapper.
 */
package com.ralteto.mobile.hhjz.ui.live.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper

internal class SearchLiveStarCall {
    suspend fun call(
        keyword: String,
        page: Int
    ): HttpResult<SearchWrapper> {
        return RetrofitManager.getInstance().commonApi.searchLiveStar(
            keyword,
            page
        )
    }
}
