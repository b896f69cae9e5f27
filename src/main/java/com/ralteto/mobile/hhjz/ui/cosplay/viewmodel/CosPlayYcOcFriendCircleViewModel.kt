package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle

/** One post of an OC's or YC's friend circle, for its detail page. */
class CosPlayYcOcFriendCircleViewModel : BaseViewModel() {

    private val dynamicDetail = SingleLiveEvent<CosPlayYcOcCircle>()

    fun getDynamicDetailLiveData(): LiveData<CosPlayYcOcCircle> = dynamicDetail

    /** a failed request only shows why; the page keeps what it has */
    fun requestDynamicDetail(dynamicId: String) {
        launchOnUI {
            when (val result = runTaskIO { RetrofitManager.getInstance().commonApi.getCosPlayDynamicDetail(dynamicId) }) {
                is MBResult.Success -> dynamicDetail.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }
}
