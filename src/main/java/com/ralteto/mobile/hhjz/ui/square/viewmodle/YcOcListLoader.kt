/*
 * Requests the cosplay list for the stored id from the common API and returns the HttpResult
 * without unwrapping it.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SquareCosplayWrapper

class YcOcListLoader(private val id: String) {
    suspend operator fun invoke(): HttpResult<SquareCosplayWrapper> {
        // The second argument is always 1, so every call with the same id sends the same request.
        return RetrofitManager.getInstance().getCommonApi().getCosplayList(id, 1)
    }
}
