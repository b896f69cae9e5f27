/*
 * Pairs a presenter that follows recommendations and loads them by tag or loads more with a view
 * that shows a CHRWrapper list, an empty state, or a status with button enablement.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper;

public class RecommendAllContract {

    public interface RecommendAllView extends MvpView<IPresenter> {

        void showRecommendList(CHRWrapper data);
        void showRecommendEmpty();
        void showRecommendState(int status, boolean btnEnable);

    }

    public interface IPresenter extends MvpPresenter<RecommendAllView> {

        void followRecommend(String autokid,int isFollow,boolean isDef);
        void loadRecommendByTag(String tagId);
        void loadMoreRecommend();

    }

}
