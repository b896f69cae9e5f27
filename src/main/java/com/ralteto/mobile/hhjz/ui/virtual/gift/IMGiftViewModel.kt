/*
 * Fetches the gift list for a clerk id and publishes it through read-only LiveData. getIMGiftList
 * starts a coroutine on the UI side and runs the request on IO. A success posts its data to the
 * private MutableLiveData, and an error shows a toast with the formatted exception. A failed call
 * leaves the last posted list unchanged.
 */
package com.ralteto.mobile.hhjz.ui.virtual.gift

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager

class IMGiftViewModel : BaseViewModel() {

    private var giftListData : MutableLiveData<IMGiftBean> = MutableLiveData()

    /**
     * Each call starts its own request, so overlapping calls post their results in whatever order
     * they finish.
     */
    fun getIMGiftList(clerkId: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().getCommonApi().getImGiftList(clerkId)
            }
            when (result) {
                is MBResult.Success -> {
                    giftListData.postValue(result.data)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }


    /**
     * Exposes the mutable holder only as LiveData, so outside code can observe it but cannot post
     * to it.
     */
    val imGiftListData: LiveData<IMGiftBean>
        get() = giftListData

}
