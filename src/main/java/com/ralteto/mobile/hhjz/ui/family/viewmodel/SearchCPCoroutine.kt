/*
 * Wraps a CP search by keyword as a suspend object that is called like a function.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.SearchCPWrapper

class SearchCPCoroutine(private val keyword: String) {

    /**
     * The keyword is passed through as given, with no trimming or empty check here.
     */
    suspend operator fun invoke() : HttpResult<SearchCPWrapper> {
        return RetrofitManager.getInstance().getCommonApi().searchCP(keyword)
    }

}
