/*
 * Blocks double clicks using static state shared by the whole process. A click counts as repeated
 * only when it has the same view id as the last accepted click and arrives within the interval.
 * Any other click becomes the new reference.
 */
package com.ralteto.mobile.hhjz.utils;

public class ClickThrottle {
    private static long lastClickTime = 0;
    private static long clickInterval = 1000;
    private static int lastClickId = -1;

    /**
     * 阻止重复点击
     *
     * @param viewId 点击的控件id
     * @return 是否为重复点击
     */
    public static boolean isRepeatedClick(int viewId) {
        return isRepeatedClickWithin(viewId, clickInterval);
    }

    /**
     * 阻止重复点击
     *
     * @param viewId       点击的控件id
     * @param timeInterval 判定为重复点击的时间间隔
     * @return 是否为重复点击
     */
    public static boolean isRepeatedClickWithin(int viewId, long timeInterval) {
        long currentTime = System.currentTimeMillis();
        long thisTime = lastClickTime;
        // lastClickTime of 0 means nothing is recorded yet. Example with a 1000 ms interval: id 5
        // is accepted at t=1000, then id 5 arrives at t=1500. The gap is 500, which is under 1000,
        // so the click is repeated.
        boolean result = lastClickId == viewId && thisTime > 0
                && (currentTime - thisTime) < timeInterval;
        if (result) {
            return true;
        } else {
            // Only accepted clicks move the reference, so a run of rejected taps cannot extend the
            // window.
            lastClickTime = currentTime;
            lastClickId = viewId;
            return false;
        }
    }
}
