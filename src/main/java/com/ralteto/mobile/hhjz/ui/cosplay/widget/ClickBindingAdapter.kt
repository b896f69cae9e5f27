/*
 * Data-binding click adapters that drop repeat taps within one second, plus a helper that unwraps
 * a Context down to its FragmentActivity.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Timestamp of the last accepted onClick tap, shared across all views, so a tap on any view within
 * 1000 ms of it is dropped.
 */
var onClickTime = 0L

/**
 * FragmentActivity is checked before ContextWrapper because an activity is itself a wrapper; other
 * contexts unwrap baseContext recursively, ending in null.
 */
fun View.findActivity(context: Context): FragmentActivity? {
    return when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}

@BindingAdapter(value = ["onClick"])
fun View.onClick(onclick: View.OnClickListener) {
    setOnClickListener {
        //过滤重复点击事件
        val currentTime = System.currentTimeMillis()
        if (currentTime - onClickTime < 1000) {
            return@setOnClickListener
        }
        onClickTime = currentTime
        onclick.onClick(it)
    }
}

@BindingAdapter(value = ["onClickThrottle"])
fun View.onClickThrottle(onclick: View.OnClickListener) {
    RxView.clicks(this).throttleFirst(1000,TimeUnit.MILLISECONDS)
        .subscribe {
            onclick.onClick(this)
        }

}
