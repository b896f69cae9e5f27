/*
 * Wraps the set-current-CP request, which sends a CP id and an integer state, as a callable
 * suspend object.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class SetCurrentCPCoroutine(private val cpId: String, private val state: Int) {

    /**
     * The Void body carries no payload, so only the HttpResult wrapper holds a result.
     */
    suspend operator fun invoke() : HttpResult<Void> {
        return RetrofitManager.getInstance().getCommonApi().setCurrentCP(cpId, state)
    }

}
