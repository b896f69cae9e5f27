/*
 * Talks to the notice API through suspend-lambda objects run by safeApiCall and turns each answer
 * into LiveData. Publishing and editing share submitNotice, which picks the call by whether a
 * notice id is given. The list feeds noticeList page by page, and delete, pin and unpin each
 * return a fresh LiveData from run. Apart from the list, failures only show a toast.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNotice
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNoticeWrapper

/**
 * A family's notices: one page at a time, publishing and editing one (its link travels as the
 * notice's title), deleting and pinning.
 */
class FamilyNoticeViewModel : BaseViewModel() {

    private val publishData = MutableLiveData<FamilyNotice>()
    val publishResult: LiveData<FamilyNotice> get() = publishData

    private val updateData = MutableLiveData<FamilyNotice>()
    val updateResult: LiveData<FamilyNotice> get() = updateData

    private val noticeData = MutableLiveData<UiState<FamilyNoticeWrapper>>()
    val noticeList: LiveData<UiState<FamilyNoticeWrapper>> get() = noticeData

    /** publishes a notice, or edits noticeId when there is one */
    fun submitNotice(familyId: String?, noticeId: String?, content: String, link: String, date: String?) {
        launchOnUI {
            // A null or empty id means a new notice; the published notice comes back from the
            // server.
            if (noticeId.isNullOrEmpty()) {
                when (val result = safeApiCall(AddNoticeSuspendLambda(familyId, link, content))) {
                    is MBResult.Success -> publishData.value = result.data
                    is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            } else {
                // Only success is checked here: the edited notice is rebuilt from the arguments,
                // with link in two fields and a null date as empty text.
                when (val result = safeApiCall(UpdateNoticeSuspendLambda(noticeId, link, content))) {
                    is MBResult.Success -> updateData.value = FamilyNotice(noticeId, link, content, link, date ?: "")
                    is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun loadNotices(familyId: String, page: Int, size: Int) {
        launchOnUI {
            // The flag page == 1 lets observers tell a first page from a later one.
            when (val result = safeApiCall(GetNoticeListSuspendLambda(familyId, page, size))) {
                is MBResult.Success -> noticeData.value = UiState.Success(result.data, page == 1)
                is MBResult.Error -> noticeData.value = UiState.Error(ErrorFormatter.format(result.exception))
            }
        }
    }

    /** deletes, pins or unpins a notice; the answer is whether the server did it */
    fun deleteNotice(familyId: String?, noticeId: String): LiveData<Boolean> = run(DeleteNoticeSuspendLambda(familyId, noticeId))

    /**
     * True pins and false unpins; both answers go through run.
     */
    fun setTop(familyId: String?, noticeId: String, top: Boolean): LiveData<Boolean> =
        run(if (top) SetTopSuspendLambda(familyId, noticeId) else SetUnTopSuspendLambda(familyId, noticeId))

    /**
     * Each call gets its own LiveData, set to true only on success. A failure shows a toast and
     * the LiveData never emits, so observers never receive false.
     */
    private fun run(call: suspend () -> com.ralteto.mobile.hhjz.library.http.model.HttpResult<Void>): LiveData<Boolean> {
        return MutableLiveData<Boolean>().also { live ->
            launchOnUI {
                when (val result = safeApiCall(call)) {
                    is MBResult.Success -> live.value = true
                    is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }
}
