/*
 * Fetches random-match cards from the common API using the caller's filter values. It hands the
 * outcome to observers through two read-only LiveData streams: the card data on success, or a
 * formatted error message on failure.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.RandomMatchCards

class RandomMatchViewModel : BaseViewModel(){

    private var _randomMatchCardData = SingleLiveEvent<RandomMatchCards>()
    val randomMatchCardData: LiveData<RandomMatchCards>
        get() = _randomMatchCardData

    private var _randomMatchFailData = SingleLiveEvent<String>()
    val randomMatchFailData: LiveData<String>
        get() = _randomMatchFailData


    /**
     * All seven filter arguments go to getRandomMatchCards unchanged and in the same order, with
     * no checks or defaults here.
     */
    fun getRandomMatchCardList(gender: Int, tags: String, level: String ,
                               years: String, constellation: String, kind: Int, is_online: String){
        launchOnUI {
            when(val result = runTaskIO{RetrofitManager.getInstance().commonApi.getRandomMatchCards(gender,tags,level,years,constellation,kind,is_online)}) {
                is MBResult.Success -> {
                    _randomMatchCardData.postValue(result.data)
                }
                is MBResult.Error -> {
                    // The error text is built once and reused for the log, the toast and the
                    // failure stream, so all three show the same message.
                    val err = ErrorFormatter.format(result.exception)
                    Log.e(TAG, " getRandomMatchCardList ERR $err")
                    ToastUtils.showToast(err)
                    _randomMatchFailData.postValue(err)
                }
            }
        }
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        val TAG: String = RandomMatchViewModel::class.java.getSimpleName()
    }
}
