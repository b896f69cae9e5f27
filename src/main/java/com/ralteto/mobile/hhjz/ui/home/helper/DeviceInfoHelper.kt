/*
 * Gathers device identifiers, hardware, network, location and app details into a Device object and
 * flattens it into a string map for requests. The device ID is fetched asynchronously through
 * MiitHelper and kept in deviceIMEICache, which getDeviceInfo only reads. So iniCache, or an
 * earlier getDeviceId call, has to finish before getDeviceInfo if device_imei is to be filled.
 * Location works the same way: startDeviceLocation starts LocationHelper, and getDeviceInfo later
 * reads whatever coordinates it holds.
 */
package com.ralteto.mobile.hhjz.ui.home.helper

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.nex3z.flowlayout2.QnApplication
import com.ralteto.mobile.hhjz.bean.Device
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.utils.AppUtil
import com.ralteto.mobile.hhjz.utils.DeviceIdFallback
import com.ralteto.mobile.hhjz.utils.DeviceOsType
import com.ralteto.mobile.hhjz.utils.DeviceUtil
import com.ralteto.mobile.hhjz.utils.LocationHelper
import com.ralteto.mobile.hhjz.utils.MiitHelper
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.AnalyticsConfig
import com.vivo.push.PushClient

object DeviceInfoHelper {

    @JvmField
    var deviceIMEICache: String? = null

    @JvmField
    var onlyOAIDCache: String? = null

    @JvmStatic
    fun getDeviceId(
        context: FragmentActivity,
        action: ((String?) -> Unit)? = null
    ) {
        // When the cache is non-empty, the action runs synchronously. Otherwise it runs later,
        // from the MiitHelper callback. A null action still triggers the lookup, which only fills
        // the cache.
        if (!TextUtils.isEmpty(deviceIMEICache)) {
            action?.invoke(deviceIMEICache)
        } else {
            getIMEIAbove28(context) {
                action?.invoke(it)
            }
        }
    }

    @JvmStatic
    fun getDeviceInfo(context: Context?): Device {
        val device = Device()
        // Every field is set inside one try. If any step throws, the empty catch swallows the
        // exception and the remaining fields keep their Device defaults, but the partly filled
        // object is still logged and returned.
        try {
            device.cpu_model = device.cpuList
            // Index 0 holds the latitude and index 1 the longitude.
            device.latitude = LocationHelper.getInstance().location[0]
            device.longitude = LocationHelper.getInstance().location[1]

            // This only reads the cache; it does not start a lookup. Called before getDeviceId
            // completes, it leaves device_imei null.
            device.device_imei = deviceIMEICache

            device.operator = DeviceUtil.getCarrierName(QnApplication.getInstance())
            AppUtil.getOrCreateAppUuid()?.let {
                // Sends the UUID string's hashCode in decimal rather than the UUID itself, so the
                // value may be negative, for example "-1234567".
                device.device_hash = it.hashCode().toString()
            }
            device.push_key = Constants.pushKey

            var notificationStatus = DeviceUtil.getNotificationStatus()
            device.is_close_push = notificationStatus
            val packageName = DeviceUtil.getPackageName(context)
            val appName = DeviceUtil.getAppName(context)
            device.device_name = DeviceUtil.getDevice()
            device.channel = AnalyticsConfig.getChannel(context)

            device.vendor = DeviceUtil.getBrand()
            device.hardware = DeviceUtil.getBrand()
            device.android_id = DeviceUtil.getAppUuid()
            device.mac = DeviceUtil.getMacAddress(QnApplication.getInstance())
            device.network = DeviceUtil.getNetworkType(QnApplication.getInstance())
            device.density = DeviceUtil.getDensity(QnApplication.getInstance())
            device.width = ScreenUtil.getCachedScreenWidth().toFloat()
            device.height = DeviceUtil.getScreenHeight(QnApplication.getInstance())
            device.device_os = DeviceOsType.getCurrent().name
            device.device_lan = DeviceUtil.getLanguage()
            device.device_isroot = DeviceUtil.getRootStatus()

            device.device_type = "phone"
            device.ssid = DeviceUtil.getWifiSsid(QnApplication.getInstance())
            device.app_package = DeviceUtil.getPackageName(QnApplication.getInstance())
            device.appname = DeviceUtil.getAppName(QnApplication.getInstance())
            device.user_agent = DeviceUtil.getUserAgent()
            // vivo_regid is set only when PushClient reports support; otherwise it keeps its
            // default.
            if(PushClient.getInstance(context).isSupport) {
                device.vivo_regid = PushClient.getInstance(context).regId
            }
        }catch (e: Exception){

        }
        LogUtils.logDebug("TAG", "DEVICE = ${device}")
        return device
    }

    private fun getIMEIAbove28(
        context: FragmentActivity,
        callback: (String?) -> Unit,
    ) {
        // isReturned is checked only by onError, so repeated failure reports reach the callback at
        // most once.
        var isReturned = false
        Log.d("DeviceInfoHelper","isReturnData:${isReturned}")
        val helper = MiitHelper(object : MiitHelper.DeviceIdListener {
            override fun onError(msg: String?) {
                LogUtils.logDebug("MitHelper", "onFail:$msg")

                Log.d("DeviceInfoHelper","isReturnData 28:${isReturned}")
                if (!isReturned) {
                    isReturned = true
                    // When the ID lookup fails, the cache falls back to DeviceIdFallback, so
                    // callers still receive a value.
                    deviceIMEICache = DeviceIdFallback.getFallback()
                    callback.invoke(deviceIMEICache)
                }
            }

            override fun onIdsReceived(ids: String) {
                LogUtils.logDebug("MitHelper", "ids:$ids")
                deviceIMEICache = ids
                // An empty ids string is treated like a failure and replaced by the fallback
                // value.
                if (TextUtils.isEmpty(deviceIMEICache)) {
                    deviceIMEICache = DeviceIdFallback.getFallback()
                }
                callback.invoke(deviceIMEICache)
            }
        })
        // Passes the application context rather than the activity itself.
        helper.getDeviceIds(context.applicationContext)
    }

    @JvmStatic
    fun getRequestMap(device: Device): Map<String, String> {
        // Every String field goes through checkStringEmpty, so a null is sent as an empty string.
        // Numeric and boolean fields are converted with toString as they are. Because this is a
        // HashMap, key order is not preserved.
        val map = HashMap<String, String>()
        map["latitude"] = device.latitude.toString()
        map["cpu_model"] = device.cpu_model.toString()
        map["longitude"] = device.longitude.toString()
        map["push_key"] = checkStringEmpty(device.push_key)
        map["is_close_push"] = device.is_close_push.toString()
        map["idfa"] = checkStringEmpty(device.idfa)
        map["device_name"] = checkStringEmpty(device.device_name)
        map["device_hash"] = checkStringEmpty(device.device_hash)
        map["channel"] = checkStringEmpty(device.channel)
        map["vendor"] = checkStringEmpty(device.vendor)
        map["hardware"] = checkStringEmpty(device.hardware)
        map["device_imei"] = checkStringEmpty(device.device_imei)
        map["android_id"] = checkStringEmpty(device.android_id)
        map["idfv"] = checkStringEmpty(device.idfv)
        map["mac"] = checkStringEmpty(device.mac)
        map["network"] = device.network.toString()
        map["operator"] = checkStringEmpty(device.operator)
        map["density"] = device.density.toString()
        map["width"] = device.width.toString()
        map["height"] = device.height.toString()
        map["device_os"] = checkStringEmpty(device.device_os)
        map["device_lan"] = checkStringEmpty(device.device_lan)
        map["device_isroot"] = device.device_isroot.toString()
        map["device_type"] = checkStringEmpty(device.device_type)
        map["openudid"] = checkStringEmpty(device.openudid)
        map["aaid"] = checkStringEmpty(device.aaid)
        map["ssid"] = checkStringEmpty(device.ssid)
        map["app_package"] = checkStringEmpty(device.app_package)
        map["appname"] = checkStringEmpty(device.appname)
        map["user_agent"] = checkStringEmpty(device.user_agent)
        map["vivo_regid"] = checkStringEmpty(device.vivo_regid)
        return map
    }

    @JvmStatic
    fun iniCache(activity: FragmentActivity) {
        // Starts the ID lookup without a callback, only to fill deviceIMEICache for later
        // getDeviceInfo calls.
        getDeviceId(activity)
        startDeviceLocation(activity)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun startDeviceLocation(context: FragmentActivity) {
        val rxPermissions = RxPermissions(context)
        // This only checks whether the fine-location permission is granted; it never requests it.
        // Without the permission, location is not started and getDeviceInfo reads whatever
        // LocationHelper already holds.
        val isStoragePermissionGained =
            rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        if (isStoragePermissionGained) {
            LocationHelper.getInstance().startLocation()
        }
    }


    /**
     * Maps null to an empty string and returns an empty string unchanged.
     */
    private fun checkStringEmpty(str: String?): String {
        return str ?: ""
    }
}
