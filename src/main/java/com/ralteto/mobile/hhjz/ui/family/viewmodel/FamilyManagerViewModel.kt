/*
 * Loads and changes family data through the RetrofitManager APIs and publishes the results as
 * LiveData for views to observe. Each action method starts a coroutine with launchOnUI, runs the
 * network call inside runTaskIO, and then branches on MBResult. On Success it writes the payload,
 * or true, into one of the private MutableLiveData fields. On Error most calls show a formatted
 * toast. Views read each field through a getter that returns it as read-only LiveData, while
 * getPowerLeftFromFamily keeps no shared state and returns a new LiveData on every call.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.DDFriendWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyExperience
import com.ralteto.mobile.hhjz.ui.family.bean.PowerLeftFromFamily

class FamilyManagerViewModel : BaseViewModel() {

    /**
     * Filled by getDDFriendList() and read through getDdFriendList(), two methods whose names
     * differ only in letter case.
     */
    private val ddFriendList: MutableLiveData<DDFriendWrapper> = MutableLiveData()
    private val inviteResult = MutableLiveData<Boolean>()
    private val familyManager: MutableLiveData<FamilyDetail> = MutableLiveData()
    private val familyDismiss: MutableLiveData<Boolean> = MutableLiveData()
    private val exitFamily: MutableLiveData<Boolean> = MutableLiveData()
    private val familyExperience: MutableLiveData<FamilyExperience> = MutableLiveData()


    fun getFamilyExperience(familyId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getFamilyExperience(familyId)
            }
            // Any MBResult that is neither Success nor Error is ignored, so observers receive
            // nothing for it.
            when(result) {
                is MBResult.Success -> {
                    familyExperience.value = result.data
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
                else -> {

                }
            }
        }
    }

    /**
     * Read-only view of familyManager, which getFamilyManagerInfo fills on success.
     */
    fun getFamilyManager(): LiveData<FamilyDetail> {
        return familyManager
    }

    fun getFamilyManagerInfo(familyId: String) {
        launchOnUI {

            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getFamilyManagerInfo(familyId)
            }
            when(result) {
                is MBResult.Success -> {
                    familyManager.value = result.data
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
                else -> {

                }
            }
        }
    }

    fun getInviteDDFriends(): LiveData<Boolean> {
        return inviteResult
    }

    fun getPowerLeftFromFamily(): LiveData<PowerLeftFromFamily> {
        // A fresh LiveData on each call, so two calls give two independent objects, and an
        // observer must subscribe to the instance this call returns. On Error it stays unset and
        // no toast is shown.
        val powerLeftLiveData = MutableLiveData<PowerLeftFromFamily>()
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().extraApi.getPowerLeftFromFamily()
            }
            when(result) {
                is MBResult.Success -> {
                    powerLeftLiveData.value = result.data
                }
                is MBResult.Error -> {
                }
                else -> {

                }
            }
        }
        return powerLeftLiveData
    }

    fun inviteDDFriends(friends: List<DDFriendWrapper.DDFriend>, familyId: String) {
        launchOnUI {
            val result = runTaskIO {
                // Builds the id string on the IO side. For example, ids 7 and 9 first give "7,9,",
                // and deleteCharAt then drops the trailing comma to send "7,9".
                val userIds = StringBuilder()
                for (friend in friends) {
                    userIds.append(friend.userId)
                    userIds.append(",")
                }
                userIds.deleteCharAt(userIds.length - 1)
                RetrofitManager.getInstance().commonApi.inviteDDFriends(userIds.toString(), familyId)
            }
            when(result) {
                is MBResult.Success -> {
                    // Only true is ever posted here. A failure shows a toast and leaves
                    // inviteResult unchanged.
                    inviteResult.value = true
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
                else -> {}
            }
        }
    }

    fun dismissFamily(familyId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.dismissFamily(familyId)
            }
            when(result) {
                is MBResult.Success -> {
                    // familyDismiss only ever receives true. Observers see failures only as a
                    // toast.
                    familyDismiss.value = true
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
                else -> {

                }
            }
        }
    }

    fun exitFamily(familyId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.exitFamily(familyId)
            }
            when(result) {
                is MBResult.Success -> {
                    exitFamily.value = true
                }
                is MBResult.Error -> {
                    // Unlike the other calls, this failure is passed to observers as false rather
                    // than shown as a toast.
                    ErrorFormatter.format(result.exception)
                    exitFamily.value = false
                }
                else -> {

                }
            }
        }
    }

    fun getDDFriendList() {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getDdFriendList()
            }
            when(result) {
                is MBResult.Success -> {
                    ddFriendList.value = result.data
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
                else -> {

                }
            }
        }
    }

    /**
     * Getter for the list loaded by getDDFriendList(). Calling this method does not start a
     * request.
     */
    fun getDdFriendList(): LiveData<DDFriendWrapper> {
        return ddFriendList
    }

    fun getExitFamily(): LiveData<Boolean> {
        return exitFamily
    }

    fun getFamilyDismiss(): LiveData<Boolean> {
        return familyDismiss
    }

    /**
     * Overload of getFamilyExperience(familyId). This form only exposes the LiveData, and the form
     * that takes an id starts the load that fills it.
     */
    fun getFamilyExperience(): LiveData<FamilyExperience> {
        return familyExperience
    }

}
