/*
 * Backs a push and message settings screen by calling the common and auth APIs and sending each
 * result to the UI through private mutable LiveData or SingleLiveEvent fields, exposed only as
 * read-only LiveData getters. Requests take one of two routes: RxJava chains switched by
 * RxSchedulers.ioToMain into HttpResultCallback, or coroutines started with launch whose apiCall
 * result is split into MBResult.Success and MBResult.Error. Failures mostly become a toast, but
 * the clerk check posts its error text to its own event instead. The notice-status getter and
 * setter both also write the shared pushStatusData field for data binding, and checkFamilyIsOpen
 * reuses the switch-list endpoint to set group notification status through RongIMHelper.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.bean.User
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.conversation.bean.ClearIM
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.mine.bean.ImNoticeSwitch
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageSwitch
import com.ralteto.mobile.hhjz.ui.mine.bean.ModifySwitchResult
import com.ralteto.mobile.hhjz.ui.mine.bean.SwitchListWrapper.SwitchBean
import io.rong.imlib.model.Conversation

class PushSettingViewModel : BaseViewModel() {

    /**
     * Filled only by getMessageNoticeStatus; a null value is posted when the response or its data
     * is null.
     */
    private val pushStatusLiveData = MutableLiveData<ImNoticeSwitch.Data>()
    /**
     * Filled only by setMessageNoticeStatus, so observers can tell a save result from a fetch
     * result.
     */
    private val setPushStatusLiveData = MutableLiveData<ImNoticeSwitch.Data>()
    /**
     * Written by both the get and set status callbacks, so it holds whichever response arrived
     * last; being a public var, the whole field can also be replaced from outside.
     */
    var pushStatusData = ObservableField<ImNoticeSwitch.Data>()
    private val clearAllImMsgEvent = SingleLiveEvent<ClearIM>()
    /**
     * allMsgSwitchEvent and orderSwitchEvent are fed by the same getMessageSwitchList endpoint but
     * by different methods, so each caller gets its own stream.
     */
    private val allMsgSwitchEvent = SingleLiveEvent<MessageSwitch>()
    private val modifySwitchEvent = SingleLiveEvent<MessageSwitch>()
    private val orderSwitchEvent = SingleLiveEvent<MessageSwitch>()

    /**
     * Success and failure of checkUserIsClerk go to separate events: a Boolean flag or the
     * formatted error text.
     */
    private var userIsClerkEvent = SingleLiveEvent<Boolean>()
    private var userIsClerkFailEvent = SingleLiveEvent<String>()

    private var switchListEvent = SingleLiveEvent<List<SwitchBean>>()
    private var updateSwitchEvent = SingleLiveEvent<ModifySwitchResult>()

    /**
     * Read-only views over the private events, so only this class can post values.
     */
    val allMsgSwitchData: LiveData<MessageSwitch>
        get() = allMsgSwitchEvent

    val clearAllImMsgData: LiveData<ClearIM>
        get() = clearAllImMsgEvent

    val getPushStatusData: LiveData<ImNoticeSwitch.Data>
        get() = pushStatusLiveData

    val orderSwitchData: LiveData<MessageSwitch>
        get() = orderSwitchEvent

    val modifySwitchData: LiveData<MessageSwitch>
        get() = modifySwitchEvent

    val setPushStatusData: LiveData<ImNoticeSwitch.Data>
        get() = setPushStatusLiveData

    val switchListData: LiveData<List<SwitchBean>>
        get() = switchListEvent

    val updateSwitchData: LiveData<ModifySwitchResult>
        get() = updateSwitchEvent

    val userIsClerk: LiveData<Boolean>
        get() = userIsClerkEvent

    val userIsClerkFail: LiveData<String>
        get() = userIsClerkFailEvent

    /**
     * 获取推送状态信息
     */
    fun getMessageNoticeStatus() {
        // The request runs on an IO scheduler and ioToMain moves the callbacks to the main thread.
        RetrofitManager.getInstance().getCommonApi().getMessageNoticeStatus()
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<ImNoticeSwitch>() {
                override fun onFailure(msg: String) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(ins: ImNoticeSwitch?) {
                    // postValue hands the value to the LiveData asynchronously, while the
                    // ObservableField is set at once in the same callback.
                    pushStatusLiveData.postValue(ins?.data)
                    pushStatusData.set(ins?.data)
                }
            })
    }

    /**
     * 获取消息开关信息
     */
    fun getMessageSwitchList() {
        launch {
            // apiCall wraps the suspend request so that errors come back as MBResult.Error instead
            // of being thrown.
            when (val result = apiCall { RetrofitManager.getInstance().getCommonApi().getMessageSwitchList() }) {
                is MBResult.Success -> {
                    allMsgSwitchEvent.postValue(result.data)

                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }
    /**
     * 获取全部开关
     */
    fun getSwitchList() {
        launch {
            when (val result = apiCall { RetrofitManager.getInstance().getCommonApi().getSwitchList() }) {
                is MBResult.Success -> {
                    // Only the switchList field of the response is posted; checkFamilyIsOpen reads
                    // the grouped list field of the same response.
                    switchListEvent.postValue(result.data.switchList)

                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * Same endpoint as getMessageSwitchList, but the result goes to orderSwitchEvent, so observers
     * of allMsgSwitchData are not triggered.
     */
    fun getOrderSwitchList() {
        launch {
            when (val result = apiCall { RetrofitManager.getInstance().getCommonApi().getMessageSwitchList() }) {
                is MBResult.Success -> {
                    orderSwitchEvent.postValue(result.data)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }
    /**
     * 判断小家是否开启
     */
    fun checkFamilyIsOpen(familyNo: String?) {
        // A null or empty family number returns before any request is made.
        if (familyNo.isNullOrEmpty()) return
        launch {
            when (val result = apiCall { RetrofitManager.getInstance().getCommonApi().getSwitchList() }) {
                is MBResult.Success -> {
                    var bean: SwitchBean? = null
                    var list: MutableList<SwitchBean>
                    // list is a list of groups, each a list of SwitchBean; the scan stops at the
                    // first group containing a family switch.
                    if (result.data.list != null && result.data.list.isNotEmpty()) {
                        // 取第一个含有小家开关的分组中的首个开关
                        for (item in result.data.list) {
                            if (item.isNullOrEmpty()) continue
                            list = mutableListOf()
                            item.forEach {
                                if (it.isFamily) {
                                    list.add(it)
                                }
                            }
                            if (list.isNotEmpty()) {
                                bean = list[0]
                                break
                            }
                        }
                        if (bean != null) {
                            if (familyNo.isNotEmpty()){
                                // The caller's familyNo is used as the group conversation id.
                                updateFamilyPush(bean!!,familyNo)
                            }else{
                                updateFamilyPush(bean!!,bean!!.switchParameters.familyNo)
                            }
                        }
                    }

                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }

    }
    /*
    * 会话免打扰
    * */
    private fun updateFamilyPush(bean:SwitchBean,newFamilyNo:String){
        // Sets notification status for the GROUP conversation whose id is newFamilyNo, using
        // bean.isOpen; the callback result is only logged.
        RongIMHelper.setNotificationStatus(newFamilyNo, bean.isOpen, Conversation.ConversationType.GROUP){
            Log.d("updateFamilyPush", "isOpen222:$it")
        }
    }
    fun checkUserIsClerk() {
        launch {
            when (val result = apiCall { RetrofitManager.getInstance().getCommonApi().checkUserIsClerk() }) {
                is MBResult.Success -> {
                    // Posts the result flag from the response data; observers read it through
                    // userIsClerk.
                    userIsClerkEvent.postValue(result.data.result)

                }
                is MBResult.Error -> {
                    // Unlike the other methods, no toast is shown here; the error text is posted
                    // so the screen can decide what to do.
                    val s = ErrorFormatter.format(result.exception)
                    userIsClerkFailEvent.postValue(s)
                }
            }
        }
    }
    /**
     * 设置推送状态信息
     */
    fun setMessageNoticeStatus(status: Int) {
        // status is passed straight to the API; the response feeds both setPushStatusData and
        // pushStatusData.
        RetrofitManager.getInstance().getCommonApi().setMessageNoticeStatus(status)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<ImNoticeSwitch>() {
                override fun onFailure(msg: String) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(ins: ImNoticeSwitch?) {
                    setPushStatusLiveData.postValue(ins?.data)
                    pushStatusData.set(ins?.data)
                }
            })
    }
    /*
    *点赞推送
    * */
    fun updateUserPushLike(isChecked:Boolean) {
        // like_push is set on the user object before the request, and CurrentUser.saveUser runs
        // only in the success callback.
        val user: User = CurrentUser.getCurrentUser()
        // The flag is encoded as 1 when checked and 2 when unchecked.
        if (isChecked) {
            user.like_push = 1
        } else {
            user.like_push = 2
        }
        val map = HashMap<String, String>()
        // Only this one key is sent, e.g. unchecking gives {"like_push": "2"}.
        map["like_push"] = user.like_push.toString()
        RetrofitManager.getInstance().getAuthApi().updateUserInfoMap(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<DataResult>() {
                override fun onFailure(msg: String) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(result: DataResult?) {
                    CurrentUser.saveUser(user)
                }
            })
    }

    /**
     * from has no default and must always be given; userId defaults to an empty string.
     */
    fun readAllImMessage(userId: String = "", showToast: Boolean = false, from: Int) {
        RetrofitManager.getInstance().getCommonApi().readAllImMessage(userId, from)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(msg: String) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(v: Void?) {
                    Log.d("PushSettingViewModel", "readAllImMessage--onSuccess")
                    // ClearIM carries userId and showToast back, so the observer knows which
                    // conversation was cleared and whether to show a message.
                    clearAllImMsgEvent.postValue(ClearIM(userId, showToast))

                }
            })
    }

    /**
     * The map is sent unchanged; the MessageSwitch response goes to modifySwitchData.
     */
    fun switchModify(map: Map<String, String>) {
        launch {
            when (val result = apiCall { RetrofitManager.getInstance().getCommonApi().switchModify(map) }) {
                is MBResult.Success -> {
                    modifySwitchEvent.postValue(result.data)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * Success is only logged; no LiveData is updated, so callers get no result signal beyond a
     * toast on failure.
     */
    fun syncImMessage(userId: String, messageType: String = "", message: String) {
        RetrofitManager.getInstance().getCommonApi().syncImMessage(userId, messageType, message)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(msg: String) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(model: Void?) {
                    Log.d("PushSettingViewModel", "syncImMessage--onSuccess")
                }
            })
    }

    /**
     * Sends the switch map unchanged and posts the ModifySwitchResult to updateSwitchData; errors
     * are shown as a toast.
     */
    fun updateSwitchList(switch: Map<String, String>) {
        launch {
            when (val result = apiCall { RetrofitManager.getInstance().getCommonApi().updateSwitchList(switch) }) {
                is MBResult.Success -> {
                    updateSwitchEvent.postValue(result.data)

                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }
}
