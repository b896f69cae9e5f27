/*
 * Sends a parameter map built by the caller as a family update, through a callable suspend object.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class UpdateFamilyCoroutine(private val params: Map<String, String>) {

    /**
     * No keys are added or checked here, and the map goes out unchanged.
     */
    suspend operator fun invoke(): HttpResult<Void> {
        return RetrofitManager.getInstance().getCommonApi().updateFamily(params)
    }

}
