/*
 * Pairs an MVP presenter with its view: recommendations load either by user id or by page number,
 * and the view receives a RecommendDataWrapper or an error string.
 */
package com.ralteto.mobile.hhjz.ui.role.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper;

public class RecommendContract {
    public interface IPresenter extends MvpPresenter<RecommendView>{
        void loadRecommendData(int userId);
        void loadRecommendPage(int page);
    }

    public interface RecommendView extends MvpView{
        public void showRecommendData(RecommendDataWrapper data);
        public void showError(String error);
    }
}
