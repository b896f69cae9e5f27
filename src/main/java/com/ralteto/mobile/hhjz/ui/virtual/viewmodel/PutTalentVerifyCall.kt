/*
 * Passes the string map unchanged to the talent-verify API method and returns its result, typed
 * with TalentInfo, to the suspended caller.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.TalentInfo

class PutTalentVerifyCall(private val params: Map<String,String>) {

    suspend operator fun invoke(): HttpResult<TalentInfo> {
        return RetrofitManager.getInstance().getCommonApi().putTalentVerify(params)
    }
}
