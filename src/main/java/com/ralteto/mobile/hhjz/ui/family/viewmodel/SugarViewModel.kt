/*
 * Backs the sugar store screen. Each action sends one request through RetrofitManager's APIs and
 * reports back either through LiveData the screen observes or through a toast. Loaded gifts and
 * load errors go to separate streams, and a finished melt emits true. A finished exchange starts a
 * fresh gift load, so the new list arrives through the same giftList stream.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.SugarGiftWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.SugarInfo

/** the sugar store: gifts the user can melt into sugar, melting them, and trading sugar for toffee */
class SugarViewModel : BaseViewModel() {

    /**
     * Written only here and exposed read-only through giftList.
     */
    private val giftListData = MutableLiveData<SugarGiftWrapper>()
    private val loadErrorData = MutableLiveData<String>()
    /**
     * Only ever set to true, so observers can treat any emission as a finished melt.
     */
    private val composeData = MutableLiveData<Boolean>()

    fun giftList(): LiveData<SugarGiftWrapper> = giftListData

    fun loadError(): LiveData<String> = loadErrorData

    fun composeSuccess(): LiveData<Boolean> = composeData

    fun loadSugarGifts() {
        launchOnUI {
            // Success hands the gift wrapper to giftList; Error formats the exception into text
            // for loadError, so the screen can show an error state instead of a toast.
            when (val result = runTaskIO { RetrofitManager.getInstance().extraApi.getSugarGifts() }) {
                is MBResult.Success -> giftListData.value = result.data
                is MBResult.Error -> loadErrorData.value = ErrorFormatter.format(result.exception)
            }
        }
    }

    /** melts the chosen gifts (ids joined by commas) into sugar */
    fun composeSugar(giftIds: String) {
        launchOnUI {
            // A failed melt never reaches composeSuccess and shows only as a toast.
            when (val result = runTaskIO { RetrofitManager.getInstance().extraApi.composeSugar(giftIds) }) {
                is MBResult.Success -> composeData.value = true
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /** trades the user's sugar for toffee, then shows the store again */
    fun exchangeSugar(info: SugarInfo) {
        launchOnUI {
            // The SugarInfo goes as a JSON string. After success the store reloads, so if that
            // reload fails, the message lands on loadError rather than in a toast.
            when (val result = runTaskIO { RetrofitManager.getInstance().commonApi.exchangeBySugar(JsonUtils.toJson(info)) }) {
                is MBResult.Success -> loadSugarGifts()
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }
}
