/*
 * Fetches one page of guest infos with every query value fixed at construction, so each new page
 * or filter needs a new instance.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.GuestInfos

class GuestInfosFetcher(
    private val kind: Int,
    private val page: Int,
    private val size: Int,
    private val gender: Int,
    private val years: Int,
    private val level: String,
    private val constellation: String,
    private val isOnline: Int
) {

    /**
     * Arguments are positional and several are Int, so reordering them here or in the API would
     * still compile but send swapped values.
     */
    suspend operator fun invoke(): HttpResult<GuestInfos> {
        return RetrofitManager.getInstance().getCommonApi().getGuestInfos(
            kind,
            page,
            size,
            gender,
            years,
            level,
            constellation,
            isOnline
        )
    }
}
