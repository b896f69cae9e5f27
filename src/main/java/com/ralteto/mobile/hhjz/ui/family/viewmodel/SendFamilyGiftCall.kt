/*
 * Sends a gift through one of two commonApi endpoints chosen by isGroupGift; both branches return
 * an HttpResult of LiveGiftSend.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.live.bean.LiveGiftSend

suspend fun SendFamilyGiftCall(
    isGroupGift : Boolean,
    giftId : String,
    roomId : String,
    userId : String,
    count : Int,
    type : Int,
    familyId: String) : HttpResult<LiveGiftSend> {
    // The group path sends giftId, roomId, userId, count and type but not familyId, while the
    // family path sends only familyId, roomId and count; so with isGroupGift false, giftId is
    // dropped.
    return if (isGroupGift) RetrofitManager.getInstance().commonApi.sendGroupGift(giftId,roomId,userId,count,type)
    else RetrofitManager.getInstance().commonApi.sendFamilyGift(familyId,roomId,count)
}
