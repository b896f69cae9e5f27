/*
 * Loads the data for a cosplay screen from the common API and hands it to observers through
 * read-only LiveData views over private mutable holders. Top info, snuid, multiples and praises
 * use launchOnUI with apiCall and branch on the MBResult. The order-going check instead uses an
 * RxJava stream with a result callback. Top info, snuid and order-going failures are shown as
 * toasts, while the two list requests send formatted error text to their own failure streams so
 * the screen decides how to show it.
 */
package com.ralteto.mobile.hhjz.ui.virtual.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.square.bean.OrderGoing
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayTopInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.MultipleWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.PraiseWrapper
import com.ralteto.mobile.hhjz.ui.virtual.im.OrderGoingResult

class CosPlayViewModel : BaseViewModel() {

    /**
     * Set only on a successful top-info fetch, so after a failure observers keep whatever value
     * was last set.
     */
    private val _cosPlayTopData = MutableLiveData<CosplayTopInfo>()
    val cosPlayTopData: LiveData<CosplayTopInfo>
        get() = _cosPlayTopData

    private var _userSnuid = SingleLiveEvent<ImSunid>()
    val userSnuid: LiveData<ImSunid>
        get() = _userSnuid

    /**
     * Each value pairs the talking flag with the userId that was queried, so the observer can tell
     * which user the answer is about.
     */
    private var _isOrderGoing = SingleLiveEvent<OrderGoingResult>()
    val isOrderGoing: LiveData<OrderGoingResult>
        get() = _isOrderGoing

    private val _cosPlayMultipleData = SingleLiveEvent<List<MultipleWrapper.Multiple>>()
    val cosPlayMultipleData: LiveData<List<MultipleWrapper.Multiple>>
        get() = _cosPlayMultipleData

    /**
     * Gets the formatted error when the multiples request fails, in place of a toast.
     */
    private val _cosPlayMultipleFailData = SingleLiveEvent<String>()
    val cosPlayMultipleFailData: LiveData<String>
        get() = _cosPlayMultipleFailData

    private val _cosPlayPraiseData = SingleLiveEvent<List<PraiseWrapper.Praise>>()
    val cosPlayPraiseData: LiveData<List<PraiseWrapper.Praise>>
        get() = _cosPlayPraiseData

    private val _cosPlayPraiseFailData = SingleLiveEvent<String>()
    val cosPlayPraiseFailData: LiveData<String>
        get() = _cosPlayPraiseFailData

    /**
     * Both keys are passed to getTopInfo unchanged, and the result either updates the top data or
     * shows a toast, never both.
     */
    fun getCosPlayTopInfo(starKey: String, starValue: String) {
        launchOnUI {
            val requestApi = apiCall {
                RetrofitManager.getInstance().commonApi.getTopInfo(starKey, starValue)
            }

            when (requestApi) {
                is MBResult.Error -> {
                    // 错误处理
                    ToastUtils.show(ErrorFormatter.format(requestApi.exception))
                }
                is MBResult.Success -> {
                    _cosPlayTopData.value = requestApi.data
                }
            }
        }
    }

    /**
     * ioMain is applied before subscribing, so onSuccess runs where assigning .value directly is
     * expected.
     */
    fun isOrderGoing(userId: String) {
        RetrofitManager.getInstance().commonApi.getOrderGoing(userId)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<OrderGoing>() {
                override fun onFailure(message: String?) {
                    ToastUtils.show(message)
                }

                override fun onSuccess(model: OrderGoing) {
                    // Only the talking field of the response is kept; the rest of OrderGoing is
                    // dropped.
                    _isOrderGoing.value = OrderGoingResult(model.talking, userId)
                }
            })
    }

    /**
     * Asks for the snuid of the given user and emits it once it arrives.
     */
    fun requestSnuid(userId: String) {
        launchOnUI {
            val requestApi = apiCall {
                RetrofitManager.getInstance().commonApi.getSnuid(userId)
            }
            when (requestApi) {
                is MBResult.Error -> {
                    // 错误处理
                    ToastUtils.show(ErrorFormatter.format(requestApi.exception))
                }
                is MBResult.Success -> {
                    // postValue is used here, and the nested data is read with a safe call, so a
                    // success whose outer data is null emits null.
                    _userSnuid.postValue(requestApi.data?.data)
                }
            }
        }
    }

    /**
     * Null keys and autoKid are turned into empty strings before the request, while page and size
     * go through as given; the caller tracks which page comes next.
     */
    fun getCosPlayMultiples(
        starKey: String?,
        starValue: String?,
        autoKid: String?,
        page: Int,
        size: Int
    ) {
        launchOnUI {
            val requestApi = apiCall {
                RetrofitManager.getInstance().commonApi.getMultiples(
                    starKey ?: "",
                    starValue ?: "",
                    autoKid ?: "",
                    page,
                    size,
                )
            }
            when (requestApi) {
                is MBResult.Error -> {
                    // 错误处理
                    _cosPlayMultipleFailData.value = ErrorFormatter.format(requestApi.exception)
                }
                is MBResult.Success -> {
                    // Only the list of the response is emitted, so any paging fields in the
                    // wrapper are not passed on.
                    _cosPlayMultipleData.value = requestApi.data.list
                }
            }
        }
    }

    /**
     * Works like getCosPlayMultiples without autoKid: null keys become empty strings, and errors
     * go to the praise failure stream.
     */
    fun getCosPlayPraises(starKey: String?, starValue: String?, page: Int, size: Int) {
        launchOnUI {
            val requestApi = apiCall {
                RetrofitManager.getInstance().commonApi.getPraises(
                    starKey ?: "",
                    starValue ?: "",
                    page,
                    size,
                )
            }
            when (requestApi) {
                is MBResult.Error -> {
                    // 错误处理
                    _cosPlayPraiseFailData.value = ErrorFormatter.format(requestApi.exception)
                }
                is MBResult.Success -> {
                    _cosPlayPraiseData.value = requestApi.data.list
                }
            }
        }
    }

}
