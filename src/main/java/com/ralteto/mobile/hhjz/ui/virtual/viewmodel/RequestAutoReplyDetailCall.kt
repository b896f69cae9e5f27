/*
 * Fetches one auto-reply detail by the integer id fixed at construction, so repeated invokes
 * always ask for the same record.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffAutoReplyDetailWrapper

class RequestAutoReplyDetailCall(private val id: Int) {
    suspend operator fun invoke(): HttpResult<StaffAutoReplyDetailWrapper> {
        return RetrofitManager.getInstance().getCommonApi().requestAutoReplyDetail(id)
    }
}
