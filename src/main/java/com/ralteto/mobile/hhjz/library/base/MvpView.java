/*
 * Contract for views a presenter drives: show and hide progress.
 */
package com.ralteto.mobile.hhjz.library.base;

public interface MvpView<T> {
    /**
     * 显示进度条
     */
     void showProgress();

    /**
     * 隐藏进度条
     */
     void hideProgress();
}
