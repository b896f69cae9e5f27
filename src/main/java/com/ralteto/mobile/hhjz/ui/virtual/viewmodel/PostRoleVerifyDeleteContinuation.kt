package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import java.lang.Void

//删除角色认证
suspend fun CafeViewModel.postRoleVerifyDelete(id: Int): HttpResult<Void> {
    val api = RetrofitManager.getInstance().getCommonApi()
    // id is forwarded unchanged; no range or zero check happens here.
    return api.deleteRoleVerify(id)
}
