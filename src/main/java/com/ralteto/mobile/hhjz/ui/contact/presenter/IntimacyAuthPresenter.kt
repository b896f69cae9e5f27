/*
 * Fetches the server's intimacy unlock list on a background thread and delivers it through
 * HttpResultCallback. The presenter records the subscription with addDisposable. A success or a
 * failure reaches the view only while it is attached.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import com.ralteto.mobile.hhjz.bean.SQBookInfo
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.bean.IntimacyAuth
import com.ralteto.mobile.hhjz.ui.contact.bean.IntimacyConfigWrapper
import com.ralteto.mobile.hhjz.ui.contact.contract.IntimacyAuthContract
import io.reactivex.disposables.Disposable

/**
 * Builds the intimacy ladder from the server's unlock list, in rising intimacy order; a step above the star's
 * intimacy is locked.
 */
class IntimacyAuthPresenter : MvpBasePresenter<IntimacyAuthContract.IView>(), IntimacyAuthContract.IPresenter {

    override fun takeIntimacyAuthList(intimacyValueOfContact: Int, book: SQBookInfo?) {
        RetrofitManager.getInstance().authApi.getIntimacyUnlockDesc()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<IntimacyConfigWrapper?>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(result: IntimacyConfigWrapper?) {
                    // A null result or list gives an empty ladder. Example: with contact intimacy
                    // 50 and unlock values 100, 20 and 50, the ladder is 20 and 50 unlocked, then
                    // 100 locked, because only a strictly greater value locks a step.
                    val list = (result?.list ?: emptyList()).sortedBy { it.intimacy_value }
                        .map { IntimacyAuth(it.intimacy_value, it.name, null, it.intimacy_value > intimacyValueOfContact) }
                    if (isViewAttached) {
                        view.buildIntimacyAuthList(list)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        // A null message becomes an empty string because the view takes a non-null
                        // one.
                        view.takeIntimacyAuthListFailed(msg ?: "")
                    }
                }
            })
    }
}
