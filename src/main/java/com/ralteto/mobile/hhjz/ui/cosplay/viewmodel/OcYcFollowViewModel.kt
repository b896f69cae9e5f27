/*
 * Requests one page of an OC's or YC's fans as an IO task and publishes either the wrapper or a
 * formatted error through a single UiState LiveData. Each finished request yields exactly one new
 * state.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowWrapper

/** the fans of an OC (isOc) or a YC, page by page */
class OcYcFollowViewModel : BaseViewModel() {

    /**
     * Set with value rather than postValue, so every assignment has to run on the main thread.
     * mUiState exposes it read-only.
     */
    private val uiState = MutableLiveData<UiState<OcYcFollowWrapper>>()
    val mUiState: LiveData<UiState<OcYcFollowWrapper>> get() = uiState

    /** isRefresh marks a first page, which replaces the list */
    fun loadPage(isOc: Boolean, id: String, page: Int, size: Int, isRefresh: Boolean) {
        launchOnUI {
            // The API takes the kind as a number: loadPage(true, ...) sends 1 and loadPage(false,
            // ...) sends 2. Success carries isRefresh along so the observer can choose between
            // replacing the list and appending to it.
            when (val result = runTaskIO { RetrofitManager.getInstance().extraApi.getOcYcFans(if (isOc) 1 else 2, id, page, size) }) {
                is MBResult.Success -> uiState.value = UiState.Success(result.data, isRefresh)
                is MBResult.Error -> uiState.value = UiState.Error(ErrorFormatter.format(result.exception))
            }
        }
    }
}
