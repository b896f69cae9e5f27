/*
 * Passes the hash-registration result into the image upload stream created by uploadFile, holding
 * the uploaded address until registration finishes.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter

import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

// Hash信息上传成功后，把文件地址发给 emitter
internal class UploadSuccessObserver(
    private val emitter: ObservableEmitter<String>,
    private val result: String,
    private val presenter: TrainContentPresenter
) : ResultObserver<Boolean>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        presenter.addDisposable(d)
    }

    /**
     * A false result neither emits nor completes, which leaves the upload stream open.
     */
    override fun onSuccess(t: Boolean) {
        if (t) {
            emitter.onNext(result)
            emitter.onComplete()
        }
    }

    override fun onFailure(reason: String?) {
        emitter.onError(Throwable(reason))
    }
}
