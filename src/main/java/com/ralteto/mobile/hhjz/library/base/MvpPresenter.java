/*
 * Contract for presenters: attach a view, detach it and read it back; also a LifecycleObserver.
 */
package com.ralteto.mobile.hhjz.library.base;

import androidx.lifecycle.LifecycleObserver;

public interface MvpPresenter<V extends MvpView> extends LifecycleObserver {
    /**
     * 绑定View
     * 注意：需要判断View是否之前已绑定，需要解绑，再次判断
     *
     * @param view 接口
     */
    void attachView(V view);

    void detachView();

    V getView();
}
