/*
 * Searches staff by keyword and type, one page at a time; all three arguments, including the page,
 * are strings.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapper

class SearchStaffRequest(private val keyword:String, private val type:String, private val page:String) {
    suspend operator fun invoke(): HttpResult<SearchStaffWrapper> {
        val commonApi = RetrofitManager.getInstance().commonApi
        // The argument order must match searchStaff: keyword, then type, then page.
        return commonApi.searchStaff(keyword,type,page)
    }
}
