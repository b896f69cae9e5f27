/*
 * Fetches role lists from the remote API and hands them to observers through four one-shot live
 * events. Each public method starts a coroutine with launchOnUI and runs the request in runTaskIO.
 * On success it posts the data, and on error it shows the formatted exception as a toast. The get
 * and init methods write to separate events, so observers of one stream never receive results
 * requested through the other.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCpWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcWrapper

/**
 * 获取OC岛民与CP信息的 ViewModel
 */
class OcIslandTrendsModel :BaseViewModel(){

    /**
     * Filled only by the two-argument getMyIdentityList. The two init events below are filled only
     * by the matching initMyIdentityList overloads.
     */
    private val _ocIslandRole = SingleLiveEvent<FriendCpWrapper>()
    private val _ocIslandRoleBySnuid = SingleLiveEvent<OcYcWrapper>()

    private val _initOcIslandRole = SingleLiveEvent<FriendCpWrapper>()
    private val _initOcIslandRoleBySnuid = SingleLiveEvent<OcYcWrapper>()

    /**
     * Read-only views over the private events, so only this class can post values.
     */
    val initOcIslandRole: LiveData<FriendCpWrapper>
        get() = _initOcIslandRole

    val initOcIslandRoleBySnuid: LiveData<OcYcWrapper>
        get() = _initOcIslandRoleBySnuid

    val ocIslandRole: LiveData<FriendCpWrapper>
        get() = _ocIslandRole

    val ocIslandRoleBySnuid: LiveData<OcYcWrapper>
        get() = _ocIslandRoleBySnuid

    fun getMyIdentityList(snuid: String) {
        launchOnUI {
            when (val result = runTaskIO {
                // Passes 2 as the second argument, while initMyIdentityList(snuid) passes 1. That
                // number is the only difference between the two snuid requests.
                RetrofitManager.getInstance().extraApi.getOcYcRoles(snuid, 2)
            }) {
                is MBResult.Success -> _ocIslandRoleBySnuid.postValue(result.data)
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun getMyIdentityList(targetId: String,identityType:Int) {
        launchOnUI {
            when (val result = runTaskIO {
                // The same request as the two-argument initMyIdentityList. Only the event that
                // receives the result differs.
                RetrofitManager.getInstance().extraApi.getFriendCpRoles(targetId, identityType)
            }) {
                is MBResult.Success -> _ocIslandRole.postValue(result.data)
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun initMyIdentityList(snuid: String) {
        launchOnUI {
            when (val result = runTaskIO {
                RetrofitManager.getInstance().extraApi.getOcYcRoles(snuid, 1)
            }) {
                is MBResult.Success -> _initOcIslandRoleBySnuid.postValue(result.data)
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun initMyIdentityList(targetId: String,identityType:Int) {
        launchOnUI {
            when (val result = runTaskIO {
                RetrofitManager.getInstance().extraApi.getFriendCpRoles(targetId, identityType)
            }) {
                is MBResult.Success -> _initOcIslandRole.postValue(result.data)
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

}
