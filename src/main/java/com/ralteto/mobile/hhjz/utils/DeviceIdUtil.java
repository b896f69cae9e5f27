/*
 * Builds a device identifier once per process from the serial number, the cached IMEI and the MAC
 * address, and keeps it in a static field so later calls return the same string.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.home.helper.DeviceInfoHelper;

import java.util.UUID;

public class DeviceIdUtil {
    /**
     * Null until the first getDeviceUuid call fills it; it is public and static, so any code can
     * read or reset it.
     */
    public static String cachedUuid;


    /**
     * 获取设备的唯一标识，由序列号、设备ID和MAC地址生成
     */
    public static String getDeviceUuid(Context context) {
        if (cachedUuid == null) {
            String serial = DeviceUtil.getSerialNumber();
            String deviceId = DeviceInfoHelper.deviceIMEICache;
            // A missing IMEI becomes an empty string so that hashCode can be taken below.
            if (deviceId == null) deviceId = "";
            String macAddress = DeviceUtil.getMacAddress(context);
            LogUtils.logDebug("DeviceIdUtil", "-- sn:" + serial + "-- deviceId:" + deviceId + "-- macAddress:" + macAddress);
            // The serial hash forms the high 64 bits; the low 64 bits are the device id hash
            // shifted left by 32, OR-ed with the MAC address hash.
            cachedUuid = new UUID(serial.hashCode(), ((long) deviceId.hashCode() << 32) | macAddress.hashCode()).toString();
        }
        LogUtils.logDebug("DeviceIdUtil", "-- deviceUuid:" + cachedUuid);

        return cachedUuid;
    }

}
