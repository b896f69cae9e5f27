/*
 * Sends the held snuid to the follow-state-by-id API method and returns a result typed with Void,
 * carrying no payload.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class PostUserFollowStateByIdCall(private val snuid: String) {

    suspend operator fun invoke(): HttpResult<Void> {
        return RetrofitManager.getInstance().getCommonApi().postUserFollowStateById(snuid)
    }
}
