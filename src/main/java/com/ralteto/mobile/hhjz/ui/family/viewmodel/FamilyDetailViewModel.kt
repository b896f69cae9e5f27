/*
 * Backs a family detail screen with four read-only LiveData streams, each fed by one method that
 * runs a network call through the block passed to runTaskIO inside launchOnUI. On MBResult.Success
 * the result is written to the matching private MutableLiveData; on MBResult.Error only a toast
 * with the formatted exception is shown. The four methods share no state and need no call order.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.ApplyFamilyResult
import com.ralteto.mobile.hhjz.ui.family.bean.CheckFamilyWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail

class FamilyDetailViewModel : BaseViewModel() {

    /**
     * Kept private so that only this class can post values, while screens observe through the
     * familyDetail getter.
     */
    private val familyDetailData = MutableLiveData<FamilyDetail>()
    val familyDetail: LiveData<FamilyDetail>
        get() {
            return familyDetailData
        }

    private val familyComplainData = MutableLiveData<Boolean>()
    val familyComplain: LiveData<Boolean>
        get() {
            return familyComplainData
        }

    /**
     * Carries the caller's isJoined flag together with the server data so that observers receive
     * both in one value.
     */
    private val familyApplyData = MutableLiveData<CheckFamilyWrapper>()
    val familyApply: LiveData<CheckFamilyWrapper>
        get() {
            return familyApplyData
        }

    /**
     * Typed as Void, so its only value is null and the emission itself means that joining
     * succeeded.
     */
    private val familyJoinData = MutableLiveData<Void>()
    val familyJoin: LiveData<Void>
        get() {
            return familyJoinData
        }

    /**
     * isJoined is not sent to the server; it is only echoed back inside the wrapper.
     */
    fun applyCheckFamily(isJoined: Boolean, familyId: String) {
        launchOnUI {
            when (val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.applyCheckFamily(familyId)
            }) {
                is MBResult.Success -> {
                    // LiveData setValue must run on the main thread, so this assignment relies on
                    // the launchOnUI block running there.
                    familyApplyData.value = CheckFamilyWrapper(isJoined, result.data)
                }
                is MBResult.Error -> {
                    // On failure familyApply gets no new value, so observers wait with no signal
                    // beyond the toast.
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun complain(id: String, content: String, imgPath: String, qq: String) {
        launchOnUI {
            when (val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.complain(id, content, imgPath, qq)
            }) {
                is MBResult.Success -> {
                    // Only true is ever posted, and every success sets it again, which notifies
                    // observers each time.
                    familyComplainData.value = true
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun getFamilyDetail(familyId: String) {
        launchOnUI {
            when (val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getFamilyDetail(familyId)
            }) {
                is MBResult.Success -> {
                    familyDetailData.value = result.data
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun joinFamily(familyId: String, cpId: String) {
        launchOnUI {
            when (val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.joinFamily(familyId, cpId)
            }) {
                is MBResult.Success -> {
                    // Setting null still notifies observers, which is how a successful join is
                    // reported.
                    familyJoinData.value = null
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

}
