/*
 * MutableLiveData where each safeObserve call first drops every observer of the owner passed to
 * the previous call.
 */
package com.ralteto.mobile.hhjz.ui.home.bean

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

/**
 * 观察时会移除上一个LifecycleOwner的观察者的MutableLiveData
 */
class SafeMutableLiveData<T> : MutableLiveData<T>() {

    /**
     * The owner is held weakly so it is not kept alive. If it has been collected, nothing is
     * removed.
     */
    private var lastLifecycleOwner: WeakReference<LifecycleOwner>? = null


    /**
     * 与常规observe等同， 但是会自动移除上一个owner的观察者
     */
    fun safeObserve(owner: LifecycleOwner, observer: Observer<T>) {
        // This removes all of that owner's observers, including ones added with plain observe,
        // even when the same owner is passed again.
        lastLifecycleOwner?.get()?.let { removeObservers(it) }
        lastLifecycleOwner = WeakReference(owner)
        observe(owner, observer)
    }
}
