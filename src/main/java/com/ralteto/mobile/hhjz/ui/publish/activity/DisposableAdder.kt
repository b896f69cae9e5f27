/*
 * Lets callers pass the activity's addDisposable around as a function value, one Disposable per
 * call.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import io.reactivex.disposables.Disposable

internal class DisposableAdder(private val activity: PublishArticleActivity) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        activity.addDisposable(disposable)
    }
}
