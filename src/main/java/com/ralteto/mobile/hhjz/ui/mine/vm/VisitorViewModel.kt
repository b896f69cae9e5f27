/*
 * Fetches a visit list and looks up an ImSunid for a given user, exposing each through LiveData.
 * The list call runs in launchOnUI and branches on the MBResult that apiCall returns. The id
 * lookup is an Rx chain whose subscription is handed to addDisposable. Failures on either path are
 * shown as a toast and nothing is published.
 */
package com.ralteto.mobile.hhjz.ui.mine.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitorWrapper

class VisitorViewModel : BaseViewModel() {

    private var _visitorListData = MutableLiveData<List<VisitorWrapper.Visit>>()
    val visitorListData: LiveData<List<VisitorWrapper.Visit>> get() = _visitorListData

    private val _snuidData = SingleLiveEvent<ImSunid>()

    val snuidData: LiveData<ImSunid>
        get() = _snuidData

    fun getMyVisitList() {
        launchOnUI {
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.getMyVisitList() }) {
                is MBResult.Success -> {
                    // The shadowing cast throws if data is not a VisitorWrapper.
                    val result = result.data as VisitorWrapper
                    // Setting value rather than posting it requires the main thread, so this
                    // relies on launchOnUI running the block there.
                    _visitorListData.value = result.visitList
                }
                is MBResult.Error -> {
                    // On error the previous list stays in place for observers.
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun getUserSnuid(userId: String) {
        // Each call starts a separate request, so overlapping calls can post results in either
        // order.
        RetrofitManager.getInstance().commonApi.getUserSnuid(userId)
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : HttpResultCallback<ImSunid>() {
                override fun onFailure(msg: String?) {
                    ToastUtils.show(msg)
                }

                override fun onSuccess(model: ImSunid?) {
                    // The result carries the requested id so observers can tell which user it
                    // belongs to. A null model is posted as null.
                    // postValue works from any thread, so this does not depend on which thread
                    // delivers the callback.
                    _snuidData.postValue(model?.let { ImSunid(userId, it.snuid) })
                }
            })
    }

}
