/*
 * Fetches the filter options for one filter type, which is fixed when the fetcher is built.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapperList

class FiltersListFetcher(private val filterType: Int) {

    /**
     * The operator modifier lets callers write fetcher() inside a coroutine, and filterType is
     * passed through unchanged.
     */
    suspend operator fun invoke(): HttpResult<FilterOptionsWrapperList> {
        return RetrofitManager.getInstance().getCommonApi().getFilterOptions(filterType)
    }
}
