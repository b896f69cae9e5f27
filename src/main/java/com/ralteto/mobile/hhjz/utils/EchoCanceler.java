/*
 * Wraps at most one Android AcousticEchoCanceler bound to an audio session. createCanceler
 * attaches and enables it, setCancelerEnabled toggles it, and release frees it so that another can
 * be created. Each instance method returns false when there is no canceler to act on.
 */
package com.ralteto.mobile.hhjz.utils;

import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;

public class EchoCanceler {

    private AcousticEchoCanceler canceler = null;

    /**
     * 判断当前SDK版本是否支持回声消除
     */
    public static boolean isSdkSupported() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 16) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前设备是否支持硬件回声消除器
     */
    public static boolean isAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * 开启硬件回声消除器
     */
    public boolean createCanceler(int sessionId) {
        // A second create without a release in between returns false and keeps the existing
        // canceler.
        if (canceler != null) return false;

        canceler = AcousticEchoCanceler.create(sessionId);
        // create returns null when the effect cannot be made for this session.
        if (canceler == null) {
            return false;
        }
        canceler.setEnabled(true);
        // Reads the state back, so true means the effect actually reports itself as enabled.
        return canceler.getEnabled();
    }

    /**
     * 关闭硬件回声消除器
     */
    public boolean release() {
        if (canceler == null) {
            return false;
        } else {
            canceler.setEnabled(false);
            canceler.release();
            canceler = null;
            return true;
        }
    }

    /**
     * enabled为 true 开启回声消除， false 关闭
     *
     * @param enabled 回声消除是否开启
     * @return true : 成功设置，false 失败
     */
    public boolean setCancelerEnabled(boolean enabled) {
        if (canceler == null) {
            return false;
        } else {
            canceler.setEnabled(enabled);
            return canceler.getEnabled();
        }
    }
}
