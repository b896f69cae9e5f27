/*
 * Pairs an MVP presenter with its view: the presenter loads one page for a user id, and the view
 * receives the result as a RecommendFriendWrapper.
 */
package com.ralteto.mobile.hhjz.ui.role.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;

public class RecommendHotAreaContract {
    public interface IPresenter extends MvpPresenter<RecommendHotAreaView>{
        void loadHotArea(int userId,int page);
    }

    public interface RecommendHotAreaView extends MvpView{
        public void showHotArea(RecommendFriendWrapper data);
    }
}
