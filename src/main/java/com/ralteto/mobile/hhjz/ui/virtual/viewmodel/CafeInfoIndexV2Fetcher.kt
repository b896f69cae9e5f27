/*
 * Wraps the common-API request for the V2 cafe classification as one suspending call; the instance
 * holds no state.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeClassifyV2

class CafeInfoIndexV2Fetcher {

    suspend operator fun invoke(): HttpResult<CafeClassifyV2> {
        return RetrofitManager.getInstance().getCommonApi().getCafeClassifyV2()
    }
}
