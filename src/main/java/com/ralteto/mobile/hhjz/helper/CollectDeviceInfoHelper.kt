/*
 * Uploads a snapshot of device information to the auth API once, when the network is reachable,
 * and only logs the outcome. collectDeviceInfo checks connectivity, builds a string map from
 * DeviceInfoHelper inside an Observable, chains the upload with flatMap and subscribes with
 * DeviceInfoCallback.
 */
package com.ralteto.mobile.hhjz.helper

import com.nex3z.flowlayout2.QnApplication
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.home.helper.DeviceInfoHelper
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import io.reactivex.Observable

class CollectDeviceInfoHelper {

    companion object {

        /**
         * The upload returns no body, so the callback is typed on Void and only writes success or
         * the failure message to the log.
         */
        private class DeviceInfoCallback: HttpResultCallback<Void>() {
            override fun onSuccess(model: Void?) {
                LogUtils.logDebug("CollectDeviceInfoHelper", "submitDeviceInfo success")
            }

            override fun onFailure(msg: String) {
                LogUtils.logError("CollectDeviceInfoHelper", "submitDeviceInfo:$msg")
            }
        }

        fun collectDeviceInfo() {
            // With no network the method returns at once; no Observable is built and nothing is
            // retried later.
            if (!NetworkUtils.isNetworkAvailable(QnApplication.getInstance())) {
                LogUtils.logDebug("CollectDeviceInfoHelper", "submitDeviceInfo 网络错误")
                return
            }

            // The device map is built inside create, so device info is read only when the chain is
            // subscribed, on the scheduler that the compose step sets.
            Observable.create<Map<String, String>> {
                it.onNext(DeviceInfoHelper.getRequestMap(DeviceInfoHelper.getDeviceInfo(QnApplication.getInstance())))
                it.onComplete()
            }.flatMap {
                RetrofitManager.getInstance().authApi.uploadDeviceInfo(it)
            }.compose(RxSchedulers.ioMainScheduler())
                    .subscribe(DeviceInfoCallback())
        }
    }
}
