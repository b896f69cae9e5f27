/*
 * Loads the chat-log switch for a star id in a runTaskIO block and exposes it as read-only
 * LiveData. The LiveData is backed by a private mutable holder that only this class writes.
 */
package com.ralteto.mobile.hhjz.ui.role.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.role.bean.ChatLogSwitch

class RoleInfoViewModel : BaseViewModel() {

    private val mutableChatLogSwitch = MutableLiveData<ChatLogSwitch>()
    val chatLogSwitch: LiveData<ChatLogSwitch>
        get() = mutableChatLogSwitch


    /**
     * 获取聊天记录开关
     */
    fun getChatLogSwitch(starAutoKid: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().getCommonApi().getChatLogSwitch(starAutoKid)
            }
            // Only a Success result updates the LiveData. Any other result leaves the previous
            // value in place and notifies no observer.
            if (result is MBResult.Success) {
                mutableChatLogSwitch.value = result.data
            }
        }
    }

}
