/*
 * Wraps the common-API request for the cafe classification as a single suspending call with no
 * state of its own.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeClassify

class CafeInfoIndexFetcher {

    suspend operator fun invoke(): HttpResult<CafeClassify> {
        return RetrofitManager.getInstance().getCommonApi().getCafeClassify()
    }
}
