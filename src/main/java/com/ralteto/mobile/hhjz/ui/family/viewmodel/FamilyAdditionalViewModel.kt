package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.bean.CommonResponse
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyOathWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.TabooStatus

/**
 * The family chat's "more" panel: whether the user is a manager (which changes the panel's
 * buttons), whether the family is muted, whether something covers the chat, and the oaths.
 */
class FamilyAdditionalViewModel : BaseViewModel() {

    /** set when the user became (true) or stopped being (false) a manager */
    val managerChanged = MutableLiveData<Boolean>()
    val managerStatus: LiveData<Boolean> get() = managerChanged

    /** true while something (a wish) covers the chat */
    val overlayVisible = MutableLiveData<Boolean>()

    /** whether a manager muted the family, as the chat's notices tell */
    val tabooEnabled = ObservableField<Boolean>()

    private val tabooStatusData = MutableLiveData<TabooStatus>()
    val tabooStatus: LiveData<TabooStatus> get() = tabooStatusData

    val tabooResult = MutableLiveData<CommonResponse>()
    val cancelTabooResult = MutableLiveData<CommonResponse>()

    private val oath = MutableLiveData<FamilyOathWrapper>()
    fun oathData(): LiveData<FamilyOathWrapper> = oath

    /** reloads the family's muted state (as the chat opens, and after the managers changed) */
    fun refreshManagers(familyId: String, familyNo: String) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().extraApi.getTabooStatus(familyId, familyNo) }) {
                is MBResult.Success -> tabooStatusData.value = result.data.also { tabooEnabled.set(it.isFamilyTaboo) }
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /** a manager's 禁言: lifts the mute when the family is muted, else mutes it; the answer goes to cancelTabooResult or tabooResult */
    fun switchTaboo(familyId: String, familyNo: String) {
        val cancel = tabooEnabled.get() == true
        launchOnUI {
            val api = RetrofitManager.getInstance().extraApi
            when (val result = runTaskIO { if (cancel) api.cancelTaboo(familyId, familyNo) else api.setTaboo(familyId, familyNo) }) {
                is MBResult.Success -> {
                    if (result.data.isSuccess) tabooEnabled.set(!cancel)
                    (if (cancel) cancelTabooResult else tabooResult).value = result.data
                }
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun loadFamilyOath(familyId: String, familyNo: String) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().extraApi.getFamilyOaths(familyId, familyNo) }) {
                is MBResult.Success -> oath.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }
}
