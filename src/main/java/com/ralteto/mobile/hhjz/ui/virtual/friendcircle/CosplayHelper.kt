/*
 * Sends delete, complain and like requests for a cosplay dynamic through the common API and
 * reports each outcome to the caller. Every request takes the same path: the API call is composed
 * with RxSchedulers.ioToMain, subscribed with an HttpResultCallback, and its Disposable is stored
 * in one CompositeDisposable. Owners call clear() when they go away, which disposes all pending
 * requests at once.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CosplayHelper {
    /**
     * Holds the subscription of every request this helper starts; clear() empties it but leaves it
     * usable for later requests.
     */
    private val compositeDisposable = CompositeDisposable()

    fun clear() {
        compositeDisposable.clear()
    }

    /**
     * A null id is sent as an empty string. On failure result gets false, then any non-null
     * message is toasted; on success result gets true.
     */
    fun complainCosplayDynamic(id:String?,reasonMsg:String,qq:String,result: (Boolean) -> Unit) {
        RetrofitManager.getInstance().commonApi.complainCosplayDynamic(id?:"",reasonMsg,qq)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(msg: String?) {
                    result(false)
                    msg?.let { ToastUtils.showMessage(it) }
                }

                override fun onSuccess(dataResult: Void?) {
                    result(true)
                }

                // Registering the subscription here lets clear() dispose a request that is still
                // in flight.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }
            })
    }

    fun deleteCosplayDynamic(id:String?,result: (Boolean) -> Unit) {
        RetrofitManager.getInstance().commonApi.deleteCosplayDynamic(id?:"")
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(msg: String?) {
                    result(false)
                    msg?.let { ToastUtils.showMessage(it) }
                }

                override fun onSuccess(dataResult: Void?) {
                    result(true)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }
            })
    }

    /**
     * Unlike the other calls, the outcome goes to an optional listener, and on success that
     * listener gets back the same id that was sent.
     */
    fun onCancelOrClickZan(id: String, listener: CosplayCircleClickListener?) {
        RetrofitManager.getInstance().commonApi.clickCosplayDynamicZan(id)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(msg: String?) {
                    listener?.onClickZanFail()
                    msg?.let { ToastUtils.showMessage(it) }
                }

                override fun onSuccess(dataResult: Void?) {
                    listener?.onClickZanSuccessful(id)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }
            })

    }

    public interface CosplayCircleClickListener {

        fun onClickZanFail()

        fun onClickZanSuccessful(uid: String?)
    }
}
