/*
 * Suspends on commonApi.getRedPacketInfo for one red packet id and returns the
 * RedPacketInfoWrapper directly, not inside an HttpResult.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketInfoWrapper

suspend fun RedPacketInfoCall(red_packet_id: String) : RedPacketInfoWrapper {
    return RetrofitManager.getInstance().commonApi.getRedPacketInfo(red_packet_id)
}
