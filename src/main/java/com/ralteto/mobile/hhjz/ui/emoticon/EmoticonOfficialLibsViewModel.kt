/*
 * Wraps two authenticated API calls and exposes their results as read-only LiveData backed by
 * private MutableLiveData. fetchOfficialEmoticonLib publishes the library wrapper only on success.
 * setEmoticonLib publishes an EmoticonLibChose on both success and failure, pairing the outcome
 * with the caller's alertType. Values are published with postValue, which can be called from any
 * thread.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonLibChose
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialEmoticonWrapper

class EmoticonOfficialLibsViewModel: BaseViewModel() {

    /**
     * Only this class writes these holders; observers get them through the LiveData getters below.
     */
    private val officialEmoticonMutable = MutableLiveData<OfficialEmoticonWrapper>()
    private val emoticonLibSelectMutable = MutableLiveData<EmoticonLibChose>()

    val emoticonLibSelectLiveData: LiveData<EmoticonLibChose>
        get() = emoticonLibSelectMutable

    val officialEmoticonLiveData: LiveData<OfficialEmoticonWrapper>
        get() = officialEmoticonMutable

    fun fetchOfficialEmoticonLib(
        starId: Int,
        page: Int,
        size: Int,
        autokid: String
    ) {
        RetrofitManager.getInstance().authApi.getMyOfficialEmoticons(starId, page, size, autokid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<OfficialEmoticonWrapper>() {
                // No value is posted here, so observers keep whatever wrapper they last received.
                override fun onFailure(msg: String) {
                }

                override fun onSuccess(data: OfficialEmoticonWrapper) {
                    officialEmoticonMutable.postValue(data)
                }
            })
    }

    /**
     * alertType is not sent to the server; it is echoed back in the result, defaulting to 0.
     */
    fun setEmoticonLib(
        choseOffice: Int,
        starid: Int,
        alertType: Int = 0
    ) {
        RetrofitManager.getInstance().authApi.selectOfficeEmoticon(choseOffice, starid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(msg: String) {
                    // Failure still posts a value, carrying false, so observers can react to both
                    // outcomes.
                    emoticonLibSelectMutable.postValue(EmoticonLibChose(false, alertType))
                }

                override fun onSuccess(data: Void?) {
                    emoticonLibSelectMutable.postValue(EmoticonLibChose(true, alertType))
                }
            })
    }

}
