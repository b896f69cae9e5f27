/*
 * MVP contract for a role information screen. The presenter loads data, asks for a role's star or
 * notice by role id, and moves a UStar in three ways: by a UStarTransParams object, to a role
 * name, or by name. The last two ways also take a doubt flag. The view receives refresh and
 * loading states, errors and messages, an intelligence list, a notice, a star wrapper, VIP status
 * and star config, plus a transfer result and a transfer-done signal.
 */
package com.ralteto.mobile.hhjz.ui.login.contract;

import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.bean.StarConfig;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus;
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarWrapper;

import java.util.List;

public interface RoleInfoContract {

    interface RoleInfoView extends MvpView {
        void showRefreshing(boolean refreshing);

        void setLoading(boolean enabled);

        void showError(String error);

        void onIntelligenceLoaded(List<RoleIntelligenceWrapper.RoleIntelligence> intelligenceList);

        void onNoticeLoaded(Notice notice);

        /**
         * Takes the same star and doubt flag types as transferStarTo and transferStarByName, along
         * with the DataResult of the transfer.
         */
        void onTransferResult(UStar star, DataResult data, boolean doubt);

        void showMessage(String message);

        void onStarLoaded(UStarWrapper starWrapper);

        void onTransferDone();

        void onVipStatus(VipOpenServiceStatus vipOpenServiceStatus);

        void onStarConfig(StarConfig starConfig);
    }

    interface IPresenter extends MvpPresenter<RoleInfoView> {

        void loadData();

        void transferStar(UStarTransParams uStarTrans);

        void transferStarTo(String roleName, UStar star, boolean doubt);

        void transferStarByName(UStar star, String name, boolean doubt);

        void requestStar(String roleId);

        void requestNotice(String roleId);

    }
}
