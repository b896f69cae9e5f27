/*
 * Each method sends one request inside launchOnUI through executeRequest. A success posts to a
 * SingleLiveEvent, while a failed reply or request error shows a toast. Some answers have two
 * LiveData names over one event: roleInfos and roleInfosResult, and editedInfo and
 * updateRoleInfoResult. submitRoleInfo's type picks which of the edit, deletion or voice events
 * answers.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleInfosWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleVoiceResult
import com.ralteto.mobile.hhjz.ui.virtual.bean.StarApplyResult

/**
 * A clerk's role: applying for it, loading it, and changing its name, avatar, introduction,
 * voice and own page, or deleting it. A failure shows its message.
 */
class RolePlayingInfoViewModel : BaseViewModel() {

    /**
     * These are the values of submitRoleInfo's type. Only SUBMIT_DELETE and SUBMIT_VOICE get their
     * own events; the others fall through to editedInfo.
     */
    companion object {
        const val SUBMIT_EDIT = 1
        const val SUBMIT_DELETE = 2
        const val SUBMIT_VOICE = 3
        const val SUBMIT_PAGE = 4
    }

    private val _roleInfos = SingleLiveEvent<RoleInfosWrapper>()
    val roleInfos: LiveData<RoleInfosWrapper> get() = _roleInfos
    /**
     * The same event as roleInfos, so an observer of either name sees each answer.
     */
    val roleInfosResult: LiveData<RoleInfosWrapper> get() = _roleInfos

    private val _starApplyResult = SingleLiveEvent<StarApplyResult>()
    val starApplyResult: LiveData<StarApplyResult> get() = _starApplyResult

    private val _editedInfo = SingleLiveEvent<Map<String, String>>()
    val editedInfo: LiveData<Map<String, String>> get() = _editedInfo
    val updateRoleInfoResult: LiveData<Map<String, String>> get() = _editedInfo

    private val _deletedInfo = SingleLiveEvent<Map<String, String>>()
    val deletedInfo: LiveData<Map<String, String>> get() = _deletedInfo

    private val _voiceInfo = SingleLiveEvent<RoleVoiceResult>()
    val voiceInfo: LiveData<RoleVoiceResult> get() = _voiceInfo

    fun loadRoleInfo(starKey: Int, starValue: Int) {
        launchOnUI {
            // The two ints are sent as strings. A reply that succeeds without data is treated like
            // a failure and toasts its message.
            executeRequest({ RetrofitManager.getInstance().commonApi.getRoleInfo(starKey.toString(), starValue.toString()) }, {
                if (it.success && it.data != null) _roleInfos.value = it.data else ToastUtils.show(it.message)
            }, { ToastUtils.show(it) })
        }
    }

    fun commitStarApply(nick: String, headImage: String, voice: String, voiceTime: String, desc: String, starKey: String, starValue: String) {
        launchOnUI {
            executeRequest({
                RetrofitManager.getInstance().commonApi.commitStarApply(nick, headImage, voice, voiceTime, desc, starKey, starValue)
            }, {
                if (it.success && it.data != null) _starApplyResult.value = it.data else ToastUtils.show(it.message)
            }, { ToastUtils.show(it) })
        }
    }

    /**
     * SUBMIT_PAGE is neither the deletion nor the voice type, so this answer arrives through
     * editedInfo.
     */
    fun updateRoleInfo(map: Map<String, String>) = submitRoleInfo(map, SUBMIT_PAGE)

    /** type tells which answer the page waits for: the edit, the deletion or the new voice. */
    fun submitRoleInfo(args: Map<String, String>, type: Int = SUBMIT_EDIT) {
        launchOnUI {
            executeRequest({ RetrofitManager.getInstance().commonApi.updateRoleInfo(args) }, {
                val data = it.data
                // Failure is checked first, so no event fires for it. A deletion posts the
                // submitted map, not the reply. For SUBMIT_VOICE with null data, the submitted map
                // goes to editedInfo instead.
                when {
                    !it.success -> ToastUtils.show(it.message)
                    type == SUBMIT_DELETE -> _deletedInfo.value = args
                    type == SUBMIT_VOICE && data != null -> _voiceInfo.value = data
                    else -> _editedInfo.value = args
                }
            }, { ToastUtils.show(it) })
        }
    }
}
