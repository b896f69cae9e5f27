/*
 * Passes each Disposable it is given to the activity through addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import io.reactivex.disposables.Disposable

internal class DisposableAdder(
  private val activity: PublishYcOcArticleActivity
) : (Disposable) -> Unit {
  override fun invoke(d: Disposable) {
    activity.addDisposable(d)
  }
}
