/*
 * Wraps the getStaffApplyPageInfo call, which takes no parameters, as a suspend callable returning
 * HttpResult of StaffApplyPageInfo; instances hold no state and can be reused.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffApplyPageInfo

class StaffApplyPageInfoRequest {
    suspend operator fun invoke(): HttpResult<StaffApplyPageInfo> {
        return RetrofitManager.getInstance().commonApi.getStaffApplyPageInfo()
    }
}
