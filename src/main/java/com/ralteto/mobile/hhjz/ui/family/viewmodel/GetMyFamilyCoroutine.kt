/*
 * Wraps the shared API client's my-family request as a suspend object that takes no inputs and is
 * called like a function.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.MyFamilyInfoWrapper

class GetMyFamilyCoroutine {

    /**
     * The API result is returned as is, with no retry or mapping.
     */
    suspend operator fun invoke(): HttpResult<MyFamilyInfoWrapper> {
        return RetrofitManager.getInstance().getCommonApi().getMyFamily()
    }

}
