/*
 * Creates a role play from a name and a description and returns the server's RolePlay result.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlay

class RolePlayAddRequest(private val name:String,private val description:String) {
    /**
     * Both strings are passed through unvalidated.
     */
    suspend operator fun invoke(): HttpResult<RolePlay> {
        val commonApi = RetrofitManager.getInstance().commonApi
        return commonApi.addRolePlay(name,description)
    }
}
