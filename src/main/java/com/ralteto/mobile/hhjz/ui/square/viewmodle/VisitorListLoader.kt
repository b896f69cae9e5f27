/*
 * Fetches the visitor list from the common API without arguments and returns the HttpResult as
 * received, leaving error handling to callers.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitListWrapper

class VisitorListLoader {
    suspend operator fun invoke(): HttpResult<VisitListWrapper> {
        return RetrofitManager.getInstance().getCommonApi().getVisitorList()
    }
}
