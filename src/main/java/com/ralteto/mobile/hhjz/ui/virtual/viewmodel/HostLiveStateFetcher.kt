/*
 * Wraps the common-API request for the host's live state as one suspending call; instances carry
 * no parameters or state.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.live.bean.HostLiveState

class HostLiveStateFetcher {

    suspend operator fun invoke(): HttpResult<HostLiveState> {
        return RetrofitManager.getInstance().getCommonApi().getHostLiveState()
    }
}
