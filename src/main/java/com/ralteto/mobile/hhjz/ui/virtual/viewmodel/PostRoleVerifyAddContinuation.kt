/*
 * Registers a new role verification by passing the role id, name and description, in that order,
 * to the common API, and returns its RolePlay result.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlay

//新增角色认证
suspend fun CafeViewModel.postRoleVerifyAdd(
    roleId: String,
    roleName: String,
    roleDesc: String
): HttpResult<RolePlay> {
    val api = RetrofitManager.getInstance().getCommonApi()
    return api.addRoleVerify(
        roleId,
        roleName,
        roleDesc
    )
}
