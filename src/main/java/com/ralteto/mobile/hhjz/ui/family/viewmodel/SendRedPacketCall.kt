/*
 * Sends a family red packet by passing the family id, user id, amount and message straight to
 * commonApi.sendRedPacket.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyRedPacket

suspend fun SendRedPacketCall(
    familyId : String,
    userId : String,
    amount : String,
    message : String
) : HttpResult<FamilyRedPacket> {
    // The amount travels as a String and is neither parsed nor checked here.
    return RetrofitManager.getInstance().commonApi.sendRedPacket(
        familyId,userId,amount,message)
}
