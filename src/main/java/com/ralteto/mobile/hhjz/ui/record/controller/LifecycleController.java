/*
 * Contract for controllers that must release their resources when detach is called.
 */
package com.ralteto.mobile.hhjz.ui.record.controller;

public interface LifecycleController {
    /**
     * 释放内存
     */
    void detach();
}
