/*
 * Sends three kinds of request through the shared common API: complaining about a cosplay dynamic,
 * deleting one, and toggling a like via cancelOrClickZan. Each request is put on the schedulers
 * from RxSchedulers.applySchedulers and subscribed with an HttpResultCallback. The outcome goes
 * back through a Boolean lambda or a CosplayCircleClickListener. On failure, a non-null error
 * message is also shown as a toast. Every subscription's Disposable is added to one shared
 * CompositeDisposable, so a single clear() call cancels all requests still in flight.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CosplayYcOcHelper {

    /**
     * Receives the outcome of onCancelOrClickZan; on success it gets back the same id that was
     * sent.
     */
    interface CosplayCircleClickListener {
        fun onClickZanSuccessful(uid: String?)
        fun onClickZanFail()
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Disposes every request registered so far. Unlike dispose(), clear() leaves the composite
     * usable, so requests started afterwards are still tracked.
     */
    fun clear() {
        compositeDisposable.clear()
    }

    /**
     * A null id is sent as an empty string. result gets true on success and false on failure.
     */
    fun complainCosplayDynamic(id: String?, reasonMsg: String, qq: String, result: (Boolean) -> Unit) {
        RetrofitManager.getInstance().commonApi
                .complainCosplayDynamic(id ?: "", reasonMsg, qq)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {

                    override fun onSuccess(dataResult: Void?) {
                        result.invoke(true)
                    }

                    override fun onFailure(msg: String?) {
                        // The caller is notified before the toast, and a toast appears only when
                        // the failure message is non-null.
                        result.invoke(false)
                        msg?.let {
                            ToastUtils.show(msg)
                        }
                    }

                    // Keeps the base callback's handling and then registers d, so that clear() can
                    // cancel this request.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        compositeDisposable.add(d)
                    }
                })
    }

    fun deleteCosplayDynamic(id: String?, result: (Boolean) -> Unit) {
        RetrofitManager.getInstance().commonApi
                .deleteCosplayDynamic(id ?: "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {

                    override fun onSuccess(dataResult: Void?) {
                        result.invoke(true)
                    }

                    override fun onFailure(msg: String?) {
                        result.invoke(false)
                        msg?.let {
                            ToastUtils.show(msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        compositeDisposable.add(d)
                    }
                })
    }

    /**
     * Unlike the other two methods, id must be non-null here, and listener may be null when the
     * caller ignores the outcome.
     */
    fun onCancelOrClickZan(id: String, listener: CosplayCircleClickListener?) {
        RetrofitManager.getInstance().commonApi.cancelOrClickZan(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {

                    override fun onSuccess(dataResult: Void?) {
                        listener?.onClickZanSuccessful(id)
                    }

                    override fun onFailure(msg: String?) {
                        listener?.onClickZanFail()
                        msg?.let {
                            ToastUtils.show(msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        compositeDisposable.add(d)
                    }
                })
    }

}
