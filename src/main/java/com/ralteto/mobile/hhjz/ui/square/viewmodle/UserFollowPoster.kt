/*
 * Sends a follow request for the given user id through the common API and returns an HttpResult
 * whose payload type is Void.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class UserFollowPoster(private val id: String) {
    suspend operator fun invoke(): HttpResult<Void> {
        return RetrofitManager.getInstance().getCommonApi().followUser(id)
    }
}
