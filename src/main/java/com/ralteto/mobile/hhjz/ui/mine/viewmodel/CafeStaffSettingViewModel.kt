/*
 * Loads and updates a staff member's settings through the common API: gifts, staff status,
 * available and selected tags, setting info, talent edits, chat and talent prices, and supported
 * chat types. Every public method starts a coroutine with launchOnUI, wraps one Retrofit call in
 * apiCall and branches on MBResult. On Success it posts the payload into a private
 * SingleLiveEvent, which the UI reads through a matching read-only LiveData getter. On Error it
 * logs, and in all methods except putStaffTag it posts to one shared failure stream. The two
 * staff-info edits also broadcast RefreshStaffInfo over the event bus after a success.
 */
package com.ralteto.mobile.hhjz.ui.mine.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.login.bean.TagsSelect
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatPrice
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatTypeSupportWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftList
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffSettingInfo
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffTags
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

class CafeStaffSettingViewModel : BaseViewModel() {


    companion object {
        val TAG: String = CafeStaffSettingViewModel::class.java.simpleName
    }

    /**
     * Payload-free marker posted on the event bus after putStaffInfo or putStaffTag succeeds;
     * subscribers can only react to its type.
     */
    class RefreshStaffInfo

    //定义viewModel失败返回结果
    private var _cafeStaffSettingFailData = SingleLiveEvent<String>()
    val cafeStaffSettingFailData: LiveData<String>
        get() = _cafeStaffSettingFailData

    private var _cafeChatTypeSetting = SingleLiveEvent<ChatTypeSupportWrapper>()
    val cafeChatTypeSetting: LiveData<ChatTypeSupportWrapper>
        get() = _cafeChatTypeSetting


    private var _staffSettingInfo = SingleLiveEvent<StaffSettingInfo>()

    private var _isStaff = SingleLiveEvent<Boolean>()

    private var _giftList = SingleLiveEvent<GiftList>()

    /**
     * Written by both requestChatPrice and requestTalentPrice, so chatPrice holds whichever of the
     * two responses was posted last.
     */
    private var _chatPrice = SingleLiveEvent<ChatPrice>()

    /**
     * Holds the tags value taken from the map sent in putStaffInfo, not a value returned by the
     * server.
     */
    private var _editStaffInfo = SingleLiveEvent<String>()
    val editStaffInfo: LiveData<String>
        get() = _editStaffInfo

    private var _editStaffTag = SingleLiveEvent<TagsSelect>()
    val editStaffTag: LiveData<TagsSelect>
        get() = _editStaffTag

    private var _tagList = SingleLiveEvent<StaffTags>()
    val tagList: LiveData<StaffTags>
        get() = _tagList

    /**
     * Only ever set to true, on a successful talent edit; failures go to the shared failure stream
     * instead.
     */
    private var _editTalentInfo = SingleLiveEvent<Boolean>()

    val chatPrice: LiveData<ChatPrice>
        get() = _chatPrice

    val editTalentInfo: LiveData<Boolean>
        get() = _editTalentInfo

    val giftList: LiveData<GiftList>
        get() = _giftList

    val isStaff: LiveData<Boolean>
        get() = _isStaff

    val staffSettingInfo: LiveData<StaffSettingInfo>
        get() = _staffSettingInfo

    /**
     * Fetches the gifts for the given clerk id into giftList; on error the formatted message goes
     * to the failure stream.
     */
    fun getGiftList(clerkId: String) {
        launchOnUI {
            val result = apiCall { RetrofitManager.getInstance().commonApi.getGiftList(clerkId) }
            if (result is MBResult.Success) {
                _giftList.postValue(result.data)
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, " getIsStaff ERR $errorMsg")
                _cafeStaffSettingFailData.postValue(errorMsg)
            }
        }
    }

    /**
     * Asks the server whether the current user is staff and posts the boolean to isStaff.
     */
    fun getIsStaff() {
        launchOnUI {
            val result = apiCall { RetrofitManager.getInstance().commonApi.isStaff() }
            if (result is MBResult.Success) {
                _isStaff.postValue(result.data)
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, " getIsStaff ERR $errorMsg")
                _cafeStaffSettingFailData.postValue(errorMsg)
            }
        }
    }

    /**
     * 获取所有可供选择的标签
     */
    fun getStaffAvailableTags() {
        launchOnUI {
            val result = apiCall { RetrofitManager.getInstance().commonApi.getStaffAvailableTags() }
            if (result is MBResult.Success) {
                _tagList.postValue(result.data)
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, " getIsStaff ERR $errorMsg")
                _cafeStaffSettingFailData.postValue(errorMsg)
            }
        }
    }

    /**
     * Fetches the current staff settings into staffSettingInfo, which a screen can reload after a
     * RefreshStaffInfo event.
     */
    fun loadStaffSettingInfo() {
        launchOnUI {
            val result = apiCall { RetrofitManager.getInstance().commonApi.getStaffSettingInfo() }
            if (result is MBResult.Success) {
                _staffSettingInfo.postValue(result.data)
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, " getStaffSettingInfos ERR $errorMsg")
                _cafeStaffSettingFailData.postValue(errorMsg)

            }
        }
    }

    /**
     * 修改个人标签
     */
    fun putStaffInfo(map: Map<String, String>) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.putStaffInfo(map)
            }
            if (result is MBResult.Success) {
                // Echoes the submitted tags entry back; if the map has no "tags" key, e.g.
                // mapOf("intro" to "x"), map["tags"] is null and null is posted.
                _editStaffInfo.postValue(map["tags"])
                // Posted only on success and after editStaffInfo is updated, so any subscriber
                // that reloads staff info asks after the server accepted the change.
                EventBusHelper.postEvent(RefreshStaffInfo())
                ToastUtils.show("修改成功", true)
            } else if (result is MBResult.Error) {
                ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, "##### API putStaffInfo ERR")
                ToastUtils.show("修改失败", true)
                // The failure stream gets a fixed message here rather than the formatted
                // exception, in addition to the failure toast.
                _cafeStaffSettingFailData.postValue("修改店员信息失败")
            }
        }
    }

    /**
     * 保存供用户个人选择的标签
     */
    fun putStaffTag(map: Map<String, String>) {
        launchOnUI {
            val result = apiCall {
                // Same endpoint as putStaffInfo; the two methods differ only in how they use the
                // response.
                RetrofitManager.getInstance().commonApi.putStaffInfo(map)
            }
            if (result is MBResult.Success) {
                // Posts just the first selected tag from the response; when tagsSelect is null or
                // empty nothing reaches editStaffTag, yet the refresh event and success toast
                // below still fire.
                result.data.tagsSelect?.run {
                    if (this.isNotEmpty())
                        _editStaffTag.postValue(this.elementAt(0))
                }
                EventBusHelper.postEvent(RefreshStaffInfo())
                ToastUtils.show("修改成功", true)
            } else if (result is MBResult.Error) {
                // Errors here surface only as a toast with the formatted message appended; the
                // shared failure stream is not written.
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, "##### API putStaffInfo ERR")
                ToastUtils.show("修改失败$errorMsg", true)
            }
        }
    }

    fun putTalentEdit(map: Map<String, String>) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.putTalentEdit(map)
            }
            if (result is MBResult.Success) {
                _editTalentInfo.postValue(true)
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, "##### API putTalentEdit ERR $errorMsg")
                // Posts a fixed message instead of the formatted error, which is only logged.
                _cafeStaffSettingFailData.postValue("修改才艺信息失败")
            }
        }
    }

    /**
     * Fetches the chat price settings into chatPrice.
     */
    fun requestChatPrice() {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.getChatPrice()
            }
            if (result is MBResult.Success) {
                _chatPrice.postValue(result.data)
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, " getChatPrice ERR $errorMsg")
                _cafeStaffSettingFailData.postValue(errorMsg)
            }
        }
    }

    /**
     * Asks for the talent price tied to orderId and posts it to the same chatPrice stream that
     * requestChatPrice uses.
     */
    fun requestTalentPrice(orderId: Int) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.getTalentPrice(orderId)
            }
            if (result is MBResult.Success) {
                _chatPrice.postValue(result.data)
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, " requestTalentPrice ERR $errorMsg")
                _cafeStaffSettingFailData.postValue(errorMsg)
            }
        }
    }

    /**
     * Loads the supported chat types into cafeChatTypeSetting; errors go to the shared failure
     * stream.
     */
    fun getChatTypeList() {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.getChatTypeList()
            }
            if (result is MBResult.Success) {
                _cafeChatTypeSetting.postValue(result.data)
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, " getCafeViewList ERR $errorMsg")
                _cafeStaffSettingFailData.postValue(errorMsg)
            }
        }
    }

}
