package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.StaffInfoV2

class PostUserFollowStateCall(private val staff: StaffInfoV2) {

    // Sends the opposite of the current follow state: 1 when not yet followed, else 0
    suspend operator fun invoke(): HttpResult<Void> {
        // isFollow is read at each invoke and never changed here, so the caller must update it
        // after success.
        return RetrofitManager.getInstance().getCommonApi().postUserFollowState(staff.snuid, if (staff.isFollow) 0 else 1)
    }
}
