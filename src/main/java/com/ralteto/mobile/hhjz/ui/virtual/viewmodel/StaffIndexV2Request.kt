/*
 * Wraps the getStaffIndexV2 call, which takes no parameters, as a suspend callable; each
 * invocation fetches through the API that RetrofitManager.getInstance() returns.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.StaffIndexV2

class StaffIndexV2Request {
    suspend operator fun invoke(): HttpResult<StaffIndexV2> {
        return RetrofitManager.getInstance().commonApi.getStaffIndexV2()
    }
}
