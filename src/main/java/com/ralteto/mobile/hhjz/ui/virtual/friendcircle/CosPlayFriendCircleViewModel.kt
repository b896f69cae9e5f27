/*
 * Loads cosplay friend-circle data through the common API and republishes it to observers as
 * LiveData. Each public method starts a coroutine with launchOnUI, runs the request inside
 * runTaskIO, and then branches on the MBResult. On Success the payload goes into a private mutable
 * holder, and on Error the exception is formatted by ErrorFormatter. Only read-only LiveData views
 * are exposed, so screens observe results but cannot post them.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent

class CosPlayFriendCircleViewModel:BaseViewModel() {
    private val _cosPlayListData = MutableLiveData<List<CosPlayCircle>>()
    val cosPlayListData:LiveData<List<CosPlayCircle>> get() = _cosPlayListData

    /**
     * Receives the formatted error text when a list request fails, so the screen can handle
     * failure apart from successful pages.
     */
    private val _cosPlayListFailData = MutableLiveData<String>()
    val cosPlayListFailData:LiveData<String> get() = _cosPlayListFailData

    //cosplay发布
    private val _showCosPlayPublishBtnData = SingleLiveEvent<ShowCosPublish>()
    val showCosPlayPublishBtnData:LiveData<ShowCosPublish> get() = _showCosPlayPublishBtnData

    private val _cosPlayDynamicDetailData = SingleLiveEvent<CosPlayCircle>()
    val cosPlayDynamicDetailData:LiveData<CosPlayCircle>
        get() = _cosPlayDynamicDetailData

    fun getCosplayDynamicDetail(dynamicId: String) {
        launchOnUI {
            // A failed detail request sets no LiveData; the user sees only a toast with the
            // formatted message.
            val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().getCosPlayDynamicDetail(dynamicId) }
            when (result) {
                is MBResult.Success ->{_cosPlayDynamicDetailData.value = result.data}
                is MBResult.Error -> {ToastUtils.showStyle(ErrorFormatter.format(result.exception))}
            }
        }
    }

    fun getFriendCircleList(starKey:String?,starValue:String?,page:Int, size:Int,dynamicId: String){
        launchOnUI {
            // Null star filters are sent as empty strings, so the request always carries both
            // parameters.
            val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().getFriendCircleList(starKey ?: "",starValue ?: "",page,size,dynamicId) }
            when (result) {
                is MBResult.Success -> {
                    // Only the response's list field is kept, and each call replaces the previous
                    // value, so joining pages together is left to the observer.
                    _cosPlayListData.value = result.data.list
                }
                is MBResult.Error -> {
                    val error = ErrorFormatter.format(result.exception)
                    _cosPlayListFailData.value = error
                }
            }
        }
    }

    fun showCosplayPublishBtn(starKey:String?,starValue:String?){
        launchOnUI {
            val result = runTaskIO { RetrofitManager.getInstance().getCommonApi().getCosPlayPublishBtn(starKey ?: "",starValue ?: "") }
            when (result) {
                is MBResult.Success -> {
                    _showCosPlayPublishBtnData.value = result.data
                }
                is MBResult.Error -> {
                    ErrorFormatter.format(result.exception)
                }
            }
        }
    }
}
