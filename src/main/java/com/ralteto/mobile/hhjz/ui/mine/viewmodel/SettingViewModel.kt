package com.ralteto.mobile.hhjz.ui.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.RecommendSettingResult
import com.ralteto.mobile.hhjz.ui.mine.bean.RecommendSettingWrapper

/**
 * The recommendation switches: the list is loaded when first asked for; a change answers with the
 * key and value the server kept, and a failure shows its message.
 */
class SettingViewModel : BaseViewModel() {

    private val recommendSettingList = MutableLiveData<List<RecommendSettingWrapper.Item>>()

    fun getRecommendSettingList(): LiveData<List<RecommendSettingWrapper.Item>> {
        launchOnUI {
            executeRequest({ RetrofitManager.getInstance().commonApi.getRecommendSetting() }, { result ->
                if (result.success) {
                    recommendSettingList.value = result.data?.list.orEmpty()
                } else {
                    ToastUtils.show(result.message)
                }
            }, { ToastUtils.show(it) })
        }
        return recommendSettingList
    }

    fun updateRecommendSetting(key: String, status: String): LiveData<RecommendSettingResult> {
        val changed = MutableLiveData<RecommendSettingResult>()
        launchOnUI {
            executeRequest({ RetrofitManager.getInstance().commonApi.updateRecommendSetting(key, status) }, { result ->
                val data = result.data
                if (result.success && data != null) {
                    changed.value = data
                } else {
                    ToastUtils.show(result.message)
                }
            }, { ToastUtils.show(it) })
        }
        return changed
    }
}
