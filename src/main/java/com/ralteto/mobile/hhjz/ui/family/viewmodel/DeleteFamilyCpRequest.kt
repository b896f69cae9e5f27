/*
 * Sends cp_id and confirm as one string map to the common API client's delete call.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.DeleteCPResult

//删除宝贝
internal suspend fun DeleteFamilyCpRequest(cpId: String, confirm: Int): HttpResult<DeleteCPResult> {
    val map = mutableMapOf<String, String>()
    map["cp_id"] = cpId
    // The Int is sent as decimal text, so 1 becomes "1".
    map["confirm"] = confirm.toString()
    return RetrofitManager.getInstance().commonApi.deleteFamilyCp(map)
}
