/*
 * Single-method callback that receives an integer progress value.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public interface ILoadingProgress {

    void progress(int progress);
}
