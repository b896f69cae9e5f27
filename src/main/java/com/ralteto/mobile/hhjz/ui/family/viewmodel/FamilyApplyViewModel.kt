/*
 * Backs the family-application screen: each public method launches a request through the shared
 * common API, then publishes the result to a private MutableLiveData that is exposed read-only as
 * LiveData. Agree and refuse outcomes go to agreeApply and refuseApply, while checkApply sends one
 * FamilyApply to either endpoint and records it in itemSelect first. The list load wraps both
 * success and failure in UiState, the other calls show failures as a toast, and the count call
 * drops them silently.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.AgreeApply
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyApplyResult
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyApplyWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyApplyWrapper.FamilyApply
import com.ralteto.mobile.hhjz.ui.family.bean.RefuseApply

class FamilyApplyViewModel : BaseViewModel() {

    /**
     * Carries both outcomes of getApplyList, with isRefresh echoed back so the observer can tell a
     * refresh from a further page.
     */
    private val familyApplyListState = MutableLiveData<UiState<FamilyApplyWrapper>>()
    private val applyCountData = MutableLiveData<FamilyApplyResult>()
    private val refuseApplyData = MutableLiveData<RefuseApply>()
    private val agreeApplyData = MutableLiveData<AgreeApply>()
    /**
     * Set by checkApply before its request starts, so observers can read which application was
     * handled when agreeApply or refuseApply emits; refuseApply(String, String) and
     * agreeApply(String) leave it unchanged.
     */
    var itemSelect = ObservableField<FamilyApply>()

    val familyApplyList: LiveData<UiState<FamilyApplyWrapper>> =
        familyApplyListState

    val applyCount: LiveData<FamilyApplyResult> =
        applyCountData

    val refuseApply: LiveData<RefuseApply> =
        refuseApplyData

    val agreeApply: LiveData<AgreeApply> =
        agreeApplyData

    /**
     * 拒绝申请
     */

    fun refuseApply(familyId: String, content: String) {
        launchOnUI {
            val result = apiCall {
                // Sends 1 as the last argument, where checkApply sends 0 to the same endpoint.
                RetrofitManager.getInstance().getCommonApi().refuseFamilyApply(familyId, content, 1)
            }
            if (result is MBResult.Success) {
                this@FamilyApplyViewModel.refuseApplyData.value = result.data
            } else if (result is MBResult.Error) {
                ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * 同意申请
     */

    fun agreeApply(familyId: String) {
        launchOnUI {
            val result = apiCall {
                // Likewise sends 1 here, versus 0 in the agree branch of checkApply.
                RetrofitManager.getInstance().getCommonApi().agreeFamilyApply(familyId, 1)
            }
            if (result is MBResult.Success) {
                this@FamilyApplyViewModel.agreeApplyData.value = result.data
            } else if (result is MBResult.Error) {
                ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun checkApply(
        familyApply: FamilyApply,
        isAgree: Boolean
    ) {
        this.itemSelect.set(familyApply)
        launchOnUI {
            // When isAgree is false this calls the refuse endpoint, otherwise the agree endpoint,
            // each with familyApply.id and a last argument of 0.
            if (!isAgree) {
                val result = apiCall {
                    RetrofitManager.getInstance().getCommonApi().refuseFamilyApply(familyApply.id, "", 0)
                }
                if (result is MBResult.Success) {
                    refuseApplyData.value = result.data
                } else if (result is MBResult.Error) {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            } else {
                val result = apiCall {
                    RetrofitManager.getInstance().getCommonApi().agreeFamilyApply(familyApply.id, 0)
                }
                if (result is MBResult.Success) {
                    agreeApplyData.value = result.data
                } else if (result is MBResult.Error) {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }

        }
    }

    fun getApplyList(page: Int, size: Int, isRefresh: Boolean = false) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().getCommonApi().getFamilyApplyList(page, size)
            }
            if (result is MBResult.Success) {
                familyApplyListState.value = UiState(
                    success = true,
                    isRefresh = isRefresh,
                    data = result.data
                )
            } else if (result is MBResult.Error) {
                // A failure is still emitted as a UiState with success false, so the observer gets
                // the formatted message and the same isRefresh flag instead of no update.
                familyApplyListState.value = UiState(
                    success = false,
                    isRefresh = isRefresh,
                    errorMessage = ErrorFormatter.format(result.exception)
                )
            }
        }
    }

    fun getFamilyApplyCount() {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().getCommonApi().getFamilyApplyCount()
            }
            // An Error result is ignored here: no toast is shown and applyCount keeps its previous
            // value.
            if (result is MBResult.Success) {
                applyCountData.value = result.data
            }
        }
    }

}
