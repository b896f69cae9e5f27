/*
 * Wraps the recommended-family request as a callable suspend object whose page and page size are
 * fixed when it is built.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamilyWrapper

class GetRecommendFamilyCoroutine(private val page: Int, private val pageSize: Int) {


    /**
     * Each call resends the same page, so a new object is needed for each page.
     */
    suspend operator fun invoke(): HttpResult<RecommendFamilyWrapper> {
        return RetrofitManager.getInstance().getCommonApi().getRecommendFamily(page, pageSize)
    }

}
