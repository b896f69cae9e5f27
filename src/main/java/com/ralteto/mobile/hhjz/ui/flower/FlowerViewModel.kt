package com.ralteto.mobile.hhjz.ui.flower

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload

/**
 * The shopping screens' requests that JingDongAuthUtil makes through the activity's ViewModel.
 */
class FlowerViewModel : BaseViewModel() {

    /**
     * Asks the server whether the goods at url (of platform type "tb" or "jd") carry a reward; the
     * state holds the answer, or the error message when the request fails.
     */
    fun uploadOrders(type: String, url: String): LiveData<UiState<OrdersUpload>> {
        val state = MutableLiveData<UiState<OrdersUpload>>()
        RetrofitManager.getInstance().authApi.createEleUserGoods(type, url, "1")
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<OrdersUpload>() {
                override fun onSuccess(data: OrdersUpload?) {
                    state.value = UiState(success = true, data = data)
                }

                override fun onFailure(message: String?) {
                    state.value = UiState(error = message, errorMessage = message)
                }
            })
        return state
    }
}
