/*
 * Pairs a paged power record list with its presenter, either for the user's own records or for one
 * theater's records.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract;

import com.ralteto.mobile.hhjz.library.base.MvpBaseView;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeRecordEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.UserChargeRecordEntity;

import java.util.List;

/**
 * A page of the user's power records or of a theater's popularity records.
 */
public interface IChargeRecordListContract {
    interface IView extends MvpBaseView<IPresenter> {
        void showLoadingLayout();

        void hideLoadingLayout();

        /**
         * isLoadMore comes from the matching request, so the view can tell an appended page from a
         * first load.
         */
        void getUserRecordListSuccess(List<UserChargeRecordEntity> list, boolean isLoadMore);

        void getUserRecordListFailed(String msg, boolean isLoadMore);

        void getTheaterRecordListSuccess(List<TheaterChargeRecordEntity> list, boolean isLoadMore);

        void getTheaterRecordListFailed(String msg, boolean isLoadMore);
    }

    interface IPresenter extends MvpPresenter<IView> {
        /**
         * pageCur and pageSize pick the page. The user's list needs no theater id; the theater's
         * list does.
         */
        void getUserRecordList(int pageCur, int pageSize, boolean isLoadMore);

        void getTheaterRecordList(String theaterId, int pageCur, int pageSize, boolean isLoadMore);
    }
}
