package com.ralteto.mobile.hhjz.mvvm.util

import android.view.View

/** runs notNullAction with the value, or nullAction when there is none */
fun <T : Any> T?.notNull(notNullAction: (T) -> Unit, nullAction: () -> Unit = {}) {
    if (this != null) notNullAction(this) else nullAction()
}

fun <T : Any> applyView(value: T?, onValue: (T) -> Unit, onNull: () -> Unit) = value.notNull(onValue, onNull)

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
