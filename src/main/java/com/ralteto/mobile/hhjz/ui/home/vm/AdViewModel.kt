/*
 * Asks the common API for the dialog advertisement and reports the outcome on two read-only
 * streams: the ad on success, or a formatted error message on failure. Observers subscribe to
 * adData and adDataFail, and getDialogAd starts each request.
 */
package com.ralteto.mobile.hhjz.ui.home.vm

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.home.bean.DialogAd

class AdViewModel : BaseViewModel() {

    private val _adData = SingleLiveEvent<DialogAd>()
    private val _adDataFail = SingleLiveEvent<String>()

    val adData: LiveData<DialogAd>
        get() = _adData
    val adDataFail: LiveData<String>
        get() = _adDataFail

    /**
     * Each call makes a fresh request; a result that is neither Success nor Error updates neither
     * stream, so observers hear nothing.
     */
    fun getDialogAd() {
        launchOnUI {
            val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().getDialogAd() }
            if (result is MBResult.Success) {
                val data = result.data
                _adData.value = data
            } else if (result is MBResult.Error) {
                val errorMsg = ErrorFormatter.formatMessage(result.exception)
                _adDataFail.value = errorMsg
            }
        }
    }
}
