/*
 * Opens a red packet by passing the red packet id, user id and family id to
 * commonApi.openRedPacket in that positional order.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.OpenFamilyRedPacket

suspend fun OpenRedPacketCall(
    red_packet_id: String,
    userId: String,
    familyId: String) : OpenFamilyRedPacket? {
    // The declared result is nullable, so callers must handle a null OpenFamilyRedPacket.
    return RetrofitManager.getInstance().commonApi.openRedPacket(
        red_packet_id,
        userId,
        familyId)
}
