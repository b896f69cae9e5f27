package com.ralteto.mobile.hhjz.utils;

/**
 * The device id used when the system gives out no OAID: the app's own id, made once and kept.
 */
public final class DeviceIdFallback {
    private DeviceIdFallback() {
    }

    public static String getFallback() {
        return AppUtil.getOrCreateAppUuid();
    }
}
