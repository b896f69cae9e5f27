/*
 * Requests a star's role intelligence by star id and passes the roles to the view. Only starId
 * goes into the request.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper
import com.ralteto.mobile.hhjz.ui.role.contract.IntelligenceContract
import io.reactivex.disposables.Disposable

/**
 * Loads the roles a star can take and their intelligence; a failed request shows no roles.
 */
class IntelligencePresenter : MvpBasePresenter<IntelligenceContract.IView>(), IntelligenceContract.IPresenter {

    override fun loadRoleIntelligences(starId: Int, isDDAI: Boolean, isGroupChat: Boolean) {
        RetrofitManager.getInstance().getAuthApi().getRoleIntelligence(starId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<RoleIntelligenceWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    // Each request's subscription goes to the presenter's addDisposable rather
                    // than being kept here.
                    addDisposable(d)
                }

                override fun onFailure(msg: String?) {
                    // The view may be detached by the time the response arrives, so it is called
                    // only while isViewAttached holds; otherwise the result is dropped.
                    if (isViewAttached) view.showAllRoleIntelligences(null)
                }

                override fun onSuccess(data: RoleIntelligenceWrapper?) {
                    // A null wrapper gives null roles, the same value a failure passes.
                    if (isViewAttached) view.showAllRoleIntelligences(data?.roles)
                }
            })
    }
}
