/*
 * Backs the splash-ad settings screen, covering the splash image list, choosing an image, the
 * package agreement, the splash switch and agreement unsigning. Each method issues one commonApi
 * request through RxSchedulers.applySchedulers() and registers its Disposable with addDisposable
 * in onSubscribe. Results go to IRemitAdSetting.IView only while isViewAttached holds. Several
 * failure paths show a toast without checking the view, so the user can still see an error after
 * the screen is gone.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.PackageAgreement
import com.ralteto.mobile.hhjz.ui.mine.contract.IRemitAdSetting

import io.reactivex.disposables.Disposable

class RemitAdServiceSettingPresenter : MvpBasePresenter<IRemitAdSetting.IView>(), IRemitAdSetting.IPresenter {
    override fun getAdSplashImageList() {
        RetrofitManager.getInstance().commonApi.getAdSplashImageList("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<AdSplashImageWrapper>() {
                    // A null wrapper becomes getAdSplashImageListFail with a fixed fallback
                    // message, so the success callback always receives data.
                    override fun onSuccess(wrapper: AdSplashImageWrapper?) {
                        if(isViewAttached) {
                            if(wrapper != null) {
                                view.getAdSplashImageListSuccess(wrapper)
                            }else {
                                view.getAdSplashImageListFail("数据异常，请稍后重试")
                            }
                        }
                    }

                    override fun onFailure(msg: String) {
                        // The toast is shown before the attach check, so it appears even with no
                        // view. An attached view also receives the same message through
                        // getAdSplashImageListFail.
                        ToastUtils.showToast(msg)
                        if(isViewAttached) {
                            view.getAdSplashImageListFail(msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }


    /**
     * Same request as the purchase presenter's agreementUnSign, but success here calls
     * notifyUnSignSuccess instead of onAuthStatusInvalid.
     */
    override fun agreementUnSign(agreementNo: String) {
        RetrofitManager.getInstance().commonApi.agreementUnSign(agreementNo).compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<String>() {
                override fun onSuccess(s: String?) {
                    if (isViewAttached) {
                        view.notifyUnSignSuccess()
                    }
                }

                override fun onFailure(s: String?) {
                    ToastUtils.showToast(s)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun setSplashImage(iconId: Int, position: Int) {
        // position is never sent to the server. It is only echoed back in setSplashImageSuccess,
        // so the view knows which entry the result belongs to.
        RetrofitManager.getInstance().commonApi.operateSplashImage("set", "", iconId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<String>() {

                    override fun onSuccess(s: String?) {
                        if(isViewAttached) {
                            view.setSplashImageSuccess(position)
                        }
                    }

                    override fun onFailure(msg: String) {
                        if(isViewAttached) {
                            // Only the view is told about the failure here, with no toast. This
                            // differs from the list and agreement failures.
                            view.setSplashImageFail(msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    override fun getAgreement() {
        RetrofitManager.getInstance().commonApi.getAgreement().compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<PackageAgreement>() {

                override fun onSuccess(agreement: PackageAgreement?) {
                    if (isViewAttached) {
                        // The agreement is passed through even when null, so getAgreementSuccess
                        // must handle a missing agreement.
                        view.getAgreementSuccess(agreement)
                    }
                }

                override fun onFailure(msg: String) {
                    ToastUtils.showToast(msg)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    override fun updateSplashADSwitch() {
        RetrofitManager.getInstance().commonApi.updateSplashADSwitch().compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {

                override fun onSuccess(result: DataResult?) {
                    if (isViewAttached) {
                        // If result is non-null, getOpen() == 1 maps to true, so 1 gives true
                        // while 0 or any other value gives false. If result is null, the elvis
                        // branch shows the fallback toast instead of calling the view.
                        result?.run {
                            view.updateSplashAdSwitchSuccess(getOpen() == 1)
                        } ?: ToastUtils.showToast("数据异常，请稍后重试")
                    }
                }

                override fun onFailure(msg: String) {
                    // The failure is shown only as a toast, and the view's switch state is not
                    // told to change.
                    ToastUtils.showToast(msg)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }
}
