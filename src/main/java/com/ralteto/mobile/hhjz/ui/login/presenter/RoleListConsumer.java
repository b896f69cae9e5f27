/*
 * Final step of the role-intelligence flow: hands the list produced by RoleFilterSource to the
 * presenter's view, and drops it if the view has detached.
 */
package com.ralteto.mobile.hhjz.ui.login.presenter;

import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;

import io.reactivex.functions.Consumer;

import java.util.List;

class RoleListConsumer implements Consumer<List<RoleIntelligenceWrapper.RoleIntelligence>> {
    final RoleIntelligenceObserver observer;

    RoleListConsumer(RoleIntelligenceObserver observer) {
        this.observer = observer;
    }

    @Override
    public void accept(List<RoleIntelligenceWrapper.RoleIntelligence> roleIntelligenceList) throws Exception {
        // The list can arrive after the screen has gone, so the attachment is checked when the
        // list arrives.
        if (observer.presenter.isViewAttached()) {
            observer.presenter.getView().onIntelligenceLoaded(roleIntelligenceList);
        }
    }
}
