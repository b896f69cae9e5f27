package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayingChoose

class RolePlayingChooseRequest(
    private val key: String,
    private val value: String
) {
    /**
     * Invoking the instance passes key then value to getRoleChoose; swapping them changes the
     * request.
     */
    suspend operator fun invoke(): HttpResult<RolePlayingChoose> {
        return RetrofitManager.getInstance().commonApi.getRoleChoose(key, value)
    }
}
