/*
 * Wraps a paged family search as a callable suspend object, with keyword, page and page size fixed
 * when it is built.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamilyWrapper

class SearchFamilyCoroutine(
    private val keyword: String,
    private val page: Int,
    private val pageSize: Int
) {

    /**
     * The result type is the same wrapper the recommended-family request returns.
     */
    suspend operator fun invoke(): HttpResult<RecommendFamilyWrapper> {
        return RetrofitManager.getInstance().getCommonApi().searchFamily(keyword, page, pageSize)
    }

}
