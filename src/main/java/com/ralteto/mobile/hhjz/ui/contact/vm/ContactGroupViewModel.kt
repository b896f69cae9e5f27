/*
 * Runs contact-group requests (create a group, fetch its members, change a group, add members to a
 * group) and reports each outcome to the UI. Each public method starts a coroutine with
 * launchOnUI, makes the request inside runTaskIO, then branches on the MBResult it gets back. On
 * success it posts to one of four private events, which are exposed only as read-only LiveData,
 * and for create and change it also broadcasts through EventBusHelper. On error it formats the
 * exception, shows a toast and logs it. The methods share no state other than these events, so
 * they can be called in any order.
 */
package com.ralteto.mobile.hhjz.ui.contact.vm

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.event.AddGroupEvent
import com.ralteto.mobile.hhjz.event.ModifyGroupEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.GroupSubWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.ModifyContactGroup

class ContactGroupViewModel : BaseViewModel() {

    /**
     * Kept private and typed as SingleLiveEvent so only this class posts values, while the getters
     * below hand observers a plain LiveData that offers no public way to post.
     */
    private val addGroupResultEvent = SingleLiveEvent<ContactGroupWrapper.ContactGroup?>()
    private val modifyGroupResultEvent = SingleLiveEvent<ModifyContactGroup?>()
    private val groupSubResultEvent = SingleLiveEvent<GroupSubWrapper?>()
    /**
     * Only ever posted true; a failed request posts nothing here, so observers never receive
     * false.
     */
    private val takeInGroupResultEvent = SingleLiveEvent<Boolean?>()

    val addGroupResult: LiveData<ContactGroupWrapper.ContactGroup?>
        get() = addGroupResultEvent
    
    val modifyGroupResult: LiveData<ModifyContactGroup?>
        get() = modifyGroupResultEvent
    
    val getGroupSubResult: LiveData<GroupSubWrapper?>
        get() = groupSubResultEvent

    val takeInGroupResult: LiveData<Boolean?>
        get() = takeInGroupResultEvent
    
    fun addContactGroup(groupName: String) {
        launchOnUI {
            
            val result = runTaskIO {
                // The group name is the only value taken from the caller; the two fixed "0"
                // arguments are sent unchanged on every call.
                RetrofitManager.getInstance().getCommonApi().addContactGroup(
                    "0",
                    "0",
                    groupName
                )
            }
            
            when (result) {
                is MBResult.Success -> {
                    // The created group may be null; it is still posted to observers, but the bus
                    // event below is sent only when it is non-null.
                    addGroupResultEvent.postValue(result.data)
                    result.data?.let { EventBusHelper.postEvent(AddGroupEvent(it)) }
                    Log.d(ContactGroupViewModel::class.java.simpleName, "onSuccess")
                }
                is MBResult.Error -> {
                    // Failure is reported only by the toast and the log; addGroupResult receives
                    // nothing, so observers waiting on it get no callback.
                    val errorMsg = ErrorFormatter.format(result.exception)
                    ToastUtils.show(errorMsg)
                    Log.d(ContactGroupViewModel::class.java.simpleName, "onError $errorMsg")
                }
            }
        }
    }


    fun getGroupSubList(groupId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().getCommonApi().getGroupSubList(groupId)
            }
            when (result) {
                is MBResult.Success -> {
                    // Posts the response body as is, null included, for the screen that shows the
                    // group's members.
                    groupSubResultEvent.postValue(result.data)
                    Log.d(ContactGroupViewModel::class.java.simpleName, "onSuccess")
                }
                is MBResult.Error -> {
                    val errorMsg = ErrorFormatter.format(result.exception)
                    ToastUtils.show(errorMsg)
                    Log.d(ContactGroupViewModel::class.java.simpleName, "onError $errorMsg")
                }
            }
        }
    }

    fun modifyContactGroup(groupId: String, actionType: String, groupName: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().getCommonApi().modifyContactGroup(
                    groupId,
                    actionType,
                    groupName
                )
            }
            when (result) {
                is MBResult.Success -> {
                    // The result is built from the request arguments, not the response body, so
                    // observers get back exactly what was sent. A second, separate
                    // ModifyContactGroup carries the same values to the bus.
                    modifyGroupResultEvent.postValue(ModifyContactGroup(groupId, actionType, groupName))
                    EventBusHelper.postEvent(ModifyGroupEvent(ModifyContactGroup(groupId, actionType, groupName)))
                    Log.d(ContactGroupViewModel::class.java.simpleName, "onSuccess")
                }
                is MBResult.Error -> {
                    val errorMsg = ErrorFormatter.format(result.exception)
                    ToastUtils.show(errorMsg)
                    Log.d(ContactGroupViewModel::class.java.simpleName, "onError $errorMsg")
                }
            }
        }
    }

    fun takeInGroup(groupId: String, groupSubList: List<GroupSubWrapper.GroupSub>) {
        launchOnUI {
            val result = runTaskIO {
                // Each member is reduced to its id and type before serializing. For example, two
                // members become a JSON list of two objects with only those fields, which is sent
                // as a single string argument.
                val personJson = JsonUtils.toJson(groupSubList.map { GroupSubWrapper.GroupSubIn(it.id, it.type) }.toList())
                RetrofitManager.getInstance().getCommonApi()
                    .takeInGroup(groupId, personJson)
            }
            when (result) {
                is MBResult.Success -> {
                    // The response body is not read; only the fact that the request succeeded is
                    // passed on.
                    takeInGroupResultEvent.postValue(true)
                    Log.d(ContactGroupViewModel::class.java.simpleName, "onSuccess")
                }
                is MBResult.Error -> {
                    val errorMsg = ErrorFormatter.format(result.exception)
                    ToastUtils.show(errorMsg)
                    Log.d(ContactGroupViewModel::class.java.simpleName, "onError $errorMsg")
                }
            }
        }
    }
}
