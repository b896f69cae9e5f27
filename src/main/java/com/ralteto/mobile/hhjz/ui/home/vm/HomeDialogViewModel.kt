/*
 * Asks the common API for the star certification record and exposes the outcome on two read-only
 * LiveData properties: one carries the certification data, the other a formatted error message.
 * The mutable SingleLiveEvent backings are private, so only getStarCertificate sets them.
 */
package com.ralteto.mobile.hhjz.ui.home.vm

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.virtual.dialog.CertificationPassedDialog

class HomeDialogViewModel : BaseViewModel() {
    private val _starCertificateData = SingleLiveEvent<CertificationPassedDialog.StarCertification>()
    private val _starCertificateDataFail = SingleLiveEvent<String>()

    /**
     * Success posts result.data unchanged, and Error is turned into text by ErrorFormatter. Any
     * other MBResult case leaves both streams untouched, so neither observer is notified.
     */
    fun getStarCertificate() {
        launchOnUI {
            val result =
                runTaskIO { RetrofitManager.getInstance().getCommonApi().getStarCertification() }
            if (result is MBResult.Success) {
                _starCertificateData.value = result.data
            } else if ((result is MBResult.Error)) {
                val errorMsg = ErrorFormatter.formatMessage(result.exception)
                _starCertificateDataFail.value = errorMsg
            }
        }
    }

    val starCertificateData: LiveData<CertificationPassedDialog.StarCertification>
        get() = _starCertificateData

    val starCertificateDataFail: LiveData<String>
        get() = _starCertificateDataFail
}
