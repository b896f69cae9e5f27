/*
 * Wraps the getRolesListV2 call, which takes no parameters, as a suspend callable; each invocation
 * calls the API again and the class holds no state.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRolesListV2

class RolesListV2Request {
    suspend operator fun invoke(): HttpResult<TalentRolesListV2> {
        return RetrofitManager.getInstance().commonApi.getRolesListV2()
    }
}
