/*
 * Asks the extra API, not the common one the sibling requests use, to dismiss the angel with the
 * given id.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class DismissAngelRequest(private val angelId: String) {
    suspend operator fun invoke(): HttpResult<Void> {
        val extraApi = RetrofitManager.getInstance().extraApi
        return extraApi.dismissAngel(angelId)
    }
}
