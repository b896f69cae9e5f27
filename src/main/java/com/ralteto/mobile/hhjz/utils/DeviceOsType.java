package com.ralteto.mobile.hhjz.utils;

/**
 * The system the app runs on, as the device report names it: HarmonyOS devices carry its
 * application class beside Android's.
 */
public enum DeviceOsType {
    ANDROID, HARMONY;

    public static DeviceOsType getCurrent() {
        try {
            Class.forName("ohos.app.Application");
            return HARMONY;
        } catch (ClassNotFoundException e) {
            return ANDROID;
        }
    }
}
