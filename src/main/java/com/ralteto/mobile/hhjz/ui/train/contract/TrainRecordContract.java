package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;

public class TrainRecordContract {

    public interface IPresenter extends MvpPresenter<View2> {
        /**
         * Takes a page, a lastId cursor, an offset and a star autokid in one call.
         */
        void loadRecords(int pageIndex, String lastId, int offset, String starAutokid);
    }

    public interface View2 extends MvpView {
        void onRecordsLoaded(TrainListWrapper trainRecordListWrapper);

        void onLoadFailed(String errInfo);
    }
}
