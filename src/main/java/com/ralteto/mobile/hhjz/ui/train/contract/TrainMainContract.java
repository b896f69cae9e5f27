/*
 * IPresenter loads the training main screen with a single loadMainData call and also declares
 * release. View2 receives a ReviewStarWrapper and a TrainRecordCountEntity through separate
 * callbacks.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStarWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;

public class TrainMainContract {

    public interface IPresenter extends MvpPresenter<View2> {
        void loadMainData();
        void release();
    }

    public interface View2 extends MvpView {
        void onReviewStarLoaded(ReviewStarWrapper reviewStarWrapper);

        void showRecordCount(TrainRecordCountEntity data);
    }
}
