package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary

/** a family's anniversaries: the user's own days and the members' days, page by page; setting a day */
class FamilyAnniversaryViewModel : BaseViewModel() {

    private val api get() = RetrofitManager.getInstance().extraApi

    private val anniversaryResult = MutableLiveData<UiState<FamilyAnniversary>>()

    fun getAnniversaryResult(): LiveData<UiState<FamilyAnniversary>> = anniversaryResult

    fun getAnniversaryList(familyNo: String, page: Int, size: Int) {
        launchOnUI {
            when (val result = runTaskIO { api.getAnniversaryList(familyNo, page, size) }) {
                is MBResult.Success -> anniversaryResult.value = UiState.Success(result.data)
                is MBResult.Error -> anniversaryResult.value = UiState.Error(ErrorFormatter.format(result.exception))
            }
        }
    }

    /** sets the user's day of a type (1 own day, 2 CP day, 3 wedding day); answers once it is stored */
    fun setAnniversary(familyNo: String?, cpId: String?, date: String, type: Int): LiveData<Boolean> {
        return MutableLiveData<Boolean>().also { live ->
            launchOnUI {
                when (val result = runTaskIO { api.setAnniversary(familyNo ?: "", cpId ?: "", date, type) }) {
                    is MBResult.Success -> live.value = true
                    is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }
}
