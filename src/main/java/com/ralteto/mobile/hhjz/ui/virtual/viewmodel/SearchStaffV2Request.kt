/*
 * Wraps a suspending searchStaffV2 call that passes keyword, page and size as strings in that
 * order, so one instance fixes one query and page.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapperV2

class SearchStaffV2Request(
    private val keyword: String,
    private val page: String,
    private val size: String
) {
    suspend operator fun invoke(): HttpResult<SearchStaffWrapperV2> {
        return RetrofitManager.getInstance().commonApi.searchStaffV2(keyword, page, size)
    }
}
