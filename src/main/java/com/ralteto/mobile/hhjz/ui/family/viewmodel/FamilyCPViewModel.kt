/*
 * Loads a user's CP info through the common API and publishes the returned member twice, once to
 * an observable field for data binding and once, wrapped in FamilyMemberInfo, to LiveData.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberInfo

class FamilyCPViewModel : BaseViewModel() {
    private val _cpInfo = MutableLiveData<FamilyMemberInfo>()
    val cpInfo: LiveData<FamilyMemberInfo>
        get() = _cpInfo

    var familyMember = ObservableField<FamilyMember>()

    fun getCPInfo(userId: String) {
        launchOnUI {
            val result = apiCall({ RetrofitManager.getInstance().commonApi.getPersonalCPInfo(userId) })
            // Any result other than Success is ignored, so both published values keep their
            // previous state.
            if (result is MBResult.Success) {
                val data = result.data
                familyMember.set(data.info)
                // When data.info is null, the observable field holds null but observers of cpInfo
                // receive a default FamilyMember().
                _cpInfo.value = FamilyMemberInfo(
                    "",
                    userId,
                    data.info ?: FamilyMember()
                )
            }
        }
    }
}
