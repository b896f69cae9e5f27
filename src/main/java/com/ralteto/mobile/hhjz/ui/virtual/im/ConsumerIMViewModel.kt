/*
 * Requests chat, order, clerk and identity data from the common API and passes each result to the
 * screen through a LiveData field. A matching getter exposes each field read-only. Most requests
 * run through launchOnUI with runTaskIO and branch on MBResult, showing a toast on Error. The
 * clerk-info calls and the unread-count reset use RxJava chains switched with ioToMain instead.
 * Both identity lookups also cache the returned UserIdentity in userIdentityOb, so
 * getUserIdentity() can read it synchronously afterwards, and a successful modifyOrder with action
 * 0 goes on to call sentClerkBehavior twice.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.event.SendCustomEmoEvent
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.OrderLaveTime
import com.ralteto.mobile.hhjz.ui.virtual.bean.SweetUpgradeInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.SyncMsg
import com.ralteto.mobile.hhjz.ui.virtual.bean.UserIdentity
import com.ralteto.mobile.hhjz.ui.virtual.bean.VirtualAction
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel

class ConsumerIMViewModel : BaseViewModel() {

    private val clerkData = SingleLiveEvent<Clerk>()
    private val updateClerkData = SingleLiveEvent<Clerk>()
    private val updateClerkFailData = SingleLiveEvent<String>()
    private val deleteIMUser = SingleLiveEvent<Boolean>()
    /**
     * Unlike most result fields here, this is a plain MutableLiveData, so it keeps the last
     * identity and delivers it again to any observer that starts observing later.
     */
    private var checkUserClerkResult = MutableLiveData<UserIdentity>()
    private var checkActionInvalidResult = SingleLiveEvent<VirtualAction>()
    private var syncMessageResult = SingleLiveEvent<SyncMsg>()
    private var syncMessageFail = SingleLiveEvent<String>()
    private var modifyOrderResult = SingleLiveEvent<OrderLaveTime>()
    private var orderFinishedResult = SingleLiveEvent<Boolean>()
    private var isOrderCommentResult = SingleLiveEvent<OrderComment>()
    private var clearGroupUnreadMsg = SingleLiveEvent<Boolean>()
    /**
     * Holds the identity from the latest successful lookup by either checkActionInValid or
     * getUserIdentity(groupId), and stays null until one of them succeeds.
     */
    private var userIdentityOb = ObservableField<UserIdentity>()
    //  上传行为回调
    private var clerkBehavior = SingleLiveEvent<Boolean>()
    //  im聊天组内详情
    private var chatInfo = MutableLiveData<ImChatInfo>()
    //  蜜语详情
    private var sweetnessData = MutableLiveData<SweetUpgradeInfo>()
    //  升级详情
    private val sweetUpgradeInfoData = MutableLiveData<SweetUpgradeInfo>()

    private fun setUserIdentity(identity: UserIdentity) {
        userIdentityOb.set(identity)
    }

    /**
     * Looks up the caller's identity in the group and pairs it with the pending action and the
     * optional emoji event in a VirtualAction, so the observer has everything it needs to decide
     * on that action. An empty groupId returns at once and nothing is posted.
     */
    fun checkActionInValid(groupId: String, action: Int, event: SendCustomEmoEvent? = null) {
        if (groupId.isEmpty()) {
            return
        }
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getUserIdentity(groupId)
            }
            // A result that is neither Success nor Error falls through both branches and is
            // dropped without any feedback.
            if (result is MBResult.Success) {
                val data = result.data as UserIdentity
                checkActionInvalidResult.postValue(VirtualAction(data, action, event))
                setUserIdentity(data)
            } else if (result is MBResult.Error) {
                ToastUtils.showShort(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * The request is fire-and-forget: subscribe() gets no callbacks, so the outcome is not posted
     * to clearGroupUnreadMsg or shown anywhere.
     */
    fun clearGroupUnreadMsg(userId: String) {
        if (userId.isEmpty()) {
            return
        }
        RetrofitManager.getInstance().commonApi.clearGroupUnreadMsg(userId)
                .compose(RxSchedulers.ioToMain())
                .subscribe()
    }

    /**
     * Only signals observers of getDeleteIMUser with true; no request is sent from here.
     */
    fun deleteClerk(userId: String) {
        deleteIMUser.postValue(true)
    }

    fun getChatInfo(): LiveData<ImChatInfo> {
        return chatInfo
    }

    /**
     * This overload fetches the data, while the no-argument overload above exposes the chatInfo
     * field. Failures are dropped without a toast.
     */
    fun getChatInfo(groupId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getChatInfo(groupId)
            }
            if (result is MBResult.Success) {
                val data = result.data as ImChatInfo
                // Setting value directly is only allowed on the main thread, unlike the postValue
                // calls used elsewhere in this class.
                chatInfo.value = data
            }
        }
    }

    fun getCheckActionInvalidResult(): LiveData<VirtualAction> {
        return this.checkActionInvalidResult
    }

    fun getCheckUserClerkResult(): LiveData<UserIdentity> {
        return this.checkUserClerkResult
    }

    fun getClearGroupUnreadMsg(): LiveData<Boolean> {
        return this.clearGroupUnreadMsg
    }

    fun getClerkBehavior(): LiveData<Boolean> {
        return this.clerkBehavior
    }

    fun getClerkData(): LiveData<Clerk> {
        return clerkData
    }

    /**
     * A successful call with a null body posts nothing, and a failure only shows its message as a
     * toast.
     */
    fun getClerkInfo(clerkId: String) {
        RetrofitManager.getInstance().commonApi.getClerkInfo(clerkId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<Clerk>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuccess(t: Clerk?) {
                        t?.let {
                            clerkData.postValue(it)
                        }
                    }
                })
    }

    fun getDeleteIMUser(): LiveData<Boolean> {
        return deleteIMUser
    }

    fun getModifyOrderResult(): LiveData<OrderLaveTime> {
        return this.modifyOrderResult
    }

    fun getOrderFinishedResult(): LiveData<Boolean> {
        return this.orderFinishedResult
    }

    fun getSweetUpgradeInfoData(): LiveData<SweetUpgradeInfo> {
        return sweetUpgradeInfoData
    }

    /**
     * Stores the result in sweetUpgradeInfoData, the field that getSweetUpgradeInfoData exposes.
     * Errors use a long toast rather than the short one used by the other requests.
     */
    fun getSweetness(groupId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getSweetness(groupId)
            }
            if (result is MBResult.Success) {
                val data = result.data as SweetUpgradeInfo
                sweetUpgradeInfoData.value = data
            } else if (result is MBResult.Error) {
                ToastUtils.showLong(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun getSweetnessData(): LiveData<SweetUpgradeInfo> {
        return sweetnessData
    }

    fun getSyncMessageFail(): LiveData<String> {
        return this.syncMessageFail
    }

    fun getSyncMessageResult(): LiveData<SyncMsg> {
        return this.syncMessageResult
    }

    fun getUpdateClerkData(): LiveData<Clerk> {
        return updateClerkData
    }

    fun getUpdateClerkFailData(): LiveData<String> {
        return this.updateClerkFailData
    }

    /**
     * Synchronous read of the cached identity, which returns null before any lookup has succeeded.
     */
    fun getUserIdentity(): UserIdentity? {
        return userIdentityOb.get()
    }

    /**
     * Sends the same request as checkActionInValid but posts only the bare identity to
     * checkUserClerkResult, with no action attached. An empty groupId is ignored.
     */
    fun getUserIdentity(groupId: String) {
        if (groupId.isEmpty()) {
            return
        }
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getUserIdentity(groupId)
            }
            if (result is MBResult.Success) {
                val data = result.data as UserIdentity
                checkUserClerkResult.postValue(data)
                setUserIdentity(data)
            } else if (result is MBResult.Error) {
                ToastUtils.showShort(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun isOrderCommentResult(): LiveData<OrderComment> {
        return this.isOrderCommentResult
    }

    fun isOrderCommented(orderId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.isOrderCommented(orderId)
            }
            if (result is MBResult.Success) {
                val data = result.data as OrderComment
                // Stamps the requested id onto the response, so an observer can tell which order
                // an answer belongs to when several orders are queried.
                data.orderId = orderId
                isOrderCommentResult.postValue(data)
            } else if (result is MBResult.Error) {
                ToastUtils.showShort(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * The action is sent as its decimal string, so 0 goes out as "0".
     */
    fun modifyOrder(orderId: String, actionType: Int) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.modifyOrder(orderId, actionType.toString())
            }
            if (result is MBResult.Success) {
                val data = result.data as OrderLaveTime
                // Copies the action onto the response, so observers can tell which action produced
                // this remaining-time result.
                data.actionType = actionType
                modifyOrderResult.postValue(data)
                //  actionType 为 0 时上报 5、6 两种店员行为
                if (actionType == 0) {
                    // Both reports start only after the order change has succeeded. They run as
                    // two independent requests, so each one can finish or fail on its own.
                    sentClerkBehavior("5")
                    sentClerkBehavior("6")
                }
            } else if (result is MBResult.Error) {
                ToastUtils.showShort(ErrorFormatter.format(result.exception))
            }

        }
    }

    fun orderFinished(orderId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.orderFinished(orderId)
            }
            if (result is MBResult.Success) {
                // Posts a plain true, and the response body is not read.
                orderFinishedResult.postValue(true)
            } else if (result is MBResult.Error) {
                ToastUtils.showShort(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * Reports one behavior tag. On success it posts the returned Boolean to clerkBehavior; on
     * failure it logs under CafeViewModel's tag and shows a toast.
     */
    fun sentClerkBehavior(clerkTagId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.sendClerkBehavior(clerkTagId)
            }
            if (result is MBResult.Success) {
                val data = result.data as Boolean
                Log.i("sentClerkBehavior", "clerkTagId $clerkTagId")
                clerkBehavior.postValue(data)
            } else if (result is MBResult.Error) {
                val msg = ErrorFormatter.format(result.exception)
                Log.e(CafeViewModel.TAG, " sentClerkBehavior ERR " + msg)
                ToastUtils.showShort(msg)
            }
        }
    }

    /**
     * messageType defaults to an empty string when the caller omits it, and all five values are
     * passed to the API unchanged.
     */
    fun syncVirtualMessage(userId: String, content: String, orderId: String, groupId: String, messageType: String = "") {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.syncVirtualMessage(userId, content, orderId, groupId, messageType)
            }
            if (result is MBResult.Success) {
                val data = result.data as SyncMsg
                syncMessageResult.postValue(data)
            } else if (result is MBResult.Error) {
                val msg = ErrorFormatter.format(result.exception)
                ToastUtils.showShort(msg)
                // The error message goes both to a toast and to syncMessageFail, so the screen can
                // also react to a failed sync.
                syncMessageFail.postValue(msg)
            }
        }
    }

    fun updateClerkInfo(map: Map<String, String>) {
        // Reads is_delete before the request so the flag can be copied onto the returned Clerk. A
        // missing key counts as "0".
        val isDelete = map["is_delete"] ?: "0"
        RetrofitManager.getInstance().commonApi.updateClerkInfo(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<Clerk>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showShort(msg)
                        // A null failure message is still passed to the toast but is not posted to
                        // updateClerkFailData.
                        msg?.let { updateClerkFailData.postValue(it) }
                    }

                    override fun onSuccess(t: Clerk?) {
                        // Only the exact string "1" marks the clerk as deleted: {"is_delete":"1"}
                        // gives delete = true, while "0", "true" or a missing key give false. If t
                        // is null, nothing is set and nothing is posted.
                        t?.delete = isDelete == "1"
                        t?.let { updateClerkData.postValue(it) }
                    }
                })
    }
}
