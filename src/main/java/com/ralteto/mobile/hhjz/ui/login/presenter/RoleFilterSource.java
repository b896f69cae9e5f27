/*
 * Builds the role list for the view and can drop roles the current user already holds.
 * RoleIntelligenceObserver creates this source with a fetched wrapper and subscribes to it through
 * RxSchedulers. The observer's filterExisting flag decides whether the local UStar repository is
 * read to remove those roles.
 */
package com.ralteto.mobile.hhjz.ui.login.presenter;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

class RoleFilterSource implements ObservableOnSubscribe<List<RoleIntelligenceWrapper.RoleIntelligence>> {
    final RoleIntelligenceObserver observer;
    final RoleIntelligenceWrapper wrapper;

    RoleFilterSource(RoleIntelligenceObserver observer, RoleIntelligenceWrapper wrapper) {
        this.observer = observer;
        this.wrapper = wrapper;
    }

    @Override
    public void subscribe(ObservableEmitter<List<RoleIntelligenceWrapper.RoleIntelligence>> e) throws Exception {
        // Filtering works on a copy, so removals below leave wrapper.roles itself unchanged.
        List<RoleIntelligenceWrapper.RoleIntelligence> intelligences = new ArrayList<>(wrapper.roles);
        // This is the multiSelect argument of loadRoleIntelligence, passed on by
        // RoleIntelligenceObserver.
        if (observer.filterExisting) {
            List<UStar> localStarList;
            if (observer.useFullList) {
                localStarList = HelperRegistry.getUStarRepository().listUserStars(CurrentUser.getUserId());
            } else {
                localStarList = HelperRegistry.getUStarRepository().listUserStars(CurrentUser.getUserId());
            }
            // 去掉本地已有的角色
            if (localStarList != null && localStarList.size() > 0) {
                // Both loops run backwards so that removing index j never shifts the entries still
                // to be visited. Every role whose roleId equals a star's value is dropped, so
                // duplicates go too: roles with ids [1, 2, 1] and one star of value 1 leave [2].
                for (int i = localStarList.size() - 1; i >= 0; i--) {
                    UStar uStar = localStarList.get(i);
                    for (int j = intelligences.size() - 1; j >= 0; j--) {
                        RoleIntelligenceWrapper.RoleIntelligence intelligence = intelligences.get(j);
                        if (uStar.getValue() == intelligence.roleId) {
                            intelligences.remove(j);
                        }
                    }
                }
            }
        }
        // Emits exactly one list, filtered or not, which RoleListConsumer hands to the view.
        e.onNext(intelligences);
    }
}
