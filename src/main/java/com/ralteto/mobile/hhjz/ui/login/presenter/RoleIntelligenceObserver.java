/*
 * Handles the role-intelligence response for RoleInfoPresenter. Instead of passing roles straight
 * to the view, it runs them through RoleFilterSource on the RxSchedulers schedulers and delivers
 * the result to RoleListConsumer. Its fields are shared state read by both classes. The resulting
 * subscription is registered with the presenter so it is disposed along with the presenter's other
 * subscriptions.
 */
package com.ralteto.mobile.hhjz.ui.login.presenter;

import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

class RoleIntelligenceObserver extends HttpResultCallback<RoleIntelligenceWrapper> {
    final RoleInfoPresenter presenter;
    final boolean filterExisting;
    final boolean useFullList;

    RoleIntelligenceObserver(RoleInfoPresenter presenter, boolean filterExisting, boolean useFullList) {
        super();
        this.presenter = presenter;
        this.filterExisting = filterExisting;
        this.useFullList = useFullList;
    }

    @Override
    protected void onFailure(String errorMsg) {
        // Failures are only logged, and the view receives nothing.
        LogUtils.logDebug("RoleInfoPresenter", "onFailure:" + errorMsg);
    }

    @Override
    protected void onSuccess(RoleIntelligenceWrapper roleIntelligenceWrapper) {
        // A missing wrapper or roles list stops here, so RoleFilterSource can rely on
        // wrapper.roles being non-null.
        if (roleIntelligenceWrapper == null || roleIntelligenceWrapper.roles == null) {
            return;
        }

        Disposable disposable = Observable.create(new RoleFilterSource(this, roleIntelligenceWrapper))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RoleListConsumer(this));
        presenter.addDisposable(disposable);
    }
}
