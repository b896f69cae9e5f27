/*
 * Reads an upload result. Each status check compares a fixed word against status with the literal
 * first, so a null status makes every check return false. has_coupon counts as true only when it
 * equals 1.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class OrdersUpload {
    public String status;
    public int has_coupon;
    public String success;
    public String url;
    public String title = "";
    public String goods_id;

    public boolean isFailed() {
        return "failed".equals(status);
    }

    public boolean isNotInMainLib() {
        return "not_in_main_lib".equals(status);
    }

    public boolean isBusy() {
        return "busy".equals(status);
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }

    /**
     * Tests the same "success" word as isSuccess, so the two always agree.
     */
    public boolean isReward() {
        return "success".equals(status);
    }

    public boolean hasCoupon(){
        return has_coupon == 1;
    }
}
