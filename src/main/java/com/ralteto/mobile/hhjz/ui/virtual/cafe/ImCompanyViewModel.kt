/*
 * Loads a user's clerk status, the cafe guest-news flag and group chat status from the common API
 * and exposes the results as LiveData for a screen to observe. The clerk check, news and
 * clear-news requests run through launchOnUI and apiCall, which return an MBResult, and the code
 * branches on Success or Error. Group chat status uses an RxJava stream with ioMain scheduling and
 * an HttpResultCallback. The staff-page flag is only set locally through staffPageChange.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.conversation.bean.ChatStatus

class ImCompanyViewModel : BaseViewModel() {
    // 员工管理页面
    private val staffPage : SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

    /**
     * Gets the server's result flag when the check succeeds. A failure goes to userIsClerkFail as
     * formatted text instead, so callers should observe both.
     */
    private var userIsClerk : SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

    private var _cafeGuestNews : SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

    private var userIsClerkFail : SingleLiveEvent<String> = SingleLiveEvent<String>()

    private val chatStatusData :MutableLiveData<ChatStatus> = MutableLiveData()

    fun getStaffPage(): LiveData<Boolean> = staffPage

    fun staffPageChange(change : Boolean){
        staffPage.value = change
    }

    /**
     * 检查当前用户是否是店员
     */
    fun checkUserIsClerk() {
        launchOnUI {
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.checkClerk() }) {
                is MBResult.Success -> {
                    // postValue is used here, so this works whatever thread the coroutine resumes
                    // on.
                    userIsClerk.postValue(result.data.result)
                }
                is MBResult.Error -> {
                    val value = ErrorFormatter.format(result.exception)
                    userIsClerkFail.postValue(value)
                }
            }
        }
    }

    fun clearNews() {
        launchOnUI {
            // Neither outcome updates any LiveData, so callers get no signal that clearing
            // finished or failed.
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.clearNews() }) {
                is MBResult.Success -> {
                }
                is MBResult.Error -> {
                    val value = ErrorFormatter.format(result.exception)
                }
            }
        }
    }

    val cafeGuestNews: LiveData<Boolean>
        get() = _cafeGuestNews

    /**
     * 获取是否有新消息
     */
    fun loadCafeGuestNews() {
        launchOnUI {
            when (val result =
                apiCall { RetrofitManager.getInstance().commonApi.cafeGuestNews() }) {
                is MBResult.Success -> {
                    // Publishes the hasNews() answer of the response body. Errors leave the
                    // previous value in place.
                    _cafeGuestNews.value = result.data.hasNews()
                }
                is MBResult.Error -> {
                    val exception = ErrorFormatter.format(result.exception)
                }
            }
        }
    }

    fun getChatStatusData() : LiveData<ChatStatus> = chatStatusData

    fun getGroupChatStatus(userId: String?) {
        // A null, empty or "0" id returns before any request. For example, "0" triggers no call
        // and no toast, and chatStatusData keeps its last value.
        if (userId.isNullOrEmpty() || userId == "0") {
            return
        }
        RetrofitManager.getInstance().commonApi.groupChatStatus(userId)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<ChatStatus>() {
                override fun onSuccess(model: ChatStatus?) {
                    // A successful response with a null model is dropped, so observers never
                    // receive null from this path.
                    model?.let {
                        chatStatusData.postValue(it)
                    }
                }

                override fun onFailure(msg:String?) {
                    // Shows the failure message as a toast and leaves chatStatusData unchanged.
                    ToastUtils.show(msg)
                }

            })
    }

    /**
     * Creates a new LiveData on every call instead of reusing the shared chatStatusData, so
     * callers for different users don't overwrite each other's results. If the id is skipped, the
     * returned LiveData never gets a value.
     */
    fun getGroupChatStatusV2(userId: String?) : LiveData<ChatStatus> {
        val liveData = MutableLiveData<ChatStatus>()
        if (userId.isNullOrEmpty() || userId == "0") {
            return liveData
        }
        RetrofitManager.getInstance().commonApi.groupChatStatus(userId)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<ChatStatus>() {
                override fun onSuccess(model: ChatStatus?) {
                    model?.let {
                        liveData.postValue(it)
                    }
                }

                override fun onFailure(msg:String?) {
                    ToastUtils.show(msg)
                }

            })
        // Returns at once. The status arrives later through postValue when the request completes.
        return liveData
    }

    fun getUserIsClerkFail(): LiveData<String> = userIsClerkFail
    fun getUserIsClerk(): LiveData<Boolean> = userIsClerk
}
