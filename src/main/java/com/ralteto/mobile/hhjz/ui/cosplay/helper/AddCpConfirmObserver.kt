/*
 * Handles each emission of the addFriendCp result in the activity path. It shows a toast, posts an
 * AddFriendCpEvent with the four ids and types, and marks targetId in the CP status cache only
 * when both types are 0. The Void value is never read.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import androidx.lifecycle.Observer
import com.ralteto.mobile.hhjz.event.AddFriendCpEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

class AddCpConfirmObserver(
    private val senderId: String,
    private val senderType: Int,
    private val targetId: String,
    private val targetType: Int
) : Observer<Void> {
    override fun onChanged(t: Void?) {
        ToastUtils.showToast("发送成功")
        EventBusHelper.postEvent(AddFriendCpEvent(senderId, senderType, targetId, targetType))
        // 加cp成功后 更新cp状态缓存
        if(senderType == 0 && targetType == 0){
            CosplayStatusHelper.updateCpStatusCacheAfterAddCpSuccess(targetId, true)
        }
    }
}
