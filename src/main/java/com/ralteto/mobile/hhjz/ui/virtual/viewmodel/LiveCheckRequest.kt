/*
 * Queries live status and, unlike the sibling requests, returns the LiveCheck body directly rather
 * than inside an HttpResult.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.live.bean.LiveCheck

class LiveCheckRequest {
    suspend operator fun invoke(): LiveCheck {
        val commonApi = RetrofitManager.getInstance().commonApi
        return commonApi.checkLive()
    }
}
