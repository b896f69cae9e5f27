package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.family.bean.CommunityInfo

/**
 * The find tab: the entries' banner (its label) and the circle entry's news (a red dot, and the
 * head of whoever posted). redPointVisible mirrors whether the circle has news.
 */
class FindMainViewModel : BaseViewModel() {

    private val labelData = MutableLiveData<String>()
    val labelText: LiveData<String> get() = labelData

    private val communityData = MutableLiveData<CommunityInfo>()
    val communityInfo: LiveData<CommunityInfo> get() = communityData

    private val listErrorData = MutableLiveData<String>()
    val listError: LiveData<String> get() = listErrorData

    private val feedErrorData = MutableLiveData<String>()
    val feedError: LiveData<String> get() = feedErrorData

    val redPointVisible = ObservableField<Boolean>()

    /** reloads the entries' banner; the label shows once the banner answer carries one */
    fun refreshList() {
        launchOnUI {
            val result = safeApiCall(apiCall = { loadBannerInfo() })
            if (result is MBResult.Error) listErrorData.value = ErrorFormatter.format(result.exception)
        }
    }

    fun refreshFeed() {
        launchOnUI {
            when (val result = safeApiCall(apiCall = { loadCommunityInfo() })) {
                is MBResult.Success -> result.data?.let {
                    communityData.value = it
                    redPointVisible.set(it.hasNew())
                }
                is MBResult.Error -> feedErrorData.value = ErrorFormatter.format(result.exception)
            }
        }
    }

    /** the user opened the circle: its news are seen */
    fun onCommunityClicked() {
        communityData.value = CommunityInfo()
        redPointVisible.set(false)
    }
}
