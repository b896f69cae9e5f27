/*
 * Pairs a view of user-info, toast, message, failure, role, image-URL and intelligence-list
 * callbacks with a presenter that updates role info, sets auto sync and saves a User.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;

import java.util.List;

public class SetRoleInfoContract {

    public interface IView extends MvpView {
        void showUserInfo(UserResultWrapper userResultWrapper);

        void showToast(String string);

        /**
         * The parameter is named imageUrl though the method is showMessage.
         */
        void showMessage(String imageUrl);

        void showSaveFailure(String msg);

        void showRole(UStar uStar);

        void showImageUrl(String onlinePath);

        void showIntelligence(List<RoleIntelligenceWrapper.RoleIntelligence> mIntelligenceListWrapper);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        /**
         * Takes the role changes as UStarTransParams together with the User.
         */
        void updateRoleInfo(UStarTransParams uStarTransParams, User user);
        void setAutoSync(boolean sync);
        void saveUser(User user);
    }
}
