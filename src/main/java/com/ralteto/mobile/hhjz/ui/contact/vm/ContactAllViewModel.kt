/*
 * Deletes the chosen members from a group. Inside runTaskIO it turns the list into JSON and sends
 * it with the group id through the common API. On success it emits true once through deleteResult.
 * On error it shows the formatted message as a toast and emits nothing, so observers only ever see
 * success.
 */
package com.ralteto.mobile.hhjz.ui.contact.vm

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.contact.bean.GroupSubWrapper

class ContactAllViewModel : BaseViewModel() {

    /**
     * The writable event stays private, and outside code reads it only through deleteResult.
     */
    private var _deleteResult = SingleLiveEvent<Boolean>()

    val deleteResult: LiveData<Boolean> get() = _deleteResult

    fun deleteContact(groupId: String, groupSubList: List<GroupSubWrapper.GroupSubIn>) {
        launchOnUI {
            val result = runTaskIO {
                val personJson = JsonUtils.toJson(groupSubList)
                // All members go in one JSON string rather than in one request each.
                RetrofitManager.getInstance().commonApi.deleteContacts(groupId, personJson)
            }
            if (result is MBResult.Success) {
                val body = result.data
                // Only true is ever posted, and postValue can be called from any thread.
                _deleteResult.postValue(true)
                Log.d(ContactAllViewModel::class.java.simpleName, "onSuccess")
            } else if (result is MBResult.Error) {
                val errorMessage = ErrorFormatter.format(result.exception)
                ToastUtils.show(errorMessage)
                Log.d(ContactAllViewModel::class.java.simpleName, "onError $errorMessage")
            }
        }
    }
}
