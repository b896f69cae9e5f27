/*
 * Holds the live-cosplay screen's state in three private LiveData holders, each exposed read-only
 * through its getter. Callers start a load or update, then observe the matching getter: the
 * private cosplay list, the last cosplay built from the current user, or the result of setting a
 * cosplay. Network calls go through the shared Retrofit API inside runTaskIO, and errors are shown
 * as a formatted toast.
 */
package com.ralteto.mobile.hhjz.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean
import com.ralteto.mobile.hhjz.ui.live.bean.PrivateCosplayWrapper

class LiveCosplayViewModel : BaseViewModel() {

    private val liveCosplayListData = MutableLiveData<PrivateCosplayWrapper>()
    private val lastLiveCosplayData = MutableLiveData<CosplayBean>()
    /**
     * Carries only a success flag, since the payload type is Void?.
     */
    private val setLiveCosplayData = SingleLiveEvent<UiState<Void?>>()

    fun getLastLiveCosplay(){
        launchOnUI {
            val nick: String = CurrentUser.getCurrentUser().nick
            val headimage: String = CurrentUser.getCurrentUser().headimage
            // The bean is built from the current user's nick and head image with an empty first
            // argument, and no request is made.
            lastLiveCosplayData.value = CosplayBean("", nick = nick, headImg = headimage)
        }
    }

    fun getLastLiveCosplayData() : LiveData<CosplayBean> = lastLiveCosplayData


    fun getLiveCosplayList() {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.getPrivateCosplayList()
            }
            // Only Success replaces the list. An Error keeps the previous list and shows a toast
            // instead.
            if (result is MBResult.Success) {
                liveCosplayListData.value = result.data
            } else if (result is MBResult.Error) {
                ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun getLiveCosplayListData(): LiveData<PrivateCosplayWrapper> {
        return liveCosplayListData
    }

    fun getSetLiveCosplayData(): LiveData<UiState<Void?>> {
        return setLiveCosplayData
    }

    fun setLiveCosplay(userId: String,personKey: String) {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().commonApi.setLiveCosplay(userId,personKey)
            }
            // Both outcomes post a UiState, so observers see failures as well as successes. On
            // error, the toast is shown first.
            if (result is MBResult.Success) {
                setLiveCosplayData.value = UiState(success = true)
            } else if (result is MBResult.Error) {
                ToastUtils.show(ErrorFormatter.format(result.exception))
                setLiveCosplayData.value = UiState(success = false)
            }
        }
    }
}
