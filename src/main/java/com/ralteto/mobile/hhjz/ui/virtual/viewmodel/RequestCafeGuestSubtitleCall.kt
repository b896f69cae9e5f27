/*
 * Requests the cafe guest subtitle data and returns a result typed with StaffCafeIndex; the call
 * takes no arguments and holds no state.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffCafeIndex

class RequestCafeGuestSubtitleCall {
    suspend operator fun invoke(): HttpResult<StaffCafeIndex> {
        return RetrofitManager.getInstance().getCommonApi().requestCafeGuestSubtitle()
    }
}
