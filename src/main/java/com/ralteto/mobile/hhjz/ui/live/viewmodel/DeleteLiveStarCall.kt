/*
 * Asks the server to delete the live star identified by personKey, sent as the only form field,
 * and returns the HttpResult, which has no body.
 */
package com.ralteto.mobile.hhjz.ui.live.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

internal class DeleteLiveStarCall {
    suspend fun call(
        personKey: String
    ): HttpResult<Void> {

        val params = mutableMapOf<String, String>()
        params["person_key"] = personKey

        return RetrofitManager.getInstance().commonApi.deleteLiveStar(params)

    }
}
