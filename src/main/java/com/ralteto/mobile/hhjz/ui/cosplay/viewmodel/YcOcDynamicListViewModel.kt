/*
 * Loads one page of a list for the given id through the common API on an IO task started from the
 * UI, and posts the result for observers. A success posts its data, an error only shows a
 * formatted toast, and any other result is dropped.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcDynamicList

/**
 * 动态列表
 */
class YcOcDynamicListViewModel : BaseViewModel() {

    /**
     * Kept private and mutable so only this class posts values; observers read it through
     * ycDynamicList.
     */
    private var _ycDynamicList = SingleLiveEvent<YcOcDynamicList>()

    val ycDynamicList: LiveData<YcOcDynamicList>
        get() = _ycDynamicList


    companion object {
        val TAG: String = YcOcDynamicListViewModel::class.java.simpleName
    }

    
    /**
     * Each call posts its page on its own, so earlier pages are replaced, not merged.
     */
    fun getYcDynamicList(ycId: String, page: Int, size: Int) {
        launchOnUI {
            when (val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getYcDynamicList(ycId, page, size)
            }) {
                is MBResult.Success -> {
                    val data = result.data
                    _ycDynamicList.postValue(data)
                }

                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }

                else -> {}
            }
        }
    }

}
