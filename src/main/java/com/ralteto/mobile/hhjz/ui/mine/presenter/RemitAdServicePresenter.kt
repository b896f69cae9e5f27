/*
 * Drives the remit-ad-service purchase screen, covering status checks, Alipay and WeChat payment
 * data, package signing, agreement unsigning, cancel notices and entry counting. Each method sends
 * one commonApi request, composes it with RxSchedulers.applySchedulers(), and sends the result to
 * an IRemitAdService.IView callback only while isViewAttached holds. Most requests pass their
 * Disposable to addDisposable in onSubscribe, and statisticsEnterTimes does the same through
 * doOnSubscribe. notifyCancelPay subscribes with no observer and registers nothing. The methods do
 * not call one another, so the view decides the order of the payment steps.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.VipPackageSign
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.PayUrl
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams
import com.ralteto.mobile.hhjz.ui.mine.contract.IRemitAdService

import io.reactivex.disposables.Disposable

class RemitAdServicePresenter : MvpBasePresenter<IRemitAdService.IView>() , IRemitAdService.IPresenter {
    /**
     * The body type is Void, so only the outcome matters. Success reports (true, null). Failure
     * reports (false, server message), and that message may be null because no fallback is applied
     * here.
     */
    override fun checkPayEnableStatus(id: Int, from: String) {
        RetrofitManager.getInstance().commonApi.checkPayEnableStatus(id, from)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {
                    override fun onSuccess(v: Void?) {
                        if(isViewAttached) {
                            view.checkPayEnableStatusResult(true, null)
                        }
                    }


                    override fun onFailure(s: String?) {
                        if (isViewAttached) {
                            view.checkPayEnableStatusResult(false, s)
                        }
                    }

                    // Keeps HttpResultCallback's own onSubscribe behaviour, then gives the
                    // Disposable to the base presenter through addDisposable.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    override fun checkRemitAdServiceStatus(from: String) {
        RetrofitManager.getInstance().commonApi.checkRemitAdServiceStatus(from).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<AdAssistantPayWrapper>() {
                // A null wrapper is treated as an error rather than passed on, so onRemitAdInfo
                // always receives a non-null value.
                override fun onSuccess(wrapper: AdAssistantPayWrapper?) {
                    if (isViewAttached) {
                        if (wrapper == null) {
                            view.showRequestError("数据异常,请稍后再试")
                        } else {
                            view.onRemitAdInfo(wrapper)
                        }
                    }
                }

                override fun onFailure(s: String?) {
                    if (isViewAttached) {
                        // Both this path and the null-body path end in showRequestError, but the
                        // two fallback texts differ slightly.
                        view.showRequestError(s ?: "数据异常,请稍后重试")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun getAliPayUrl(id: Int, from: String) {
        RetrofitManager.getInstance().commonApi.getAliPayUrl(id, from).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<PayUrl>() {
                override fun onSuccess(url: PayUrl?) {
                    if (isViewAttached) {
                        // run is inline, so this return leaves onSuccess itself. Past this point
                        // url is smart-cast to non-null for onAliPayUrl.
                        url ?: run {
                            view.showPayError("数据异常，请稍后重试")
                            return
                        }
                        view.onAliPayUrl(url)
                    }
                }

                override fun onFailure(s: String?) {
                    if (isViewAttached) {
                        // Payment errors go to showPayError, which keeps them apart from the
                        // showRequestError used by the status check.
                        view.showPayError(s ?: "数据异常，请稍后重试")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun notifyCancelPay(orderId: String?) {
        // A null, empty or whitespace-only orderId sends nothing. Because isNullOrBlank returned
        // false, orderId is smart-cast to String for the call, and the response is ignored.
        if(orderId.isNullOrBlank()) return
        RetrofitManager.getInstance().commonApi.notifyCancelPay(orderId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe()
    }


    override fun agreementUnSign(agreementNo: String) {
        RetrofitManager.getInstance().commonApi.agreementUnSign(agreementNo).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<String>() {
                override fun onSuccess(s: String?) {
                    if (isViewAttached) {
                        // A successful unsign is reported as onAuthStatusInvalid, so the view
                        // treats the old authorisation as no longer valid.
                        view.onAuthStatusInvalid()
                    }
                }

                override fun onFailure(s: String?) {
                    // The toast is shown even when the view is detached, because no view method is
                    // called on this path.
                    ToastUtils.showToast(s)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun signPackage(id: Int, from: String, type: String) {
        // id is sent as a String here, while the other payment calls pass it as Int. The result
        // may be null and reaches onSignPackageResult unchanged, so the view must handle null.
        RetrofitManager.getInstance().commonApi.signPackage(id.toString(), from, type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<VipPackageSign>() {
                override fun onSuccess(t: VipPackageSign?) {
                    if (isViewAttached) {
                        view.onSignPackageResult(t)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        // Unlike agreementUnSign, this failure uses ToastUtils.showMessage and
                        // only fires while the view is attached.
                        ToastUtils.showMessage(msg)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun getWxPayParams(id: Int, from: String) {
        // The fixed channel "wxpay" selects WeChat parameters from the shared getPayParams
        // endpoint. The same early-return pattern as getAliPayUrl then guarantees a non-null value
        // for onWxPayParams.
        RetrofitManager.getInstance().commonApi.getPayParams("wxpay", id, from).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<WxPayParams>() {
                override fun onSuccess(t: WxPayParams?) {
                    if (isViewAttached) {
                        t ?: run {
                            view.showErrorMessage("数据异常，请稍后重试")
                            return
                        }
                        view.onWxPayParams(t)
                    }
                }

                override fun onFailure(s: String?) {
                    if (isViewAttached) {
                        view.showErrorMessage(s ?: "数据异常，请稍后重试")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun statisticsEnterTimes(from: String) {
        // subscribe() has no callbacks, so the response is discarded. doOnSubscribe is the only
        // place the Disposable is registered with addDisposable.
        RetrofitManager.getInstance().commonApi.statisticsEnterTimes(from).compose(RxSchedulers.applySchedulers()).doOnSubscribe {
            addDisposable(it)
        }.subscribe()
    }
}
