/*
 * Fetches the full role play list with no paging or filter arguments, as a suspend call returning
 * an HttpResult.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayList

class RolePlayListRequest {
    suspend operator fun invoke(): HttpResult<RolePlayList> {
        val commonApi = RetrofitManager.getInstance().commonApi
        return commonApi.getRolePlayList()
    }
}
