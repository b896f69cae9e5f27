package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.GuestInfos

class GuestInfosFetcher(
    private val first: Int,
    private val second: Int,
    private val third: Int,
    private val fourth: Int,
    private val fifth: Int,
    private val firstText: String,
    private val secondText: String,
    private val sixth: Int
) {

    suspend operator fun invoke(): HttpResult<GuestInfos> {
        // Arguments are passed by position in declaration order, so swapping two parameters of the
        // same type still compiles but sends each value to the wrong slot.
        return RetrofitManager.getInstance().getCommonApi().getGuestInfos(
            first,
            second,
            third,
            fourth,
            fifth,
            firstText,
            secondText,
            sixth
        )
    }
}
